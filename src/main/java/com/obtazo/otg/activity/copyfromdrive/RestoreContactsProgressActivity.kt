/*
 * Shows the progress of restoring contacts by binding the layout to
 * RestoreFromDriveProgressViewModel. It pads the content by the system bar insets, starts the
 * restore during creation, and closes on OK or back.
 */
package com.obtazo.otg.activity.copyfromdrive

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.obtazo.otg.R
import com.obtazo.otg.activity.BaseOTGActivity
import com.obtazo.otg.databinding.ActivityRestoreContactsProgressBinding

class RestoreContactsProgressActivity : BaseOTGActivity() {
    private lateinit var binding: ActivityRestoreContactsProgressBinding
    private val restoreFromDriveProgressViewModel: RestoreFromDriveProgressViewModel by lazy {
        // Scoped to this activity through ViewModelProvider, so the layout and the restore call
        // use the same instance.
        ViewModelProvider(this)[RestoreFromDriveProgressViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // 设置状态栏颜色（示例）
        WindowCompat.getInsetsController(
            window, window.decorView
        ).apply {
            // Light status bar appearance makes the status bar icons dark.
            isAppearanceLightStatusBars = true // true=深色文字(适合浅色状态栏)
        }

        // 使用DataBinding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_restore_contacts_progress)
        // 设置生命周期所有者
        binding.lifecycleOwner = this

        // 设置ViewModel
        binding.viewModel = restoreFromDriveProgressViewModel


        // 设置插入监听
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // With edge-to-edge, content draws behind the system bars, so the top and bottom
            // padding keeps it clear; the insets are returned so they still pass to child views.
            v.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            windowInsets
        }

        // 开始恢复
        restoreFromDriveProgressViewModel.startRestore(this)


        // 设置按钮点击事件
        binding.btnOk.setOnClickListener {
            finish()
        }

        // 设置返回按钮点击事件
        binding.btnBack.setOnClickListener {
            finish()
        }
    }
}
