/*
 * Shows the connected-drive page, with three shortcut tiles and an overflow menu that each pass
 * through a permission gate before opening their screen. handleFilePermission picks the gate by
 * API level. On R and later it requires all-files access, sending the user to system settings
 * through manageFilesPermissionLauncher and restarting the app when access comes back granted,
 * then asks for contact permissions. Below R, handlePermission asks for media or storage plus
 * contact permissions and runs the action only when every one is granted. The page's UI state is
 * bound from the activity-scoped MainViewModel's deviceUiState, and the rename dialog writes back
 * through renameDevice.
 */
package com.obtazo.otg.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.obtazo.otg.R
import com.obtazo.otg.activity.aimagic.AIMagicActivity
import com.obtazo.otg.activity.browserdrive.BrowserDriveActivity
import com.obtazo.otg.activity.copyfromdrive.CopyFromDriveActivity
import com.obtazo.otg.databinding.ConnectedDevicePageViewBinding
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlin.system.exitProcess

import kotlinx.coroutines.launch

import org.apache.log4j.Logger

class ConnectedDeviceFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: ConnectedDevicePageViewBinding? = null
    private val binding get() = _binding!!
    /**
     * activityViewModels gives this fragment the same MainViewModel instance as the host activity.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    private val log4j = Logger.getLogger(BrowserDriveActivity::class.java)

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created; the
     * callback ignores the result code and checks the real access state instead.
     */
    private val manageFilesPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // If access is still missing, the callback does nothing and the tapped action is
                // dropped, so the user has to tap again.
                if (Environment.isExternalStorageManager()) {
                    //这里会重启app
                    mainViewModel.updateDeviceInfo()
                    // NEW_TASK with CLEAR_TASK drops the existing back stack so only the new
                    // MainActivity remains; killProcess and exitProcess then end the current
                    // process, so the app comes back in a fresh one.
                    val restartIntent = Intent(context, MainActivity::class.java)
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context?.startActivity(restartIntent)
                    Process.killProcess(Process.myPid())
                    exitProcess(0)
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ConnectedDevicePageViewBinding.inflate(inflater, container, false)
        // Lets binding expressions follow the view's lifecycle rather than the fragment's, which
        // can outlive its view.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val copyFromDriveView = binding.shortcutCopyFromDrive
        copyFromDriveView.setTitle(getString(R.string.copy_from_drive))
        copyFromDriveView.setSubtitle(getString(R.string.transfer_files_from_drive_to_phone))
        copyFromDriveView.setIcon(R.mipmap.copy_from_drive)
        copyFromDriveView.setOnClickListener {
            // Navigation sits inside handleFilePermission, so the screen opens only after the
            // permission path for this API level finishes.
            handleFilePermission {
                startActivity(Intent(requireContext(), CopyFromDriveActivity::class.java))
            }
        }

        val aiMagicDriveView = binding.shortcutAiMagicDrive
        aiMagicDriveView.setTitle(getString(R.string.ai_magic_title))
        aiMagicDriveView.setSubtitle(getString(R.string.ai_magic_subtitle))
        aiMagicDriveView.setIcon(R.mipmap.ai_magic)
        aiMagicDriveView.setOnClickListener {
            handleFilePermission {
                val intent = Intent(aiMagicDriveView.context, AIMagicActivity::class.java)
                intent.putExtra("source", "drive")
                startActivity(intent)
            }
        }

        val browseDriveView = binding.shortcutBrowseDrive
        browseDriveView.setTitle(getString(R.string.browse_my_drive))
        browseDriveView.setSubtitle(getString(R.string.view_files_on_your_drive))
        browseDriveView.setIcon(R.mipmap.browse_my_drive)
        browseDriveView.setOnClickListener {
            handleFilePermission {
                startActivity(Intent(browseDriveView.context, BrowserDriveActivity::class.java))
            }
        }

        binding.ivMenu.setOnClickListener { v ->
            handleFilePermission {
                val popupMenu = PopupMenu(requireContext(), v)
                val item = popupMenu.menu.add(R.string.rename)
                item.setOnMenuItemClickListener {
                    showRenameDialog()
                    // Returning true marks the click as handled.
                    true
                }
                popupMenu.menu.add(R.string.view_backup_items).setOnMenuItemClickListener {
                    startActivity(Intent(requireContext(), BrowserActivity::class.java))
                    true
                }
                popupMenu.show()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so
            // binding is only written while the view is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.deviceUiState.collect {
                    binding.uiState = it
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showRenameDialog() {
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_rename, null)
        val etDeviceName = dialogView.findViewById<EditText>(R.id.etDeviceName)
        val tvCharCount = dialogView.findViewById<TextView>(R.id.tvCharCount)

        // The dialog starts from the current snapshot; later state emissions do not change the
        // open dialog.
        val currentName = mainViewModel.deviceUiState.value.deviceName
        etDeviceName.setText(currentName)
        // Places the cursor after the prefilled name.
        etDeviceName.setSelection(etDeviceName.text.length)
        // 初始化计数
        tvCharCount.text = "${etDeviceName.text.length} / 32"

        val dialog = AlertDialog.Builder(
            requireContext(),
            androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert
        )
            .setTitle(R.string.rename)
            .setView(dialogView)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val newName = etDeviceName.text.toString().trim()
                // Trimmed first, so "   " renames nothing and " abc " is saved as "abc".
                if (newName.isNotBlank()) {
                    mainViewModel.renameDevice(newName)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()

        // Buttons are only available after show(), which is why styling comes after it; a missing
        // button is simply skipped.
        val okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        okBtn?.setTextColor(Color.BLACK)
        cancelBtn?.setTextColor(Color.parseColor("#FFFF4040"))
        // Starts disabled when the current name is blank, matching the watcher's rule below.
        okBtn?.isEnabled = currentName.isNotBlank()

        etDeviceName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tvCharCount.text = "${s?.length ?: 0} / 32"
                // Enabled once the text has any non-whitespace character, the same test the OK
                // handler applies after trimming.
                okBtn?.isEnabled = !s.isNullOrBlank()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Order on R and later: all-files access, then contacts, then block; below R a single combined
     * request decides.
     */
    private fun handleFilePermission(block: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                log4j.info("launch ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION request")
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                // The package URI opens this app's own access page rather than the list of all
                // apps.
                intent.data = Uri.parse("package:${activity?.packageName}")
                // block is not run on this path; on grant the launcher callback restarts the app
                // instead.
                manageFilesPermissionLauncher.launch(intent)
            } else {
                handleContactPermission(block)
            }
        } else {
            handlePermission(block)
        }
    }

    private fun handleContactPermission(block: () -> Unit) {
        val arrayOfString = arrayOf(
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS"
        )
        // With no attached activity, nothing is requested and block never runs.
        activity?.let {
            val rxPermissions = RxPermissions(it)
            // The action runs whether or not the contact permissions were granted
            rxPermissions.request(*arrayOfString).subscribe { _ ->
                block()
            }
        }
    }

    private fun handlePermission(block: () -> Unit) {
        // Contact permissions are requested together with the storage or media ones in both
        // arrays.
        val files = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS"
            )
        } else {
            arrayOf(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_CONTACTS",
                "android.permission.WRITE_CONTACTS"
            )
        }
        activity?.let {
            val rxPermissions = RxPermissions(it)
            // bool is true only when every permission in the array is granted; any denial just
            // logs and drops the action.
            rxPermissions.request(*files).subscribe { bool ->
                if (bool) {
                    // Device info is refreshed before the gated action runs.
                    mainViewModel.updateDeviceInfo()
                    block()
                } else {
                    log4j.info("(backupViewModel.hasDevice.get(), no permission")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be collected while the fragment itself may stay
        // alive on the back stack.
        _binding = null
    }
}
