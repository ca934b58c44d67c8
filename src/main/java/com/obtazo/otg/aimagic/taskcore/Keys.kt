/*
 * Gathers the string keys used in task parameter maps. TaskParams.getData writes the literals
 * "body", "type" and "info", which equal Keys.body, Keys.type and Keys.info.
 */
package com.obtazo.otg.aimagic.taskcore

object Keys {

    const val taskId = "task_id"

    const val action = "action"

    const val description = "description"

    const val model = "model"

    /**
     * styleName and name share the value "name", so a map keyed by both keeps only one entry.
     */
    const val styleName = "name"

    const val negativePrompt = "negative_prompt"

    const val quality = "quality"

    const val hd = "high"

    const val ratio = "ratio"

    const val count = "n_iter"

    const val modelScale = "model_scale"

    const val clientId = "client_id"

    const val path = "path"

    const val info = "info"

    const val body = "body"

    const val data = "data"

    const val image = "image"

    const val imageUrl = "image_url"

    const val filePath = "file_path"

    const val maskUrl = "mask_url"

    const val imageAutoAlign = "image_auto_align"

    const val input = "input"

    const val output = "output"

    const val prompt = "prompt"

    const val type = "type"

    const val intensity = "intensity"

    const val version = "version"

    const val paddingType = "padding_type"

    const val brushMode = "brush_mode"

    const val file = "file"

    /**
     * Unlike most keys here, remotePath and queueLength's "img2Img" are camelCase rather than
     * snake_case.
     */
    const val remotePath = "remotePath"

    const val queueLength = "img2Img"

    const val name = "name"

    const val isVip = "is_vip"

    const val inputMode = "input_mode"

    const val ticket = "ticket"

    const val advance = "advance"

    const val options = "options"

    const val faceEnhance = "face_enhance"

    const val strategy = "strategy"

    const val paramDict = "param_dict"

    const val actions = "actions"
}
