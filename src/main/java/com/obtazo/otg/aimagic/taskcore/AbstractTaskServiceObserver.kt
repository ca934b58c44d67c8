/*
 * Turns a task service's status, progress and queue flows into display strings for a
 * ViewModel-backed screen. init starts collectors in the controller's viewModelScope. Each
 * progress emission reads the current status and sets phaseTitle, phaseDetails and percentage
 * through pending, uploading, downloading or the subclass's running hook. close cancels those
 * collectors and drops the controller.
 */
package com.obtazo.otg.aimagic.taskcore

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class AbstractTaskServiceObserver<T : ViewModel>(
    var controller: T?,
    val service: AbstractTaskService) {

    /**
     * Holds the jobs started by init so close can cancel them; calling init twice without close
     * starts a second set of collectors.
     */
    private val workers = mutableListOf<Job>()
    var phaseTitle = ""
    var phaseDetails = ""
    var percentage = ""

    var onSuccess : ()->Unit = {}

    val isPending get() = service.taskObserver.status.value == TaskStatus.PENDING
    /**
     * UPLOADING and CANCELLING count as generating but not as created, so the two checks disagree
     * for those statuses.
     */
    val isCreatedTask get(): Boolean {
        return when(service.taskObserver.status.value) {
            TaskStatus.PENDING -> true
            TaskStatus.RUNNING -> true
            TaskStatus.DOWNLOADING -> true
            else -> false
        }
    }

    val isGenerating get(): Boolean {
        return setOf(
            TaskStatus.PENDING,
            TaskStatus.CANCELLING,
            TaskStatus.RUNNING,
            TaskStatus.UPLOADING,
            TaskStatus.DOWNLOADING
        ).contains(service.taskObserver.status.value)
    }

    /**
     * Yields 0 for every status but RUNNING, so a stale progress value is not shown while pending
     * or downloading.
     */
    val progress get(): Int {
        return with(service.taskObserver) {
            if(status.value == TaskStatus.RUNNING) {
                progress.value
            } else 0
        }
    }

    fun init() {
        // With a null controller no collector starts and the phase texts never change.
        controller?.viewModelScope?.apply {
            workers.add(launch {
                // Only this collector rewrites the texts, so they change only when progress emits,
                // not when status alone changes.
                service.taskObserver.progress.collect {
                    progressText()
                }
            })
            workers.add(launch {
                service.taskObserver.status.collect {
                    isGenerating
                }
            })
            workers.add(launch {
                service.taskObserver.pendingTasks.collect {
                    isGenerating
                }
            })
        }
    }

    // Updates the phase texts according to the current task status
    private fun progressText() {
        with(service.taskObserver) {
            val status = status.value
            when(status) {
                TaskStatus.PENDING -> {
                    // When the queue position is null, pending is skipped and the previous texts
                    // stay.
                    pendingTasks.value?.apply {
                        pending()
                    }
                }
                TaskStatus.UPLOADING -> {
                    uploading()
                }
                TaskStatus.DOWNLOADING -> {
                    // Runs on each progress emission seen while DOWNLOADING, so it can fire more
                    // than once per task.
                    onSuccess()
                    downloading()
                }
                TaskStatus.RUNNING -> {
                    if(isGenerating) {
                        running()
                    }
                }
                TaskStatus.NOT_STARTED,
                TaskStatus.CANCELLING,
                TaskStatus.SUCCEED,
                TaskStatus.CANCELLED,
                TaskStatus.FAILED -> {
                    // Only the title is cleared; phaseDetails and percentage keep their last
                    // values.
                    phaseTitle = ""
                }
            }
        }
    }

    open fun pending() {
        percentage = ""
        phaseTitle = "Pending"
        phaseDetails = "Please wait for a while. Position in queue: ${pendingTasks}"
    }


    open fun uploading() {
        percentage = ""
        phaseTitle = "Preparing"
        phaseDetails = "We are preparing"
    }

    open fun downloading() {
        percentage = ""
        phaseTitle = "All good"
        phaseDetails = "We are fine tuning"
    }

    abstract fun running()

    val pendingTasks get() = service.taskObserver.pendingTasks.value

    open fun close() {
        Log.v("AbstractTaskServiceObserver", "on close")
        workers.forEach {
            it.cancel()
        }
        workers.clear()
        // After this, init starts nothing until a controller is assigned again.
        controller = null
    }
}
