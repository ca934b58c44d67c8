/*
 * Shows the settings screen, which holds an AI credit balance, switches for backup sources and a
 * keep-awake flag, and links to support, legal and FAQ pages. onCreate sets up edge-to-edge
 * drawing, then initViews wires every control, then refreshCredits loads the balance off the main
 * thread. Two scroll layouts act as in-screen pages: the smart backup page replaces the main page,
 * and handleBackPress swaps them back before it lets the activity close. The credit label is
 * rewritten both after the login/refresh coroutine and whenever a launched recovery screen
 * returns.
 */
package com.obtazo.otg.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.activity.aimagic.AIMagicActivity
import com.obtazo.otg.activity.aimagic.RecoverCreditsActivity
import com.obtazo.otg.activity.aimagic.RecoveryCodeActivity
import com.obtazo.otg.aimagic.auth.AuthRepository
import com.obtazo.otg.aimagic.auth.AuthServiceImpl
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.datastore.BackupSourceModel
import com.obtazo.otg.utils.CommonAlertDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.tbruyelle.rxpermissions2.Permission

class SettingsActivity : AppCompatActivity() {
    private var layoutMainSettings: ScrollView? = null
    private var layoutSmartBackup: ScrollView? = null
    private var switchPhotos: Switch? = null
    private var switchVideos: Switch? = null
    private var switchAudios: Switch? = null
    private var switchContacts: Switch? = null
    private var switchScreen: Switch? = null
    /**
     * Stays null until initViews runs, which is why every write to it uses a safe call.
     */
    var tvCreditsAvailable: TextView? = null
    /**
     * Built on first use, which happens inside the IO coroutine of refreshCredits, so the
     * repository is never constructed on the main thread.
     */
    private val authRepository by lazy {
        AuthRepository(
            AuthServiceImpl(),
            OTGApplication.instance.applicationContext
        )
    }
    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. The result code is ignored and the balance is reread from the
     * application object, so the label refreshes whether the launched screen finished normally or
     * was cancelled.
     */
    private val recoverCreditsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        val credits = OTGApplication.instance.remineCredit
        tvCreditsAvailable?.text = getString(R.string.settings_credits_available, credits)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Content draws behind the status bar after enableEdgeToEdge, so dark status bar icons are
        // requested to keep them readable on the light layout.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            true

        setContentView(R.layout.activity_settings)

        // Only top and bottom padding follow the system bar insets, while the horizontal padding
        // from the layout is kept; returning the insets unchanged still lets child views receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                v.paddingLeft,
                systemBars.top,
                v.paddingRight,
                systemBars.bottom
            )
            insets
        }

        initViews()
        refreshCredits()
    }

    private fun initViews() {
        layoutMainSettings = findViewById(R.id.layoutMainSettings)
        layoutSmartBackup = findViewById(R.id.layoutSmartBackup)

        val btnBack = findViewById<ImageView>(R.id.btnBack)
        val btnSmartBackup = findViewById<LinearLayout>(R.id.btnSmartBackup)
        val tvVersion = findViewById<TextView>(R.id.tvAppVersion)
        val btnSupport = findViewById<LinearLayout>(R.id.btnSupport)
        val btnPrivacy = findViewById<LinearLayout>(R.id.btnPrivacy)
        val btnEULA = findViewById<LinearLayout>(R.id.btnEULA)
        val btnFAQ = findViewById<LinearLayout>(R.id.btnFAQ)
        val btnAIMagicCredits = findViewById<LinearLayout>(R.id.btnAIMagicCredits)
        val btnBuyCredits = findViewById<Button>(R.id.btnBuyCredits)
        val btnRestoreCredits = findViewById<LinearLayout>(R.id.btnRestoreCredits)
        val btnRecoveryCode = findViewById<LinearLayout>(R.id.btnRecoveryCode)
        tvCreditsAvailable = findViewById(R.id.tvCreditsAvailable)

        // Only one of the two entries is ever visible: with a stored recovery code the user can
        // view it, and without one they can restore credits instead.
        if (OTGApplication.instance.hasRecoverCode()) {
            btnRecoveryCode?.visibility = View.VISIBLE
            btnRestoreCredits?.visibility = View.GONE
        } else {
            btnRecoveryCode?.visibility = View.GONE
            btnRestoreCredits?.visibility = View.VISIBLE
        }

        btnAIMagicCredits.setOnClickListener { openAIMagic() }
        btnBuyCredits.setOnClickListener { }
        btnRestoreCredits.setOnClickListener {
            recoverCreditsLauncher.launch(Intent(this, RecoverCreditsActivity::class.java))
        }
        // Opens the recovery code screen in view-only mode through the shared launcher, so the
        // balance is reread when it returns.
        btnRecoveryCode?.setOnClickListener {
            val recoveryCode = OTGApplication.instance.recoveryCode
            val intent = Intent(this, RecoveryCodeActivity::class.java).apply {
                putExtra("extra_recovery_code", recoveryCode)
                putExtra("extra_view_only", true)
            }
            recoverCreditsLauncher.launch(intent)
        }

        // 显示版本号
        try {
            // Flags 0 asks for no extra package details, since only versionName is used; the label
            // reads the app name, a line break, then "V " and the version. If the lookup fails,
            // the label keeps its layout text.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            tvVersion.text = getString(R.string.app_name) + "\n" + "V " + packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        switchPhotos = findViewById(R.id.switchPhotos)
        switchVideos = findViewById(R.id.switchVideos)
        switchAudios = findViewById(R.id.switchAudios)
        switchContacts = findViewById(R.id.switchContacts)
        switchScreen =findViewById(R.id.switchScreen)

        // Switch states are loaded before any listener is attached, so setting isChecked here does
        // not write the values straight back to the store.
        switchPhotos!!.isChecked = BackupSourceModel.isSourceSelected(SourceType.Photo)
        switchVideos!!.isChecked = BackupSourceModel.isSourceSelected(SourceType.Video)
        switchAudios!!.isChecked = BackupSourceModel.isSourceSelected(SourceType.Music)
        switchContacts!!.isChecked = BackupSourceModel.isSourceSelected(SourceType.Contact)
        switchScreen!!.isChecked = OTGApplication.instance.awake

        switchPhotos!!.setOnCheckedChangeListener { _, isChecked ->
            BackupSourceModel.setSourceSelected(SourceType.Photo,isChecked)
        }

        switchVideos!!.setOnCheckedChangeListener { _, isChecked ->
            BackupSourceModel.setSourceSelected(SourceType.Video, isChecked)
        }

        switchAudios!!.setOnCheckedChangeListener { _, isChecked ->
            BackupSourceModel.setSourceSelected(SourceType.Music, isChecked)
        }

        // Only switching contacts on needs the READ_CONTACTS permission; switching it off just
        // clears the stored selection.
        switchContacts!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // requestEachCombined emits one Permission that merges all requested permissions,
                // which here is simply the READ_CONTACTS result.
                RxPermissions(this).requestEachCombined(Manifest.permission.READ_CONTACTS)
                    .subscribe { permission: Permission ->
                        if (permission.granted) {
                            BackupSourceModel.setSourceSelected(SourceType.Contact, true)
                        } else {
                            // Unchecking here fires this same listener with false, which runs the
                            // else branch and stores false as well.
                            switchContacts!!.isChecked = false
                            BackupSourceModel.setSourceSelected(SourceType.Contact, false)
                            // When a denied permission no longer needs a rationale, the system
                            // will not prompt again, so the user is sent toward the app's system
                            // settings instead.
                            if (!permission.shouldShowRequestPermissionRationale) {
                                showPermissionSettingsDialog()
                            }
                        }
                    }
            } else {
                BackupSourceModel.setSourceSelected(SourceType.Contact, false)
            }
        }

        switchScreen!!.setOnCheckedChangeListener { _, isChecked ->
            OTGApplication.instance.awake = isChecked
        }

        // Smart backup is a page swap inside this activity, not a new screen, so back navigation
        // has to undo it by hand.
        btnSmartBackup.setOnClickListener {
            layoutMainSettings!!.visibility = View.GONE
            layoutSmartBackup!!.visibility = View.VISIBLE
        }

        btnSupport.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/en/support"))
            startActivity(intent)
        }
        btnPrivacy.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/en/article/privacy-policy"))
            startActivity(intent)
        }
        btnEULA.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/en/article/general-terms"))
            startActivity(intent)
        }
        btnFAQ.setOnClickListener {
                startActivity(Intent(this@SettingsActivity, FaqActivity::class.java))
        }

        btnBack.setOnClickListener {
            handleBackPress()
        }
    }

    /**
     * The coroutine is tied to the activity lifecycle and is cancelled if the activity is
     * destroyed first. Login is ensured before the refresh, and the label then reads remineCredit
     * from the application object rather than any value returned by the repository.
     */
    private fun refreshCredits() {
        lifecycleScope.launch(Dispatchers.IO) {
            authRepository.ensureLogin()
            authRepository.refreshCredits()
            withContext(Dispatchers.Main) {
                val credits = OTGApplication.instance.remineCredit
                tvCreditsAvailable?.text = getString(R.string.settings_credits_available, credits)
            }
        }
    }

    private fun openAIMagic() {
        startActivity(Intent(this, AIMagicActivity::class.java))
    }

    /**
     * The dialog's single button opens this app's system details page, identified by a "package"
     * scheme URI built from packageName.
     */
    private fun showPermissionSettingsDialog() {
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.enable_access_contacts_title))
            .setContent(getString(R.string.enable_access_contacts_content))
            .setTopButton(getString(R.string.go_to_settings)) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            .show()
    }

    /**
     * System back and the toolbar back button share handleBackPress, so both leave the smart
     * backup page before closing the screen.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * When the smart backup page is showing, it is hidden and the main page restored; otherwise
     * the default back behaviour finishes the activity.
     */
    private fun handleBackPress() {
        if (layoutSmartBackup!!.visibility == View.VISIBLE) {
            layoutSmartBackup!!.visibility = View.GONE
            layoutMainSettings!!.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }
}
