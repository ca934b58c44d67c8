/*
 * Compresses local upload sources before the chain continues. Each entry with no url but with a
 * path goes through the session's compression strategy, if one is set, and the result replaces
 * that entry under its key. Status becomes UPLOADING first. Any exception stops the chain and
 * returns a result instead: a cancel gives CANCELLED, and other failures give FAILED.
 */
package com.obtazo.otg.aimagic.taskcore.handlers

import android.util.Log
import com.obtazo.otg.aimagic.taskcore.TaskSession
import com.obtazo.otg.aimagic.taskcore.TaskStatus
import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult
import com.obtazo.otg.aimagic.taskcore.model.TaskResult
import com.obtazo.otg.net.exception.MuseErrorType
import com.obtazo.otg.net.exception.MuseException

class TaskUpload:TaskHandler {

    private val TAG = "TaskUpload"

    override suspend fun handle(taskSession: TaskSession, chain: Chain): TaskGenerateResult {

        // With nothing to prepare, the status is left unchanged.
        if (taskSession.taskParams.uploadSource.isEmpty()){
            return chain.proceed(taskSession)
        }

        try{
            taskSession.taskObserver.status.value = TaskStatus.UPLOADING
            taskSession.taskParams.uploadSource.forEach{ (key, value) ->
                if (value.url.isEmpty() &&
                    !value.path.isNullOrEmpty() ) {

                    // Without a strategy, the original value is written back unchanged.
                    var mdata = value
                    if (taskSession.compressionStrategy != null) {
                        // Cancellation is checked only before each compression, not during it.
                        if(taskSession.isCanceled){
                            throw MuseException("", MuseErrorType.CANCEL)
                        }
                        mdata = taskSession.compressionStrategy!!.compress(
                            taskSession.client.context,
                            value)
                        Log.d(TAG, "compressed image: ${mdata.path}")
                    }
                         (taskSession.taskParams.uploadSource as MutableMap).put(key, mdata)
                    }
                }
            Log.d(TAG, "image compression completed, ready for upload")
        }catch (e: Exception){
            if(e is MuseException){
                if(e.type === MuseErrorType.CANCEL){
                    taskSession.taskObserver.status.value = TaskStatus.CANCELLED
                }else{
                    taskSession.taskObserver.status.value = TaskStatus.FAILED
                }
                // The returned result carries an empty string, 0 and the original exception.
                return TaskGenerateResult(
                    "",
                    if(e.type === MuseErrorType.CANCEL) TaskResult.CANCELLED else TaskResult.FAILED,
                    0,
                    exception = e
                )
            }else{
                // Other exceptions are wrapped in a MuseException whose message includes the
                // original exception's text.
                taskSession.taskObserver.status.value = TaskStatus.FAILED
                return TaskGenerateResult(
                    "",
                    TaskResult.FAILED,
                    0,
                    exception = MuseException("compress image failed: $e")
                )
            }
        }
        // Reached only after every entry is processed without an exception.
        return chain.proceed(taskSession)
    }
}
