/*
 * Runs a copy from the phone through CopyBackupViewModel and reacts to its state on screen.
 * onCreate sets up the window, data binding, click handlers and event observers, and only then
 * calls startCopy. Each one-shot event (device ejected, storage full, FAT32 large file) is cleared
 * as it arrives and shown as a dialog unless the activity is already finishing. The back arrow,
 * the system back gesture and the action button before completion all go through handleBackAction.
 * While a copy is running, that path asks for confirmation, and on stop it waits for isCopy to
 * turn false before finishing.
 */
package com.obtazo.otg.activity.copyfromphone.copy

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.activity.MainActivity
import com.obtazo.otg.activity.setSafeOnClickListener
import com.obtazo.otg.databinding.ActivityCopyBackupBinding
import com.obtazo.otg.utils.CommonAlertDialog
import com.obtazo.otg.utils.SpaceFormatUtil

class CopyBackupActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCopyBackupBinding
    /**
     * Resolved lazily on first use, after the activity exists; ViewModelProvider(this) scopes it
     * to this activity, so it outlives configuration changes.
     */
    private val copyBackupViewModel: CopyBackupViewModel by lazy {
        ViewModelProvider(this)[CopyBackupViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = true

        // The awake flag is read once here; the keep-screen-on flag is never cleared in this
        // class.
        if (OTGApplication.instance.awake) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // DataBinding 초기화
        binding = DataBindingUtil.setContentView(this, R.layout.activity_copy_backup)
        binding.lifecycleOwner = this
        binding.viewModel = copyBackupViewModel

        // Edge-to-edge drawing puts content under the system bars, so top and bottom padding are
        // replaced with the bar insets while horizontal padding is kept; returning windowInsets
        // unconsumed leaves them for child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, insets.top, v.paddingRight, insets.bottom)
            windowInsets
        }

        // 뒤로가기 버튼 클릭 리스너
        binding.btnBack.setSafeOnClickListener {
            handleBackAction()
        }

        // 액션 버튼 클릭 (완료 시 메인으로 이동, 그 외에는 뒤로가기 처리)
        binding.btnAction.setOnClickListener {
            // Comparing with true treats a null value, not yet set, as not completed.
            if (copyBackupViewModel.isCompleted.value == true) {
                // 백업 완료 후 메인 액티비티로 이동 (메인 위의 액티비티 제거)
                val intent = Intent(this, MainActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and
                // removes the activities stacked above it, including this one.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
                finish()
            } else {
                handleBackAction()
            }
        }

        // 기기 분리 이벤트 관찰 — 다이얼로그 표시 (사용자 확인 후 finish)
        copyBackupViewModel.deviceEjectedEvent.observe(this) { event ->
            event?.let {
                // The event is cleared before the dialog is shown, so a later redelivery of the
                // same value does not show the dialog twice; the null check skips values that
                // carry no event.
                copyBackupViewModel.clearDeviceEjectedEvent()
                if (!isFinishing) {
                    showDeviceEjectedDialog()
                }
            }
        }

        // 저장 공간 부족 이벤트 관찰
        copyBackupViewModel.storageFullEvent.observe(this) { storagePair ->
            storagePair?.let {
                // The pair's first element is the required byte count and the second is the free
                // byte count.
                val (requiredBytes, freeBytes) = it
                copyBackupViewModel.clearStorageFullEvent()
                if (!isFinishing) {
                    showStorageFullDialog(requiredBytes, freeBytes)
                }
            }
        }

        // FAT32 대용량 파일 이벤트 관찰
        copyBackupViewModel.fat32LargeFileEvent.observe(this) { event ->
            event?.let {
                copyBackupViewModel.clearFat32LargeFileEvent()
                if (!isFinishing) {
                    showFat32LargeFileDialog()
                }
            }
        }

        // 시스템 뒤로가기 버튼 처리
        onBackPressedDispatcher.addCallback(this) {
            handleBackAction()
        }

        // Called last so every observer and listener is registered before the copy can post an
        // event.
        copyBackupViewModel.startCopy(this)
    }

    //복사 불가 경로(FAT32)로 인해 대용량 파일을 복사할 수 없을 때 안내 다이얼로그 표시.
    private fun showFat32LargeFileDialog() {
        // Unlike the other two dialogs, this one can be dismissed and its button does nothing, so
        // the copy screen stays open.
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.large_file_copy_not_supported_title))
            .setContent(getString(R.string.large_file_not_supported_body))
            .setTopButton(getString(R.string.btn_ok)) {
                // no action
            }
            .show()
            .setCancelable(true)
    }

    //복사 중 기기가 분리되었을 때 안내 다이얼로그 표시. 사용자가 확인하면 현재 액티비티 종료.
    private fun showDeviceEjectedDialog() {
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.copy_device_ejected_dialog_title))
            .setContent(getString(R.string.device_ejected_dialog_content))
            .setTopButton(getString(R.string.btn_ok)) { finish() }
            .show()
            .setCancelable(false)
    }

    private fun handleBackAction() {
        // A null completion state counts as not completed, so the user must confirm; once
        // completed, back simply closes the screen.
        if (copyBackupViewModel.isCompleted.value != true) {
            backConfirm()
        } else {
            finish()
        }
    }

    private fun backConfirm() {
        // Confirmation is only needed while a copy is running; otherwise there is nothing to
        // cancel and the screen closes at once.
        if (copyBackupViewModel.isCopy.get()) {
            CommonAlertDialog.Builder(this)
                .setTitle(getString(R.string.stop_copy_dialog_title))
                .setContent(getString(R.string.stop_copy_dialog_content))
                .setTopButton(
                    getString(R.string.stop_backup_dialog_btn_stop),
                    Color.RED
                ) {
                    // 중단 버튼 클릭 시 취소 요청 및 로딩 상태 표시
                    copyBackupViewModel.isCanceling.set(true)
                    copyBackupViewModel.cancelCopy()
                    // 복사 중단 완료 대기 및 액티비티 종료 콜백
                    val callback = object : Observable.OnPropertyChangedCallback() {
                        // Fires on every isCopy change but acts only when it becomes false, then
                        // unregisters itself so it runs once and no longer holds this activity.
                        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                            // 복사가 중단되었는지 확인
                            if (!copyBackupViewModel.isCopy.get()) {
                                // 콜백 제거 및 액티비티 종료, 취소 상태 해제
                                copyBackupViewModel.isCopy.removeOnPropertyChangedCallback(this)
                                copyBackupViewModel.isCanceling.set(false)
                                finish()
                            }
                        }
                    }
                    copyBackupViewModel.isCopy.addOnPropertyChangedCallback(callback)
                }
                .setBottomButton(getString(R.string.stop_backup_dialog_btn_cancel))
                .show()
        } else {
            finish()
        }
    }

    private fun showStorageFullDialog(requiredBytes: Long, freeBytes: Long) {
        val required = SpaceFormatUtil.toString(requiredBytes, 2)
        val free     = SpaceFormatUtil.toString(freeBytes, 2)
        // Both byte counts are formatted the same way and passed into the message as its two
        // format arguments, required first, then free; the dialog cannot be dismissed, and OK
        // closes the screen.
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.not_enough_space_title))
            .setContent(getString(R.string.not_enough_space_content, required, free))
            .setTopButton(getString(R.string.btn_ok)) { finish() }
            .show()
            .setCancelable(false)
    }
}
