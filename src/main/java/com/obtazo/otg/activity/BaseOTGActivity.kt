/*
 * Base activity that closes itself when the shared device flow reports an ejection, collecting
 * that flow in the lifecycle scope from onCreate onward.
 */
package com.obtazo.otg.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obtazo.otg.storage.DeviceState
import com.obtazo.otg.storage.OTGDeviceManager
import kotlinx.coroutines.launch

abstract class BaseOTGActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            OTGDeviceManager.deviceShareFlow.collect {
                if (it is DeviceState.Ejected) {
                    onDeviceEjected()
                }
            }
        }
    }

    /**
     * Subclasses may override this; by default it finishes once, skipping when already finishing.
     */
    protected open fun onDeviceEjected() {
        if (!isFinishing) finish()
    }
}
