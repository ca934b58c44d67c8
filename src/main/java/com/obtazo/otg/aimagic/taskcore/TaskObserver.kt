/*
 * Bundles observable task state: status starts at NOT_STARTED, progress at 0, the pending count is
 * null until known, and the response starts null.
 */
package com.obtazo.otg.aimagic.taskcore

import kotlinx.coroutines.flow.MutableStateFlow

class TaskObserver<T> {
    val status: MutableStateFlow<TaskStatus> = MutableStateFlow<TaskStatus>(TaskStatus.NOT_STARTED)
    val progress: MutableStateFlow<Int> = MutableStateFlow<Int>(0)
    val pendingTasks: MutableStateFlow<Int?> = MutableStateFlow<Int?>(null)
    var response: T? = null
}
