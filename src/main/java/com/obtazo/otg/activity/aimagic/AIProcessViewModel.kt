/*
 * Holds the AI task's screen state in LiveData and runs the task in an IO coroutine. While
 * AIServiceTaskProcessor generates, a child coroutine copies the service's progress into
 * processProgress. On success the first generated image path goes to navigateToResult; on failure
 * the exception type goes to errorEvent. The screen calls onResultNavigated or onErrorConsumed
 * after reacting, so a value is not handled twice.
 */
package com.obtazo.otg.activity.aimagic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtazo.otg.aimagic.taskcore.AIServiceTaskProcessor
import com.obtazo.otg.aimagic.taskcore.AbstractTaskService
import com.obtazo.otg.aimagic.taskcore.model.TaskResult
import com.obtazo.otg.net.exception.MuseErrorType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

class AIProcessViewModel : ViewModel() {
    var taskService: AbstractTaskService? = null
    var log4j: Logger = Logger.getLogger(AIProcessViewModel::class.java)
    val selectedImagePath = MutableLiveData<String?>()
    val currentMode = MutableLiveData<AIMode>()

    // Shared Parameters
    val currentEnhanceMode = MutableLiveData(EnhanceMode.STANDARD)
    val isShowingParams = MutableLiveData(false)

    val denoiseLevel = MutableLiveData(50)
    val currentCompressMode = MutableLiveData(CompressMode.HIGH)

    // Processing State
    val isProcessing = MutableLiveData(false)
    val processProgress = MutableLiveData(0)

    // Navigation
    val navigateToResult = MutableLiveData<String?>()

    // Error Handling
    val errorEvent = MutableLiveData<MuseErrorType?>()

    fun startProcess(service: AbstractTaskService, params: Map<String, Any>) {
        log4j.info("AI Process started")
        this.taskService = service
        // These writes use value, so startProcess must be called on the main thread; inside the IO
        // coroutine postValue is used instead.
        isProcessing.value = true
        processProgress.value = 0

        viewModelScope.launch(Dispatchers.IO) {
            val taskProcessor = AIServiceTaskProcessor(service)
            // A child job lets collection run alongside generation; without the cancel in finally,
            // the outer job would not complete while collect keeps running.
            val progressObserverJob = launch {
                service.taskObserver.progress.collect { progress ->
                    processProgress.postValue(progress)
                }
            }

            try {
                val result = taskProcessor.startToGenerate(params)
                log4j.info("AI Process end")
                if (result.result == TaskResult.SUCCEED) {
                    val imagePath = result.generatedImages?.firstOrNull()?.path
                    // A success with no image path posts nothing, and only isProcessing changes.
                    if (!imagePath.isNullOrEmpty()) {
                        navigateToResult.postValue(imagePath)
                    }
                } else if (result.result == TaskResult.FAILED) {
                    if (result.exception != null) {
                        errorEvent.postValue(result.exception!!.type)
                    }
                }
            } finally {
                // finally also runs when startToGenerate throws or the scope is cancelled, so
                // isProcessing returns to false in those cases too.
                progressObserverJob.cancel()
                isProcessing.postValue(false)
            }
        }
    }

    fun cancelProcessing() {
        viewModelScope.launch(Dispatchers.IO) {
            // Cancels whichever service startProcess stored last; before any start it does
            // nothing.
            taskService?.cancelSync()
        }
    }

    fun onResultNavigated() {
        navigateToResult.value = null
    }

    fun onErrorConsumed() {
        errorEvent.value = null
    }
}
