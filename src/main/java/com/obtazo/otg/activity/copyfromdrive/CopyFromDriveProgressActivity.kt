/*
 * Shows the restore progress screen and passes its button presses to the view model's start,
 * pause, resume and cancel calls. onCreate sets up the edge-to-edge window, keeps the screen on
 * when the app setting asks for it, hands the view model to the layout binding and then wires the
 * listeners. Back closes straight away unless isRestoring is set; in that case it asks first, and
 * confirming cancels the restore before closing. When the drive is ejected, a dialog that cannot
 * be cancelled is shown, and its OK closes the screen.
 */
package com.obtazo.otg.activity.copyfromdrive

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.activity.BaseOTGActivity
import com.obtazo.otg.databinding.ActivityCopyFromDriveProgressBinding
import com.obtazo.otg.utils.CommonAlertDialog

/**
 * Copy From Drive Progress Activity
 * 
 * Shows progress while restoring data from USB to local storage.
 */
class CopyFromDriveProgressActivity : BaseOTGActivity() {

    private lateinit var binding: ActivityCopyFromDriveProgressBinding
    private val copyFromDriveProgressViewModel: CopyFromDriveProgressViewModel by lazy {
        ViewModelProvider(this)[CopyFromDriveProgressViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enable edge-to-edge
        enableEdgeToEdge()

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true

        // Apply keep-awake if setting is on
        if (OTGApplication.instance.awake) {
            // The flag is added to the window, so the screen stays on for as long as this screen
            // is shown, not only while a restore runs.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_copy_from_drive_progress)
        binding.lifecycleOwner = this
        binding.viewModel = copyFromDriveProgressViewModel

        // Apply window insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the system bar heights so content is not drawn under the status or
            // navigation bar; returning the insets unconsumed lets child views see them too.
            v.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            insets
        }

        setupListeners()
    }

    private fun setupListeners() {
        binding.btnBack.setOnClickListener {
            backConfirm()
        }

        binding.btnStartRestore.setOnClickListener {
            copyFromDriveProgressViewModel.startRestore(this)
        }

        binding.btnPauseRestore.setOnClickListener {
            copyFromDriveProgressViewModel.pauseRestore()
        }

        binding.btnResumeRestore.setOnClickListener {
            copyFromDriveProgressViewModel.resumeRestore()
        }

        binding.btnOk.setOnClickListener {
            finish()
        }
    }

    private fun backConfirm() {
        // isRestoring is read once, at the moment of the click; with no restore running the screen
        // closes without a dialog.
        if (copyFromDriveProgressViewModel.isRestoring.get()) {
            CommonAlertDialog.Builder(this)
                .setTitle(getString(R.string.stop_restore_dialog_title))
                .setContent(getString(R.string.stop_restore_dialog_content))
                .setTopButton(getString(R.string.stop_backup_dialog_btn_stop), android.graphics.Color.RED) {
                    // Cancels the restore before closing; the bottom button is given no action, so
                    // choosing it leaves the restore running.
                    copyFromDriveProgressViewModel.cancelRestore()
                    finish()
                }
                .setBottomButton(getString(R.string.stop_backup_dialog_btn_cancel))
                .show()
        } else {
            finish()
        }
    }

    override fun onDeviceEjected() {
        // Skips the dialog when the activity is already closing, for example after OK or a
        // confirmed stop.
        if (!isFinishing) {
            showDeviceEjectedDialog()
        }
    }

    private fun showDeviceEjectedDialog() {
        // setCancelable(false) is applied to what show() returns, so a back press or an outside
        // tap cannot dismiss it, leaving OK to close the screen.
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.restore_device_ejected_dialog_title))
            .setContent(getString(R.string.device_ejected_dialog_content))
            .setTopButton(getString(R.string.btn_ok)) {
                finish()
            }
            .show()
            .setCancelable(false)
    }
}
