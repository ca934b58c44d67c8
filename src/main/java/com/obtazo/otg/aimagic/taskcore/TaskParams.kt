/*
 * Serves as the base for task parameters: subclasses supply the type, the body and optional info.
 * getData combines these into one payload map.
 */
package com.obtazo.otg.aimagic.taskcore

import com.obtazo.otg.encryption.AESPadding
import com.obtazo.otg.encryption.Cryptor
import com.obtazo.otg.utils.JsonConvert

abstract class TaskParams(
    val uploadSource: Map<String, ImageMetadata> = mutableMapOf(),
    val uploadedSource: Map<String, String> = mutableMapOf()
) {
    abstract fun getTaskType(): String

    abstract fun getInfo(): Map<String, Any>?

    abstract fun getBody(): Map<String, Any>

    /**
     * The body is copied into a fresh map. Example: if getInfo returns null or an empty map, the
     * result holds only "body" and "type".
     */
    suspend fun getData(): Map<String, Any> {
        val mapBody = mutableMapOf<String, Any>().apply { putAll(getBody()) }
        mapBody.let {
            val json = JsonConvert.map2Json(it)
            // The encrypted result is currently not used
            val encrypt =
                Cryptor.encrypt(json, "YOUR_AES_KEY_16B", AESPadding.PKCS7)
        }
        val map = mutableMapOf(
            "body" to mapBody,
            "type" to getTaskType()
        )
        val info = getInfo()
        if (info?.isNotEmpty() == true) {
            map["info"] = info
        }
        return map
    }
}
