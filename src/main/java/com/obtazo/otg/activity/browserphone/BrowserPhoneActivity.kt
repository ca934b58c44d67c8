/*
 * Copies phone media under start, pause, resume and cancel controls, while BrowserPhoneViewModel
 * holds all copy state and the layout binds to it through data binding. The activity watches two
 * one-shot LiveData events from the view model, storage full and device ejected. It answers each
 * with a non-cancelable dialog whose OK button finishes the screen. Both the on-screen back button
 * and the system back gesture go through backConfirm, which waits for a running copy to stop
 * before finishing. The gallery size is refreshed on create, on every resume and whenever the
 * gallery screen returns.
 */
package com.obtazo.otg.activity.browserphone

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
import com.obtazo.otg.activity.gallery.PhoneGalleryActivity
import com.obtazo.otg.databinding.ActivityBrowserPhoneBinding
import com.obtazo.otg.utils.CommonAlertDialog
import com.obtazo.otg.utils.SpaceFormatUtil

class BrowserPhoneActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBrowserPhoneBinding
    private val viewModel by lazy { ViewModelProvider(this)[BrowserPhoneViewModel::class.java] }
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED; the returned result is ignored and only triggers a gallery size
     * refresh.
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.updateGallerySize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
        // The keep-screen-on flag is added only when the application-wide awake setting is on.
        if (OTGApplication.instance.awake) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_browser_phone)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // Edge-to-edge lets content draw under the system bars, so the root gets top and bottom
        // padding equal to their insets while keeping its own left and right padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, systemBars.bottom)
            insets
        }

        // The event carries a pair of required and available bytes; it is cleared after the dialog
        // is shown so a later observation does not show it again.
        viewModel.storageFullEvent.observe(this) { storagePair ->
            storagePair?.let { (requiredBytes, availableBytes) ->
                showStorageFullDialog(requiredBytes, availableBytes)
                viewModel.clearStorageFullEvent()
            }
        }

        // Here the event is cleared before the dialog, and no dialog is shown if the activity is
        // already finishing.
        viewModel.deviceEjectedEvent.observe(this) { ejectedEvent ->
            ejectedEvent?.let {
                viewModel.clearDeviceEjectedEvent()
                if (!isFinishing) {
                    showDeviceEjectedDialog()
                }
            }
        }

        binding.llViewGallery.setOnClickListener {
            val intent = Intent(this, PhoneGalleryActivity::class.java)
            galleryLauncher.launch(intent)
        }

        binding.btnBack.setOnClickListener {
            backConfirm()
        }

        binding.btnStartCopy.setOnClickListener { viewModel.startCopy(this) }
        binding.btnPauseCopy.setOnClickListener { viewModel.pauseCopy() }
        binding.btnResumeCopy.setOnClickListener { viewModel.resumeCopy() }

        onBackPressedDispatcher.addCallback(this) {
            backConfirm()
        }

        viewModel.updateGallerySize()
    }

    /**
     * Refreshes the gallery size each time the activity comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateGallerySize()
    }

    private fun backConfirm() {
        // If no copy is running, the screen finishes at once without asking.
        if (viewModel.isCopy.get()) {
            CommonAlertDialog.Builder(this)
                .setTitle(getString(R.string.stop_copy_dialog_title))
                .setContent(getString(R.string.stop_copy_dialog_content))
                .setTopButton(getString(R.string.stop_backup_dialog_btn_stop), Color.RED) {
                    // isCanceling stays true while the cancel is in progress; the callback below
                    // sets it back to false.
                    viewModel.isCanceling.set(true)
                    viewModel.cancelCopy()
                    // Finish only once the copy has actually stopped
                    val observer = object : Observable.OnPropertyChangedCallback() {
                        // The callback runs on every change of isCopy but acts only once it reads
                        // false, then unregisters itself so finish runs a single time.
                        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                            if (!viewModel.isCopy.get()) {
                                viewModel.isCopy.removeOnPropertyChangedCallback(this)
                                viewModel.isCanceling.set(false)
                                finish()
                            }
                        }
                    }
                    // The callback is added only after cancelCopy has been requested.
                    viewModel.isCopy.addOnPropertyChangedCallback(observer)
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
            .setTopButton(getString(R.string.btn_ok)) {
                finish()
            }
            .show()
            .setCancelable(false)
    }

    private fun showStorageFullDialog(requiredBytes: Long, availableBytes: Long) {
        // Both byte counts are formatted through SpaceFormatUtil and passed as format arguments to
        // not_enough_space_content, required size first, then available.
        val params = arrayOf(
            SpaceFormatUtil.toString(requiredBytes, 2),
            SpaceFormatUtil.toString(availableBytes, 2)
        )
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.not_enough_space_title))
            .setContent(getString(R.string.not_enough_space_content, *params))
            .setTopButton(getString(R.string.btn_ok)) {
                finish()
            }
            .show()
            .setCancelable(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.clear()
    }

}
