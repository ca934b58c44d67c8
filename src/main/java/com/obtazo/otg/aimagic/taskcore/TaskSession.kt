package com.obtazo.otg.aimagic.taskcore

import android.graphics.PointF
import android.graphics.RectF

import com.obtazo.otg.aimagic.taskcore.client.TaskClient
import com.obtazo.otg.aimagic.taskcore.compression.CompressionStrategy
import com.obtazo.otg.aimagic.taskcore.model.RemoteTaskResponse

/**
 * Session containing all information about a task execution
 * Includes task parameters, observer, client, and mutable state
 */
class TaskSession(
    var taskParams: TaskParams,
    var taskObserver: TaskObserver<Any>,
    var client: TaskClient,
    var compressionStrategy: CompressionStrategy? = null
) {

    // Set when the task has been canceled
    @Volatile
    var isCanceled: Boolean = false

    // Remote task and result data
    lateinit var remoteTaskResponse: RemoteTaskResponse

    // Downloaded image metadata
    var downloadedImages: List<ImageMetadata> = mutableListOf()
    var downloadedMaskImages: List<ImageMetadata> = mutableListOf()
    var taskId: String = ""

    fun getImageURLs():List<String>{
        return remoteTaskResponse.data?.let {
            listOf<String>(
               it.result?.image ?: return emptyList()
            )
        }?: emptyList()
    }

    fun getMaskURLs():List<String>{
        return remoteTaskResponse.data?.let {
            val image = it.result?.image ?: return emptyList()
            listOf<String>(
                image
            )
        }?: emptyList()
    }

    /**
     * Get the bounding box as a double array [startY, endY, startX, endX]
     */
    fun getBbox(): List<Double> {
        return emptyList()
    }

    /**
     * Get the area as a RectF object
     * Returns a RectF with coordinates in [left, top, right, bottom] format
     */
    fun getArea(): RectF {
        val bboxArray = getBbox()
        // Only a four-element bbox is indexed; any other size gives a zero rect instead of an
        // index error.
        return if (bboxArray.size == 4) {
            // bboxArray is [startY, endY, startX, endX]
            // We need to convert to RectF [left, top, right, bottom] = [startX, startY, endX, endY]
            val left = bboxArray[2].toFloat()  // startX
            val top = bboxArray[0].toFloat()   // startY
            // Width and height go through abs, so right is never less than left and bottom never
            // less than top. Example: bbox [10, 50, 20, 80] gives RectF(20, 10, 80, 50).
            val right = bboxArray[2].toFloat() + Math.abs(bboxArray[3] - bboxArray[2]).toFloat()  // startX + width
            val bottom = bboxArray[0].toFloat() + Math.abs(bboxArray[1] - bboxArray[0]).toFloat()  // startY + height

            RectF(left, top, right, bottom)
        } else {
            // Return a default RectF if bbox is not valid
            RectF(0f, 0f, 0f, 0f)
        }
    }

    /**
     * Get the start point as a PointF object
     * Returns a PointF built from bbox[0] and bbox[2]
     */
    fun getStartPoint(): PointF? {
        // Unlike getArea, an unusable bbox here gives null rather than a zero-sized default, so
        // callers must handle null.
        val bboxArray = getBbox()
        return if (bboxArray.size == 4) {
            PointF(bboxArray[0].toFloat(), bboxArray[2].toFloat())
        } else {
            // Return null if bbox is not valid
            null
        }
    }

    /**
     * Get the end point as a PointF object
     * Returns a PointF built from bbox[1] and bbox[3]
     */
    fun getEndPoint(): PointF? {
        // Same four-element rule as getStartPoint; any other size returns null.
        val bboxArray = getBbox()
        return if (bboxArray.size == 4) {
            PointF(bboxArray[1].toFloat(), bboxArray[3].toFloat())
        } else {
            // Return null if bbox is not valid
            null
        }
    }
}
