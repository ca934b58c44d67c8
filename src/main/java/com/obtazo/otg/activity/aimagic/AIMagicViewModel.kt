/*
 * Drives sign-in and the free-credit offer for the AI screen. On creation it reads the app-wide
 * login and credit flags off the main thread, logs in through the repository only when not already
 * logged in, and sets a LiveData flag the UI observes to show the dialog; claiming credits goes to
 * the same repository.
 */
package com.obtazo.otg.activity.aimagic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.aimagic.auth.AuthRepository
import com.obtazo.otg.aimagic.auth.AuthServiceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

class AIMagicViewModel : ViewModel() {
    private var log4j: Logger = Logger.getLogger(AIMagicViewModel::class.java)
    val isShowFreeCreditDialog = MutableLiveData(false)

    val auth: AuthRepository =
        AuthRepository(
            AuthServiceImpl(),
            OTGApplication.getInstance().applicationContext
        )

    init {
        // 初始化时自动尝试登录
        viewModelScope.launch(Dispatchers.IO) {
            val hasLogin = OTGApplication.getInstance().hasLogin()
            val hasGotFreeCredits = OTGApplication.getInstance().hasGotFreeCredits()
            if (hasLogin) {
                if (!hasGotFreeCredits) {
                    // postValue, not setValue, because this coroutine runs on the IO dispatcher.
                    isShowFreeCreditDialog.postValue(true)
                }
                return@launch
            }
            val loginResult = auth.login()
            // A null login result leaves the dialog hidden.
            if (loginResult != null) {
                if (!loginResult.gotFreeCredit) {
                    isShowFreeCreditDialog.postValue(true)
                }
            }
        }
    }

    suspend fun claimFreeCredits():Boolean {
        return auth.claimCredit()
    }

}
