/*
 * Lists the three outcomes a task can end with; stringValue gives the lowercase name, for example
 * "cancelled".
 */
package com.obtazo.otg.aimagic.taskcore.model

enum class TaskResult {
    SUCCEED,

    FAILED,

    CANCELLED;

    val stringValue: String
        get() = name.lowercase()
}
