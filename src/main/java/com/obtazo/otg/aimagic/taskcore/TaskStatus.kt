package com.obtazo.otg.aimagic.taskcore

/**
 * Task status enumeration
 */
enum class TaskStatus {
    /**
     * Task not started
     */
    NOT_STARTED,

    /**
     * Task is running
     */
    RUNNING,

    /**
     * Task is cancelling
     */
    CANCELLING,

    /**
     * Task was cancelled
     */
    CANCELLED,

    /**
     * Task succeeded
     */
    SUCCEED,

    /**
     * Task failed
     */
    FAILED,

    /**
     * Task is pending
     */
    PENDING,

    /**
     * Task is uploading files
     */
    UPLOADING,

    /**
     * Task is downloading results
     */
    DOWNLOADING
}
