/*
 * Runs the recovery-code flow behind a screen and reports its progress through uiState.
 * loginAndRecover first posts Validating, then logs in when the application has no login, stopping
 * with AUTH_FAILED if login returns null; otherwise it posts Success or the Failure's error from
 * recover.
 */
package com.obtazo.otg.activity.aimagic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.aimagic.auth.AuthRepository
import com.obtazo.otg.aimagic.auth.AuthServiceImpl
import com.obtazo.otg.aimagic.auth.RecoverError
import com.obtazo.otg.aimagic.auth.RecoverResult
import org.apache.log4j.Logger

class RecoverCreditsViewModel : ViewModel() {
    private val log4j: Logger = Logger.getLogger(RecoverCreditsViewModel::class.java)
    private val auth : AuthRepository = AuthRepository(AuthServiceImpl(), OTGApplication.instance.applicationContext)
    val uiState = MutableLiveData<RecoverUiState>(RecoverUiState.Idle)

    fun isValidFormat(code: String): Boolean = auth.isValidRecoveryCode(code)

    /**
     * Every update here uses postValue, so this suspend function may run off the main thread;
     * observers may see only the latest of quickly posted states.
     */
    suspend fun loginAndRecover(code: String) {
        uiState.postValue(RecoverUiState.Validating)
        // ensure logged in before recover
        if (!OTGApplication.instance.hasLogin()) {
            val loginResult = auth.login()
            if (loginResult == null) {
                log4j.error("login failed before recover.")
                uiState.postValue(RecoverUiState.Error(RecoverError.AUTH_FAILED)); return
            }
        }
        val result = auth.recover(code)
        when (result) {
            is RecoverResult.Success -> uiState.postValue(RecoverUiState.Success)
            is RecoverResult.Failure -> uiState.postValue(RecoverUiState.Error(result.error))
        }
    }

    fun resetToIdle() {
        // Setting value directly must happen on the main thread, unlike the postValue calls in
        // loginAndRecover.
        uiState.value = RecoverUiState.Idle
    }
}
