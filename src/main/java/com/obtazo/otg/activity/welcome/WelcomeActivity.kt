/*
 * Runs a first-launch onboarding pager whose pages ask for contacts access, verify the product by
 * QR code or serial number, ask for storage access, and finally open MainActivity. setupViewPager
 * builds the page list and one click handler, and WelcomeAdapter binds each page and reports
 * button taps to that handler with the page position. Activity-result launchers handle the
 * scanner, camera-permission and settings round-trips, and their callbacks move the pager by
 * hard-coded indices that match the four-page list. Video views started during binding are
 * collected in activeVideoViews and stopped when the activity is destroyed.
 */
package com.obtazo.otg.activity.welcome

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.activity.MainActivity
import com.obtazo.otg.activity.qrcode.CameraPermissionDenyActivity
import com.obtazo.otg.activity.qrcode.EnterSerialNumberActivity
import com.obtazo.otg.activity.qrcode.QRCodeVerifier
import com.obtazo.otg.activity.qrcode.ScanQrCodeActivity
import com.obtazo.otg.utils.CommonAlertDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlin.system.exitProcess

class WelcomeActivity : AppCompatActivity() {

    /**
     * Assigned in initViews; the launcher callbacks and page actions all use it, so it must be set
     * before any page can be clicked.
     */
    private lateinit var viewPager: ViewPager2
    /**
     * Five dots shown cumulatively by updateIndicators; there is no fixed link to the number of
     * pages.
     */
    private lateinit var indicator1: View
    private lateinit var indicator2: View
    private lateinit var indicator3: View
    private lateinit var indicator4: View
    private lateinit var indicator5: View

    /**
     * The launchers are registered as property initializers, which run during construction, so
     * they exist before the activity is started, as registerForActivityResult requires.
     */
    private val manageFilesPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Index 3 is the last page ("All Set") of the four-page list. The jump happens whatever
        // the user chose on the settings screen, because the result is not inspected.
        viewPager.currentItem = 3
    }

    /**
     * Shared by the QR scanner, the serial-number screen and the camera-denied screen, so a code
     * string from any of them is verified the same way.
     */
    private val scanQrCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val code = result.data?.getStringExtra("extra_qr_code_result")
            // A null or empty code, or a result other than RESULT_OK, changes nothing and leaves
            // the user on the verify page.
            if (code?.isNotEmpty() == true) {
                val success = QRCodeVerifier.verify(code)
                val tempCode = QRCodeVerifier.isTempCode(code)
                // There are four outcomes: a failed temporary code or a failed normal code each
                // shows its own error dialog, a verified temporary code shows a dialog that
                // advances on OK, and a verified normal code advances at once.
                if (!success) {
                    if (tempCode) {
                        showTempCodeFailedDialog()
                    } else {
                        showQRCodeErrorDialog()
                    }
                } else {
                    // The verification state is stored on the application object rather than in
                    // this activity, so it outlives this screen.
                    OTGApplication.instance.setCodeVerified(true)
                    OTGApplication.instance.verifiedWithTemp = tempCode
                    if (tempCode) {
                        showTempCodeSuccessDialog()
                    } else {
                        // Index 2 is the storage page that follows the verify page.
                        viewPager.setCurrentItem(2)
                    }
                }
            }
        }
    }

    /**
     * Runs only when the camera permission was missing on the scan page. A grant goes straight on
     * to the scanner.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            val intent = Intent(this, ScanQrCodeActivity::class.java)
            scanQrCodeLauncher.launch(intent)
        } else {
            // After a denial, a false rationale flag means the system will no longer show the
            // prompt, so the deny screen is opened instead. It goes through scanQrCodeLauncher so
            // any code it returns is still verified.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                val intent = Intent(this, CameraPermissionDenyActivity::class.java)
                scanQrCodeLauncher.launch(intent)
            } else {
                // When a rationale could still be shown, the user only sees a toast and stays on
                // the page to try again.
                Toast.makeText(this, "Camera permission is required", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Filled in onBindViewHolder and emptied in onDestroy.
     */
    private val activeVideoViews = mutableListOf<VideoView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_welcome)
        // With edge-to-edge enabled, the root view is padded by the system bar insets so content
        // is not drawn under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // Must run before setupViewPager, which sets the adapter and callback on viewPager.
        initViews()
        setupViewPager()
    }

    private fun initViews() {
        viewPager = findViewById(R.id.view_pager)
        indicator1 = findViewById(R.id.indicator_1)
        indicator2 = findViewById(R.id.indicator_2)
        indicator3 = findViewById(R.id.indicator_3)
        indicator4 = findViewById(R.id.indicator_4)
        indicator5 = findViewById(R.id.indicator_5)
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    private fun showQRCodeErrorDialog() {
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.invalid_qr_code))
            .setContent(getString(R.string.invalid_qr_code_body))
            .setTopButton(getString(R.string.btn_ok)) {}
            .show()
            .setCancelable(false)
    }

    private fun showTempCodeFailedDialog() {
        CommonAlertDialog.Builder(this)
            .setTitle(getString(R.string.invalid_qr_code))
            .setContent(getString(R.string.temp_qr_code_alert_message))
            .setTopButton(getString(R.string.btn_ok)) {}
            .show()
            .setCancelable(false)
    }

    /**
     * This dialog has no title, unlike the two error dialogs. The pager advances only when OK is
     * pressed, and setCancelable(false) keeps the user from dismissing it without pressing OK.
     */
    private fun showTempCodeSuccessDialog() {
        CommonAlertDialog.Builder(this)
            .setContent(getString(R.string.temp_qr_code_alert_message))
            .setTopButton(getString(R.string.btn_ok)) {
                viewPager.setCurrentItem(2)
            }
            .show()
            .setCancelable(false)
    }

    /**
     * The page order here fixes the indices used elsewhere: 0 contacts, 1 verify, 2 storage, 3 All
     * Set. Both branches of the version check add exactly one page at index 2.
     */
    private fun setupViewPager() {

        val pages = mutableListOf<WelcomePage>()

        pages.add(
            WelcomePage(
                imageResId = R.mipmap.contacts_permission,
                titleResId = R.string.welcome_secure_contacts_title,
                descriptionResId = R.string.welcome_secure_contacts_desc,
                primaryButtonTextResId = R.string.welcome_btn_allow,
                onAllow = { currentIndex ->
                    RxPermissions(this).request(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                    ).subscribe {
                        // The emitted grant result is not examined, so the pager moves to the next
                        // index after the system dialog whether or not access was granted.
                        viewPager.setCurrentItem(currentIndex + 1)
                    }
                }
            )
        )

        // Scanning never advances the pager here. Only a verified result in scanQrCodeLauncher
        // moves on to page 2. The text link opens the serial screen through the same launcher;
        // the secondary button (Skip) goes through the generic "SECONDARY" action.
        pages.add(
            WelcomePage(
                imageResId = R.mipmap.scan_qrcode,
                titleResId = R.string.verify_your_product,
                descriptionResId = R.string.verify_your_product_body,
                primaryButtonTextResId = R.string.scan_qr_code,
                eventTextResId = R.string.enter_serial_number_manually,
                onAllow = { currentIndex ->
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        val intent = Intent(this, ScanQrCodeActivity::class.java)
                        scanQrCodeLauncher.launch(intent)
                    } else {
                        requestPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                },
                onTextEvent = {
                    val intent = Intent(this, EnterSerialNumberActivity::class.java)
                    scanQrCodeLauncher.launch(intent)
                }
            )
        )

        // Greater than Q means API 30 and up, where storage access is granted on the system
        // all-files-access screen instead of at runtime. The page shows a looping tutorial video
        // and sets imageResId to 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            pages.add(
                WelcomePage(
                    imageResId = 0,
                    videoResId = R.raw.tutorial,
                    titleResId = R.string.welcome_link_drive_title,
                    descriptionResId = R.string.welcome_link_drive_desc,
                    primaryButtonTextResId = R.string.welcome_btn_allow,
                    onAllow = {
                        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        intent.data = android.net.Uri.parse("package:$packageName")
                        manageFilesPermissionLauncher.launch(intent)
                    }
                )
            )
        } else {
            pages.add(
                WelcomePage(
                    imageResId = R.mipmap.media_permission,
                    titleResId = R.string.welcome_protect_memories_title,
                    descriptionResId = R.string.welcome_protect_memories_desc,
                    primaryButtonTextResId = R.string.welcome_btn_allow,
                    onAllow = { currentIndex ->
                        RxPermissions(this).request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe {
                            // As on the contacts page, the pager advances from index 2 to 3 once
                            // the request completes, regardless of the outcome.
                            viewPager.setCurrentItem(currentIndex + 1)
                        }
                    }
                )
            )
        }

        pages.add(
            WelcomePage(
                imageResId = R.mipmap.all_set,
                titleResId = R.string.welcome_all_set_title,
                descriptionResId = R.string.welcome_all_set_desc,
                primaryButtonTextResId = R.string.welcome_btn_go_to_dashboard,
                showSecondaryButton = false
            )
        )

        // Click handling for the page buttons
        val onAction: (String, Int) -> Unit = { actionType: String, position: Int ->
            if (actionType == "PRIMARY") {
                // With four pages, positions 0 to 2 run their own onAllow, and only position 3
                // leaves onboarding.
                if (position < pages.size - 1) {
                    // Trigger the specific action of the current card
                    val targetPage = pages[position]
                    targetPage.onAllow?.invoke(position)
                } else {
                    // Last Page (All Set)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // When all-files access is held, MainActivity is started in a fresh task
                        // and this process is then terminated, so the app continues in a new
                        // process. Otherwise MainActivity is simply started after finishing this
                        // activity.
                        if (Environment.isExternalStorageManager()) {
                            // Restart the whole app process
                            val mStartActivity = Intent(this, MainActivity::class.java)
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(mStartActivity);
                            Process.killProcess(Process.myPid());
                            exitProcess(0)
                        } else {
                            finish()
                            startActivity(Intent(this, MainActivity::class.java))
                        }
                    } else {
                        finish()
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                }
            } else if (actionType == "SECONDARY") {
                // Secondary moves forward one page with no permission request or verification. On
                // the last page it does nothing, although that page's button is hidden anyway.
                if (position < pages.size - 1) {
                    viewPager.setCurrentItem(position + 1)
                }
            }
        }

        val adapter = WelcomeAdapter(pages, onAction)

        viewPager.adapter = adapter

        // Indicators change only through page selection, whether the user swipes or setCurrentItem
        // is called from a callback.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateIndicators(position)
            }
        })
    }

    /**
     * Each dot fills once the position reaches its index, so position 2 lights dots 1 to 3 and
     * leaves dots 4 and 5 inactive.
     */
    private fun updateIndicators(position: Int) {
        indicator1.setBackgroundResource(if (position >= 0) R.drawable.indicator_active else R.drawable.indicator_inactive)
        indicator2.setBackgroundResource(if (position >= 1) R.drawable.indicator_active else R.drawable.indicator_inactive)
        indicator3.setBackgroundResource(if (position >= 2) R.drawable.indicator_active else R.drawable.indicator_inactive)
        indicator4.setBackgroundResource(if (position >= 3) R.drawable.indicator_active else R.drawable.indicator_inactive)
        indicator5.setBackgroundResource(if (position >= 4) R.drawable.indicator_active else R.drawable.indicator_inactive)
    }

    /**
     * Declared inner so that binding can read packageName and add to the activity's
     * activeVideoViews.
     */
    inner class WelcomeAdapter(
        private val pages: List<WelcomePage>,
        private val onActionClick: (String, Int) -> Unit
    ) : RecyclerView.Adapter<WelcomeAdapter.WelcomeViewHolder>() {

        /**
         * Every page uses the same layout. The image and the video share one slot, and
         * onBindViewHolder makes exactly one of them visible when the page has either resource.
         */
        inner class WelcomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivIllustration: ImageView = itemView.findViewById(R.id.iv_illustration)
            val vvIllustration: VideoView = itemView.findViewById(R.id.vv_illustration)
            val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
            val tvDescription: TextView = itemView.findViewById(R.id.tv_description)
            val tvEventText: TextView = itemView.findViewById(R.id.tv_text_button)
            val btnPrimary: Button = itemView.findViewById(R.id.btn_primary)
            val btnSecondary: Button = itemView.findViewById(R.id.btn_secondary)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelcomeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.welcome_media_permission_layout, parent, false
            )
            return WelcomeViewHolder(view)
        }

        override fun onBindViewHolder(holder: WelcomeViewHolder, position: Int) {
            val page = pages[position]
            // A nonzero videoResId takes priority over imageResId. If both are 0, neither
            // illustration view has its visibility changed.
            if (page.videoResId != 0) {
                holder.ivIllustration.visibility = View.GONE
                holder.vvIllustration.visibility = View.VISIBLE
                // An android.resource URI with the raw resource id lets VideoView play the bundled
                // video without copying it to a file.
                val path = "android.resource://$packageName/${page.videoResId}"
                holder.vvIllustration.setVideoURI(path.toUri())
                holder.vvIllustration.setOnPreparedListener { mediaPlayer ->
                    mediaPlayer.isLooping = true
                    mediaPlayer.start()
                }
                // Track it so we can stop it later in onDestroy
                if (!activeVideoViews.contains(holder.vvIllustration)) {
                    activeVideoViews.add(holder.vvIllustration)
                }
            } else if (page.imageResId != 0) {
                // Handle images
                holder.vvIllustration.visibility = View.GONE
                // Needed because holders are recycled: a view that last showed the video page
                // could otherwise keep playing behind the image.
                holder.vvIllustration.stopPlayback() // Stop any leftover video
                holder.ivIllustration.visibility = View.VISIBLE

                holder.ivIllustration.setImageResource(page.imageResId)
            }
            // When the id is 0, the text view's text and click listener are not reset here, so it
            // keeps whatever the layout or an earlier bind set.
            if (page.eventTextResId != 0) {
                holder.tvEventText.setText(page.eventTextResId)
                holder.tvEventText.setOnClickListener {
                    page.onTextEvent?.invoke()
                }
            }
            holder.tvTitle.setText(page.titleResId)
            holder.tvDescription.setText(page.descriptionResId)
            holder.btnPrimary.setText(page.primaryButtonTextResId)
            // secondaryButtonTextResId is set even when the button is hidden on the next line.
            holder.btnSecondary.setText(page.secondaryButtonTextResId)
            holder.btnSecondary.visibility = if (!page.showSecondaryButton) View.GONE else View.VISIBLE
            // Setup click listeners
            holder.btnPrimary.setOnClickListener { onActionClick("PRIMARY", position) }
            holder.btnSecondary.setOnClickListener { onActionClick("SECONDARY", position) }

        }

        override fun getItemCount() = pages.size
    }
    /**
     * Stops every video that was ever bound, whether or not it is still on screen, and clears the
     * list so the views are no longer referenced.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stop all videos
        activeVideoViews.forEach { it.stopPlayback() }
        activeVideoViews.clear()
    }
}
