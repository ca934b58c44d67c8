/*
 * Shows a prompt saying no drive is connected, and closes it once one is plugged in. onCreate
 * turns on edge-to-edge drawing, inflates the binding, pads the root for the system bars, wires
 * the buttons, and then starts collecting OTGDeviceManager.deviceShareFlow. A PlugIn event
 * finishes the activity, and other events are ignored.
 */
package com.obtazo.otg.activity

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.obtazo.otg.databinding.DriveConnectionPromptLayoutBinding
import com.obtazo.otg.storage.DeviceState
import com.obtazo.otg.storage.OTGDeviceManager
import kotlinx.coroutines.launch

class DeviceNotConnectedActivity : AppCompatActivity() {
    private lateinit var binding: DriveConnectionPromptLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Asks for dark status bar icons, so they stay readable over a light background.
        windowInsetsController.isAppearanceLightStatusBars = true
        binding = DriveConnectionPromptLayoutBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot()) { view: View?, insets: WindowInsetsCompat? ->
            val systemBars = insets!!.getInsets(WindowInsetsCompat.Type.systemBars())
            // Edge-to-edge lets content draw under the bars, so the root keeps its own side
            // padding but takes the status bar height as top and the navigation bar height as
            // bottom.
            view!!.setPadding(view.getPaddingLeft(), systemBars.top, view.getPaddingRight(), systemBars.bottom)
            insets
        }
        binding.btnBack.setOnClickListener(View.OnClickListener { v: View? -> finish() })
        binding.btnViewHelp.setOnClickListener(View.OnClickListener { v: View? -> })
        binding.btnBuyDrive.setOnClickListener(View.OnClickListener { v: View? -> })
        // Close this prompt as soon as a drive is plugged in
        lifecycleScope.launch {
            // Collecting inside lifecycleScope stops when the activity is destroyed, so a finished
            // prompt does not keep listening.
            OTGDeviceManager.deviceShareFlow.collect { event ->
                when (event) {
                    is DeviceState.Ejected -> {
                    }

                    is DeviceState.PlugIn -> {
                        finish()
                    }

                    else -> {
                    }
                }
            }
        }
    }
}
