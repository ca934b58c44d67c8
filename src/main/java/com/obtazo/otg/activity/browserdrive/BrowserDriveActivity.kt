/*
 * Hosts the drive copy screen: it binds the layout to a BrowserDriveViewModel and passes the
 * start, pause and resume taps on to it. It reacts to the view model's one-shot storage-full and
 * device-ejected events with dialogs whose OK button finishes the activity. The gallery size is
 * refreshed on create, on each resume and when the gallery activity returns. The back button and
 * the system back press share one path: while a copy runs, the user must confirm, and the activity
 * then waits for isCopy to turn false before it finishes.
 */
package com.obtazo.otg.activity.browserdrive

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.activity.gallery.DriveGalleryActivity
import com.obtazo.otg.databinding.ActivityBrowserDriveBinding
import com.obtazo.otg.utils.CommonAlertDialog
import com.obtazo.otg.utils.SpaceFormatUtil

/**
 * Drive screen with copy controls (start, pause, resume), a gallery link
 * and a back-confirm dialog while a copy is running.
 */
class BrowserDriveActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBrowserDriveBinding
    /**
     * Resolved on first access, which happens in onCreate, so the provider hands back the view
     * model scoped to this activity.
     */
    internal val viewModel: BrowserDriveViewModel by lazy {
        ViewModelProvider(this)[BrowserDriveViewModel::class.java]
    }

    /**
     * Registered as a field initializer because registration has to happen before the activity
     * starts; the returned result is ignored and only the refresh runs.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.updateGallerySize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }

        // The application-wide awake flag is read once here; a later change does not add or clear
        // the keep-screen-on flag.
        if (OTGApplication.instance.awake) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_browser_drive)
        // Setting the lifecycle owner lets LiveData expressions in the layout update the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only top and bottom come from the system bar insets; left and right padding stay as
            // the layout set them.
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, systemBars.bottom)
            insets
        }

        // Observe storage full
        viewModel.storageFullEvent.observe(this) { data ->
            if (data != null) {
                showStorageFullDialog(data.first, data.second)
                // Clearing after the dialog is shown keeps it from appearing again when a new
                // observer receives the last value; the null check above skips that cleared value.
                viewModel.clearStorageFullEvent()
            }
        }

        viewModel.deviceEjectedEvent.observe(this) { ejected ->
            if (ejected != null) {
                // The event is consumed before the finishing check, so it is cleared even when no
                // dialog is shown.
                viewModel.clearDeviceEjectedEvent()
                if (!isFinishing) {
                    showDeviceEjectedDialog()
                }
            }
        }

        binding.llViewGallery.setOnClickListener {
            galleryLauncher.launch(Intent(this, DriveGalleryActivity::class.java))
        }

        binding.btnBack.setOnClickListener {
            backConfirm()
        }

        binding.btnStartCopy.setOnClickListener {
            viewModel.startCopy(this)
        }

        binding.btnPauseCopy.setOnClickListener {
            viewModel.pauseCopy()
        }

        binding.btnResumeCopy.setOnClickListener {
            viewModel.resumeCopy()
        }

        onBackPressedDispatcher.addCallback(this) {
            backConfirm()
        }

        viewModel.updateGallerySize()
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateGallerySize()
    }

    private fun backConfirm() {
        // Example: with no copy running, isCopy is false and the activity finishes at once without
        // a dialog.
        if (viewModel.isCopy.get()) {
            val activity = this
            CommonAlertDialog.Builder(activity)
                .setTitle(getString(R.string.stop_copy_dialog_title))
                .setContent(getString(R.string.stop_copy_dialog_content))
                .setTopButton(
                    getString(R.string.stop_backup_dialog_btn_stop),
                    Color.RED
                ) {
                    // User confirmed stop — cancel copy and wait for it to finish before leaving
                    viewModel.isCanceling.set(true)
                    // isCanceling is set before the cancel request and reset only in the callback
                    // below.
                    viewModel.cancelCopy()
                    // Finish once isCopy turns false
                    viewModel.isCopy.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                        // The callback fires on every isCopy change but acts only on the first
                        // change to false, removing itself so finish runs once.
                        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                            if (!viewModel.isCopy.get()) {
                                viewModel.isCopy.removeOnPropertyChangedCallback(this)
                                viewModel.isCanceling.set(false)
                                activity.finish()
                            }
                        }
                    })
                }
                .setBottomButton(getString(R.string.stop_backup_dialog_btn_cancel))
                .show()
        } else {
            finish()
        }
    }

    private fun showDeviceEjectedDialog() {
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.copy_device_ejected_dialog_title))
            .setContent(getString(R.string.device_ejected_dialog_content))
            .setTopButton(
                getString(R.string.btn_ok)
            ) { finish() }
            .show()
            .setCancelable(false)
    }

    private fun showStorageFullDialog(requiredBytes: Long, availableBytes: Long) {
        // Both byte counts are formatted by SpaceFormatUtil before they are placed into the
        // message text.
        val required = SpaceFormatUtil.toString(requiredBytes, 2)
        val available = SpaceFormatUtil.toString(availableBytes, 2)
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.not_enough_space_title))
            .setContent(getString(R.string.not_enough_space_content, required, available))
            .setTopButton(getString(R.string.btn_ok)) { finish() }
            .show()
            .setCancelable(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs on configuration changes, so clear is called even when the view
        // model itself is kept.
        viewModel.clear()
    }
}
