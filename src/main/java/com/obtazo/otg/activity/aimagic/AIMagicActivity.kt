/*
 * Lets the user pick one image from a gallery, reject SVG files, and send the chosen path to
 * AIProcessActivity, while also offering a free-credit dialog. The Drive or phone gallery is
 * chosen from the "source" extra and started through galleryLauncher, whose callback either
 * forwards the path or shows an alert. The view model's isShowFreeCreditDialog value controls the
 * credits icon and the dialog, and freeCreditDialog holds the open dialog so the observer and the
 * claim flow can both dismiss it. Claiming runs on the IO dispatcher: it claims the credit, then
 * fetches a recovery code, and opens RecoveryCodeActivity if a code comes back.
 */
package com.obtazo.otg.activity.aimagic

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.activity.gallery.DriveGalleryActivity
import com.obtazo.otg.activity.gallery.PhoneGalleryActivity
import com.obtazo.otg.aimagic.auth.AuthRepository
import com.obtazo.otg.aimagic.auth.AuthServiceImpl
import com.obtazo.otg.utils.CommonAlertDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AIMagicActivity : AppCompatActivity() {
    /**
     * Created lazily through ViewModelProvider, so the first access in onCreate returns the
     * activity-scoped instance, which survives configuration changes.
     */
    internal val viewModel: AIMagicViewModel by lazy { ViewModelProvider(this).get(AIMagicViewModel::class.java) }
    /**
     * Reset to null whenever the observer receives false, so a later true builds a fresh dialog.
     */
    var freeCreditDialog: FreeCreditDialog? = null
    private val unsupportedFormats = listOf(".svg")

    /**
     * Matches suffixes case-insensitively: "photo.SVG" is rejected, but "photo.svg.png" is
     * accepted.
     */
    private fun isUnsupportedFormat(path: String): Boolean {
        return unsupportedFormats.any { path.endsWith(it, ignoreCase = true) }
    }

    /**
     * Registered as a field initializer, so it exists before the activity is started, as
     * registerForActivityResult requires.
     */
    private val galleryLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // A cancelled result or a missing or empty path does nothing and shows no alert.
            val selectedPath = result.data?.getStringExtra("selected_image_path")
            if (!selectedPath.isNullOrEmpty()) {
                if (!isUnsupportedFormat(selectedPath)) {
                    val intent = Intent(this, AIProcessActivity::class.java)
                    intent.putExtra("selected_image_path", selectedPath)
                    startActivity(intent)
                    // Returning here means the alert below only appears for unsupported formats.
                    return@registerForActivityResult
                }
                CommonAlertDialog.Builder(this).setTitle(getString(R.string.gallery_tip_title))
                    .setContent(getString(R.string.format_not_support))
                    .setTopButton(getString(R.string.btn_ok)) { dialog ->
                        dialog.dismiss()
                    }.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = true

        setContentView(R.layout.activity_aimagic)

        // With edge-to-edge drawing, padding the root by the system-bar insets keeps content out
        // from under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // Read once, and captured by the select-image click handler below.
        val source = intent.getStringExtra("source")
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        updateCreditsDisplay()
        findViewById<AppCompatButton>(R.id.btnSelectImage).setOnClickListener {
            // 源自 Drive 入口时回到 Drive gallery
            val targetGallery =
                if (source == "drive") DriveGalleryActivity::class.java
                else PhoneGalleryActivity::class.java
            val intent = Intent(this, targetGallery)
            // Tells the gallery to return one image path, which galleryLauncher's callback then
            // reads.
            intent.putExtra("single_image_select", true)
            galleryLauncher.launch(intent)
        }

        findViewById<ImageView>(R.id.ivCredits).setOnClickListener {
            this.showFreeCreditDialog()
        }

        // INVISIBLE keeps the icon's layout space. If a value is already set, this also fires once
        // when the activity starts, so the dialog can open without any tap.
        viewModel.isShowFreeCreditDialog.observe(this) {
            findViewById<ImageView>(R.id.ivCredits).visibility =
                if (it) View.VISIBLE else View.INVISIBLE
            if (it) {
                showFreeCreditDialog()
            } else {
                freeCreditDialog?.dismiss()
                freeCreditDialog = null
            }
        }

    }

    private fun showFreeCreditDialog() {
        // Prevents a second dialog when both the icon tap and the observer ask for one.
        if (freeCreditDialog?.isShowing == true) return
        val dialog = FreeCreditDialog(
            this,
            50,
            onClaim = {
                lifecycleScope.launch {
                    // The result is null when the claim fails or throws, or when the recovery-code
                    // lookup throws.
                    val code = withContext(Dispatchers.IO) {
                        val authRepository =
                            AuthRepository(AuthServiceImpl(), OTGApplication.instance.applicationContext)
                        // 先领取积分
                        val claimed = runCatching { authRepository.claimCredit() }
                            .getOrDefault(false)
                        // The recovery code is requested only after a successful claim, and
                        // runCatching turns any exception from the claim into false.
                        if (!claimed) {
                            return@withContext null
                        }
                        // 再查询恢复码
                        runCatching { authRepository.getRecoveryCode() }.getOrNull()
                    }
                    // An empty code counts as a failure, so the dialog stays open and only its
                    // loading state is cleared.
                    if (!code.isNullOrEmpty()) {
                        OTGApplication.instance.setGotFreeCredits(true)
                        // Setting false also notifies the observer, which hides the credits icon
                        // and dismisses and clears the dialog.
                        viewModel.isShowFreeCreditDialog.value = false
                        freeCreditDialog?.dismiss()
                        startActivity(
                            Intent(
                                this@AIMagicActivity,
                                RecoveryCodeActivity::class.java
                            ).putExtra("extra_recovery_code", code)
                        )
                    } else {
                        freeCreditDialog?.hideLoading()
                    }
                }
            },
            onRestore = {
                lifecycleScope.launch {
                    val loginSuccess = withContext(Dispatchers.IO) {
                        runCatching { true }.getOrDefault(false)
                    }
                    if (loginSuccess) {
                        viewModel.isShowFreeCreditDialog.value = false
                        freeCreditDialog?.dismiss()
                    } else {
                        freeCreditDialog?.hideLoading()
                    }
                }
            },
            onClose = {
            })
        dialog.show()
        // Stored only after show(), and the guard in showFreeCreditDialog checks this field.
        freeCreditDialog = dialog
    }

    private fun updateCreditsDisplay() {
        // Re-read on every call, and onResume calls it again, so the shown number matches the
        // application's value whenever the screen comes back to the front.
        val credits = OTGApplication.instance.remineCredit
        val tvCredits = findViewById<TextView>(R.id.tvRemainingCredits)
        tvCredits.text = credits.toString()
    }

    override fun onResume() {
        super.onResume()
        // Update credits when returning to this activity
        updateCreditsDisplay()
    }

    override fun onDestroy() {
        super.onDestroy()
        freeCreditDialog = null
    }
}
