/*
 * Shows the phone page, with four shortcut tiles that open the copy-from-phone, backup, AI Magic
 * and browse-phone screens, and binds a UI state collected from the activity-scoped MainViewModel.
 * Every tile click first goes through handleFilePermission, and only then runs its launch lambda.
 * On Android R and later, the user must grant all-files access in system settings; the app
 * restarts once it is granted, and contacts permissions are requested next. On older versions,
 * storage and contacts runtime permissions are requested through RxPermissions. Three tiles also
 * check the device connection state and open DeviceNotConnectedActivity when no device is
 * connected.
 */
package com.obtazo.otg.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obtazo.otg.R
import com.obtazo.otg.activity.aimagic.AIMagicActivity
import com.obtazo.otg.activity.backup.BackupActivity
import com.obtazo.otg.activity.browserphone.BrowserPhoneActivity
import com.obtazo.otg.activity.copyfromphone.browser.CopyFromPhoneActivity
import com.obtazo.otg.databinding.PhonePageViewBinding
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import kotlin.system.exitProcess

class PhoneFragment : Fragment() {
    // Logger
    private var log4j: Logger = Logger.getLogger(PhoneFragment::class.java)

    private var _binding: PhonePageViewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!
    private val mainViewModel: MainViewModel by activityViewModels()

    // Permission launcher to request action manage all files from system settings.
    private val manageFilesPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Once all files access has been granted, restart the app from MainActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                // Reached only on R and later, and only if access was granted while in settings.
                // The new task clears the old back stack, then the process is killed so the app
                // starts again from MainActivity with the new access in force.
                val intent = Intent(context, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context?.startActivity(intent)
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PhonePageViewBinding.inflate(inflater, container, false)
        // Ties the data-binding observers to the view's lifecycle, so they stop updating the
        // layout when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.shortcutCopyFromPhone.let {
            it.setTitle(getString(R.string.copy_from_phone))
            it.setSubtitle(getString(R.string.transfer_files_from_phone_to_drive))
            it.setIcon(R.mipmap.copy_from_phone)
            it.setOnClickListener { v ->
                handleFilePermission {
                    // This when has no else branch, so a value that matches neither true nor false
                    // starts no activity.
                    when (mainViewModel.isDeviceConnected.value) {
                        true-> startActivity(Intent(v.context, CopyFromPhoneActivity::class.java))
                        false-> startActivity(Intent(requireContext(), DeviceNotConnectedActivity::class.java))
                    }
                }
            }
        }
        binding.shortcutBackupPhone.let {
            it.setTitle(getString(R.string.backup_phone))
            it.setSubtitle(getString(R.string.back_up_phone_data_to_drive))
            it.setIcon(R.mipmap.backup_phone)
            it.setOnClickListener { v ->
                handleFilePermission {
                    when (mainViewModel.isDeviceConnected.value) {
                        true-> startActivity(Intent(v.context, BackupActivity::class.java))
                        false-> startActivity(Intent(requireContext(), DeviceNotConnectedActivity::class.java))
                    }
                }
            }
        }
        binding.shortcutAiMagic.let {
            it.setTitle(getString(R.string.ai_magic_title))
            it.setSubtitle(getString(R.string.ai_magic_subtitle))
            it.setIcon(R.mipmap.ai_magic)
            it.setOnClickListener { v ->
                handleFilePermission {
                    // Unlike the other tiles, AI Magic does not check the device connection. It
                    // passes a source extra set to phone.
                    val intent = Intent(v.context, AIMagicActivity::class.java)
                    intent.putExtra("source", "phone")
                    startActivity(intent)
                }
            }
        }
        binding.shortcutBrowsePhone.let {
            it.setTitle(getString(R.string.browse_my_phone))
            it.setSubtitle(getString(R.string.view_files_on_your_phone))
            it.setIcon(R.mipmap.browse_my_phone)
            it.setOnClickListener { v ->
                handleFilePermission {
                    when (mainViewModel.isDeviceConnected.value) {
                        true-> startActivity(Intent(v.context, BrowserPhoneActivity::class.java))
                        false-> startActivity(Intent(requireContext(), DeviceNotConnectedActivity::class.java))
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it is
            // started again, so binding is never written after onDestroyView.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.phoneUiState.collect() {
                    binding.uiState = it
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference, because the fragment can outlive its view, for example while
        // on the back stack.
        _binding = null
    }

    private fun handleFilePermission(handler: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Without all-files access, this opens the settings page for this package and returns
            // without running the handler. The user must tap the tile again, unless the launcher's
            // restart path runs first.
            if (!Environment.isExternalStorageManager()) {
                log4j.info("launch ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION request")
                val intent =
                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION).apply {
                        data = Uri.parse("package:${activity?.packageName}")
                    }
                manageFilesPermissionLauncher.launch(intent)
                return
            }
            // Once all-files access is held, the contacts request still wraps the handler. The
            // handler runs whatever the user answers.
            handleContactPermission {
                handler()
            }
        } else {
            handlePermission(handler)
        }
    }

    private fun handlePermission(handler: () -> Unit) {
        // On API 33 and later, the media read permissions are requested; on older versions, the
        // legacy external storage pair is requested. READ_CONTACTS is requested in both cases.
        val perms =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_CONTACTS
                )
            else
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS
                )
        // If the fragment is not attached to an activity, no request is made and the handler never
        // runs.
        activity?.run {
            val rxp = RxPermissions(this)
            // RxPermissions emits true only when every requested permission is granted. A single
            // denial logs the message and the handler is skipped.
            rxp.request(*perms).subscribe {
                if (it) {
                    handler()
                } else log4j.info("(backupViewModel.hasDevice.get(), no permission")
            }

        }
    }

    private fun handleContactPermission(handler: () -> Unit) {
        val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        ) else arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        )
        activity?.run {
            val rxp = RxPermissions(this)
            // The granted flag is ignored, so the handler runs even if contacts access is denied.
            rxp.request(*perms).subscribe {
                handler.invoke()
            }
        }
    }

    private fun handleShortcutClick() {
        when (mainViewModel.isDeviceConnected.value) {
            true-> handlePermission {  }
            false-> startActivity(Intent(requireContext(), DeviceNotConnectedActivity::class.java))
        }
    }
}
