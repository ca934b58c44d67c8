/*
 * Wraps an ML Kit custom image labeler backed by a bundled TFLite asset and exposes it as a
 * suspending call. The labeler is built once per instance and reused by every getLabeler call, and
 * close releases it when the instance is no longer needed. Failures to load the image or to label
 * it are printed and reported as an empty list instead of being thrown.
 */
package com.obtazo.otg.imagelaber

import android.net.Uri
import com.google.mlkit.common.model.LocalModel
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.ImageLabel
import com.google.mlkit.vision.label.ImageLabeler
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions
import com.obtazo.otg.OTGApplication
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ImageLabelerGenerator {

    private val labeler: ImageLabeler

    init {
        val localModel = LocalModel.Builder()
                .setAssetFilePath("modle.tflite")
                .build()

        // Returns at most one label, and only one with confidence of at least 0.7, so an empty
        // list can also mean no confident match.
        val customImageLabelerOptions = CustomImageLabelerOptions.Builder(localModel)
                .setConfidenceThreshold(0.7f)
                .setMaxResultCount(1)
                .build()

        labeler = ImageLabeling.getClient(customImageLabelerOptions)
    }

    suspend fun getLabeler(imageUri: Uri): List<ImageLabel> = suspendCancellableCoroutine { cont ->
        try {
            val image = InputImage.fromFilePath(OTGApplication.instance.applicationContext, imageUri)
            labeler.process(image)
                .addOnSuccessListener { labels -> cont.resume(labels) }
                .addOnFailureListener { e ->
                    e.printStackTrace()
                    cont.resume(emptyList())
                }
        } catch (e: IOException) {
            e.printStackTrace()
            cont.resume(emptyList())
        }
    }

    fun close() {
        labeler.close()
    }
}
