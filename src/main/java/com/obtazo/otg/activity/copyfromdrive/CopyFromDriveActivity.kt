package com.obtazo.otg.activity.copyfromdrive

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.obtazo.otg.R
import com.obtazo.otg.activity.BaseOTGActivity
import com.obtazo.otg.activity.gallery.DriveGalleryActivity
import com.obtazo.otg.databinding.ActivityCopyFromDriveBinding
import com.obtazo.otg.utils.CommonAlertDialog
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Copy From Drive Activity
 * 
 * Screen for selecting data to restore from USB drive.
 * Shows contacts, gallery, and documents with selection checkboxes.
 */
class CopyFromDriveActivity : BaseOTGActivity() {

    private lateinit var binding: ActivityCopyFromDriveBinding
    private val copyFromDriveViewModel: CopyFromDriveViewModel by lazy {
        ViewModelProvider(this)[CopyFromDriveViewModel::class.java]
    }

    /**
     * Edge-to-edge and the light status-bar icons are set before the layout is inflated, and the
     * listener below pads the root so content stays clear of the system bars.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enable edge-to-edge
        enableEdgeToEdge()

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true

        binding = DataBindingUtil.setContentView(this, R.layout.activity_copy_from_drive)
        binding.lifecycleOwner = this
        binding.viewModel = copyFromDriveViewModel

        // Apply window insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            insets
        }

        setupListeners()
        setupObservers()
    }

    /**
     * Runs on every return to this screen, including from the app settings page or the gallery
     * screen opened from here.
     */
    override fun onResume() {
        super.onResume()
        // Refresh selection state
        copyFromDriveViewModel.updateSelection()
    }


    /**
     * Each observer re-evaluates the button because any one of the three states can change whether
     * anything is selected.
     */
    private fun setupObservers() {
        // Observe checkbox images for Restore button state
        copyFromDriveViewModel.contactsState.observe(this) { imageResId ->
            binding.ivCheckContacts.setImageResource(imageResId)
            updateRestoreButtonState()
        }
        
        copyFromDriveViewModel.galleryState.observe(this) { imageResId ->
            binding.ivCheckGallery.setImageResource(imageResId)
            updateRestoreButtonState()
        }
        
        copyFromDriveViewModel.documentsState.observe(this) { imageResId ->
            binding.ivCheckDocuments.setImageResource(imageResId)
            updateRestoreButtonState()
        }
    }

    private fun setupListeners() {
        // Close button
        binding.ivClose.setOnClickListener {
            finish()
        }

        // Contacts row click - with permission check
        binding.rlContacts.setOnClickListener {
            // Contacts is only checked after both permissions are granted. Clicking the row while
            // contacts is already checked unchecks it.
            val contactPermissions = arrayOf(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
            )
            
            // Only when unchecked: request permission first, then check
            if (copyFromDriveViewModel.contactsState.value == R.mipmap.uncheck) {
                // requestEachCombined emits one result for both permissions. It is granted only if
                // both are granted. If a permission is denied but can still be asked again,
                // nothing happens and the row stays unchecked.
                RxPermissions(this).requestEachCombined(*contactPermissions)
                    .subscribe { permission ->
                        if (permission.granted) {
                            copyFromDriveViewModel.toggleContactsState()
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            // Permanently denied - show dialog to open settings
                            showPermissionSettingsDialog()
                        }
                    }
            } else {
                copyFromDriveViewModel.toggleContactsState()
            }
        }

        // Gallery checkbox and row click
        binding.rlGallery.setOnClickListener {
            copyFromDriveViewModel.toggleGalleryState()
        }

        // Documents checkbox and row click
        binding.rlDocuments.setOnClickListener {
            copyFromDriveViewModel.toggleDocumentsState()
        }
        
        // View Gallery link - navigate to DriveGalleryActivity
        binding.llViewGallery.setOnClickListener {
            val intent = Intent(this, DriveGalleryActivity::class.java)
            startActivity(intent)
        }
        
        // View Documents link - navigate to DriveGalleryActivity
        binding.llViewDocuments.setOnClickListener {
            val intent = Intent(this, DriveGalleryActivity::class.java)
            startActivity(intent)
        }

        // Restore button
        binding.btnRestore.setOnClickListener {
            // Route based on which data type is selected
            if (copyFromDriveViewModel.contactsState.value == R.mipmap.checked) {
                // Contacts selected - use RestoreContactsProgressActivity
                val intent = Intent(this, RestoreContactsProgressActivity::class.java)
                // If contacts is checked, this path is taken even when gallery or documents are
                // also checked. No extras are passed to either screen.
                startActivity(intent)
            } else {
                // Other data types (Gallery/Documents) - use standard progress
                val intent = Intent(this, CopyFromDriveProgressActivity::class.java)
                startActivity(intent)
            }
        }
    }
    
    /**
     * Shows a dialog to enable contacts permission in app settings.
     */
    private fun showPermissionSettingsDialog() {
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.enable_access_contacts_title))
            .setContent(getString(R.string.enable_access_contacts_content))
            .setTopButton(getString(R.string.go_to_settings)) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The "package" URI points the settings screen at this app's own details page.
                    data = Uri.fromParts("package", packageName, null)
                }
                startActivity(intent)
            }
            .show()
    }
    
    /**
     * Updates the Restore button state based on selection.
     * Button is disabled (gray) only if all checkboxes (contacts, gallery and documents) are unchecked,
     * otherwise it is enabled.
     */
    fun updateRestoreButtonState() {
        // This is disabled only when all three states equal uncheck. For example, with contacts
        // unchecked, gallery checked and documents unchecked, the button is enabled. A state with
        // no value yet does not equal uncheck, so it counts as selected.
        val hasSelection = !(copyFromDriveViewModel.contactsState.value == R.mipmap.uncheck &&
                          copyFromDriveViewModel.galleryState.value == R.mipmap.uncheck &&
                          copyFromDriveViewModel.documentsState.value == R.mipmap.uncheck)
        
        if (hasSelection) {
            binding.btnRestore.setBackgroundResource(R.drawable.rounded_corner_black_background)
            binding.btnRestore.setTextColor(Color.WHITE)
            binding.btnRestore.isEnabled = true
        } else {
            binding.btnRestore.setBackgroundResource(R.drawable.rounded_corner_disable_background)
            // This is the gray text color used for the disabled state.
            binding.btnRestore.setTextColor(Color.parseColor("#9E9E9E"))
            binding.btnRestore.isEnabled = false
        }
    }
}
