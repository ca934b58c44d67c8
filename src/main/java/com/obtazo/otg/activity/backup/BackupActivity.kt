/*
 * Runs the backup screen: it binds BackupViewModel to the layout and passes the start, pause and
 * resume buttons to it. It watches three one-shot view model events (storage full, device ejected,
 * large file on FAT32) and shows a dialog for each. The contacts checkbox is kept in line with the
 * READ_CONTACTS permission, both at creation and on each click. Both the back button and system
 * back go through backConfirm. While a backup runs, backConfirm cancels it and closes the screen
 * only after isBackup turns false. startCount runs last in onCreate, after every observer and
 * listener is in place.
 */
package com.obtazo.otg.activity.backup

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.databinding.ActivityBackupBinding
import com.obtazo.otg.datastore.BackupSourceModel
import com.obtazo.otg.utils.CommonAlertDialog
import com.obtazo.otg.utils.SpaceFormatUtil
import com.tbruyelle.rxpermissions2.RxPermissions

class BackupActivity : AppCompatActivity() {
    private lateinit var binding: ActivityBackupBinding
    /**
     * ViewModelProvider returns the same BackupViewModel across configuration changes. The lazy
     * lookup first happens when the binding is set up in onCreate.
     */
    private val viewModel: BackupViewModel by lazy {
        ViewModelProvider(this)[BackupViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val insetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = true
        // Keeps the screen on only when the application's awake setting is true. This activity
        // never clears the flag.
        if (OTGApplication.instance.getAwake()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_backup)
        // A lifecycle owner is needed so that LiveData used in layout expressions updates the
        // views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // With edge-to-edge on, content draws behind the system bars. Only the top and bottom
        // padding are replaced by the bar sizes, and the left and right padding are kept. The
        // insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                view.paddingLeft,
                systemBars.top,
                view.paddingRight,
                systemBars.bottom,
            )
            insets
        }

        // 注册存储空间不足事件观察者
        viewModel.storageFullEvent.observe(this) { event ->
            event?.let { (required, available) ->
                viewModel.clearStorageFullEvent()
                // The event is cleared before its dialog is shown, so each value is handled once.
                // The isFinishing check stops a dialog from opening on a screen that is closing.
                if (!isFinishing) showStorageFullDialog(required, available)
            }
        }

        // 注册设备弹出事件观察者
        viewModel.deviceEjectedEvent.observe(this) {
            if (it != null) {
                viewModel.clearDeviceEjectedEvent()
                if (!isFinishing) showDeviceEjectedDialog()
            }
        }

        viewModel.fat32LargeFileEvent.observe(this) {
            if (it != null) {
                viewModel.clearFat32LargeFileEvent()
                if (!isFinishing) showFat32LargeFileDialog()
            }
        }

        // 根据权限状态同步初始选择状态（无权限时强制取消选择）
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // With the permission granted, the saved selection is restored. Without it, both the
            // UI flag and the saved selection are forced to false, so a revoked permission cannot
            // leave contacts selected.
            viewModel.isContactsSelected.set(
                BackupSourceModel.isSourceSelected(SourceType.Contact)
            )
        } else {
            viewModel.isContactsSelected.set(false)
            BackupSourceModel.setSourceSelected(SourceType.Contact, false)
        }

        binding.btnBack.setOnClickListener {
            backConfirm()
        }

        binding.btnStartBackup.setOnClickListener {
            // Hands the view model the activity's lifecycleScope along with the activity itself.
            viewModel.startBackup(lifecycleScope, this, this)
        }

        binding.btnPauseBackup.setOnClickListener {
            viewModel.pauseBackup()
        }

        binding.btnResumeBackup.setOnClickListener {
            viewModel.resumeBackup()
        }

        binding.cbContacts.setOnClickListener {
            val permission = Manifest.permission.READ_CONTACTS
            // On click, isChecked already shows the new state. requestEachCombined emits one
            // combined result. When rationale is no longer offered (permanently denied), only the
            // settings page can grant access, so the settings dialog opens. The inner lambda
            // parameter hides the outer permission string.
            if (binding.cbContacts.isChecked) {
                RxPermissions(this)
                    .requestEachCombined(permission)
                    .subscribe { permission ->
                        if (permission.granted) {
                            viewModel.isContactsSelected.set(true)
                        } else {
                            viewModel.isContactsSelected.set(false)
                            if (!permission.shouldShowRequestPermissionRationale) {
                                showPermissionSettingsDialog()
                            }
                        }
                    }
            } else {
                // Unchecking clears only the view model flag. BackupSourceModel is not updated
                // here.
                viewModel.isContactsSelected.set(false)
            }
        }
        // Routes system back to the same confirmation as the on-screen back button.
        onBackPressedDispatcher.addCallback(this) {
            backConfirm()
        }
        viewModel.startCount(lifecycleScope, this, this)
    }

    private fun backConfirm() {
        val backupInProgress = viewModel.isBackup.get()
        if (backupInProgress) {
            CommonAlertDialog.Builder(this)
                .setTitle(getString(R.string.stop_backup_dialog_title))
                .setContent(getString(R.string.stop_backup_dialog_content))
                .setTopButton(
                    getString(R.string.stop_backup_dialog_btn_stop),
                    Color.RED
                ) {
                    // isCanceling is set before cancelBackup so the UI can show the canceling
                    // state while the backup stops.
                    viewModel.isCanceling.set(true)
                    viewModel.cancelBackup()
                    // 监听 isBackup 变为 false 后再关闭页面
                    val callback = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                        override fun onPropertyChanged(sender: androidx.databinding.Observable, propertyId: Int) {
                            if (!viewModel.isBackup.get()) {
                                // The callback removes itself before finishing, so it acts only
                                // once, on the first change where isBackup is false.
                                viewModel.isBackup.removeOnPropertyChangedCallback(this)
                                viewModel.isCanceling.set(false)
                                finish()
                            }
                        }
                    }
                    viewModel.isBackup.addOnPropertyChangedCallback(callback)
                }
                .setBottomButton(
                    getString(R.string.stop_backup_dialog_btn_cancel)
                )
                .show()
        } else {
            finish()
        }
    }

    private fun showPermissionSettingsDialog() {
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.enable_access_contacts_title))
            .setContent(getString(R.string.enable_access_contacts_content))
            .setTopButton(getString(R.string.go_to_settings)) {
                // The package Uri opens this app's own details page in system settings.
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = android.net.Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            .show()
    }

    /**
     * Unlike the other two dialogs, this one has an empty OK action and can be cancelled, so the
     * activity stays open.
     */
    private fun showFat32LargeFileDialog() {
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.large_file_not_supported_title))
            .setContent(getString(R.string.large_file_not_supported_body))
            .setTopButton(
                getString(R.string.btn_ok)
            ) { }
            .show()
            .setCancelable(true)
    }

    /**
     * This dialog cannot be cancelled, so OK is the only way out, and it closes the activity.
     */
    private fun showDeviceEjectedDialog() {
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.device_ejected_dialog_title))
            .setContent(getString(R.string.device_ejected_dialog_content))
            .setTopButton(getString(R.string.btn_ok)) { finish() }
            .show()
            .setCancelable(false)
    }

    private fun showStorageFullDialog(requiredBytes: Long, availableBytes: Long) {
        // Both byte counts are formatted with 2 decimal places and passed to the string in the
        // order required, then available. The dialog cannot be cancelled, and OK closes the
        // activity.
        val requiredStr = SpaceFormatUtil.toString(requiredBytes, 2)
        val availableStr = SpaceFormatUtil.toString(availableBytes, 2)
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.not_enough_space_title))
            .setContent(getString(R.string.not_enough_space_content, requiredStr, availableStr))
            .setTopButton(getString(R.string.btn_ok)) { finish() }
            .show()
            .setCancelable(false)
    }
}
