/*
 * Models a download as progress counts, the saved file path on success, or the exception that
 * failed it.
 */
package com.obtazo.otg.aimagic.taskcore.client

/**
 * Download state for progress tracking
 */
sealed class DownloadState {
    data class Progress(
        val received: Long,
        val total: Long,
        val progressPercent: Int
    ) : DownloadState()

    data class Success(val filePath: String) : DownloadState()
    data class Error(val exception: Exception) : DownloadState()
}
