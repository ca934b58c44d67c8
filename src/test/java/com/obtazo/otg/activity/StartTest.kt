/*
 * Drives the first-run flow under Robolectric: splash timing, privacy consent, the welcome pager,
 * and the serial-number, camera-denied and QR-scan screens that hand a code back. The helpers
 * start activities through their full lifecycle and advance the paused main looper by virtual
 * time. They then read the next started activity, or the finishing result, from Robolectric
 * shadows. Screens that return a code are checked by assertReturns, which expects RESULT_OK with
 * the code under the shared extra key. Within a test, flags stored on the application by one
 * screen, such as isPrivacyAgreed or isCodeVerified, are what the next screen reads.
 */
package com.obtazo.otg.activity

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.camera.core.CameraStandIn
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.activity.qrcode.CameraPermissionDenyActivity
import com.obtazo.otg.activity.qrcode.EnterSerialNumberActivity
import com.obtazo.otg.activity.qrcode.QRCodeVerifier
import com.obtazo.otg.activity.qrcode.ScanQrCodeActivity
import com.obtazo.otg.activity.welcome.PrivacyActivity
import com.obtazo.otg.activity.welcome.WelcomeActivity
import com.obtazo.otg.utils.CommonAlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** First run: splash, privacy, welcome pages, and the product verification screens. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A getter, so each use reads OTGApplication.instance at that moment instead of a value
     * captured when the test object was built.
     */
    private val app get() = OTGApplication.instance
    /**
     * Extra name under which the code screens return a scanned or typed code; tests read it from
     * results and also put it into the results they fake.
     */
    private val key = "extra_qr_code_result"

    /**
     * The main looper is paused, so posted delays run only when the clock moves; idleFor advances
     * virtual time by ms and runs everything due, e.g. idle(900) runs work posted with delays up
     * to 900 ms.
     */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * setup() takes the activity through create, start, resume and visible, so views and click
     * listeners are ready when it is returned.
     */
    private fun <T : Activity> start(c: Class<T>) = Robolectric.buildActivity(c).setup().get()
    /**
     * nextStartedActivity removes the intent it returns, so a second call sees the following start
     * or null; the safe calls turn "nothing started" into null instead of an exception.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView at child 0; the holder for
     * currentItem gives the page on screen, and the !! fails the test if that page has no holder.
     */
    private fun WelcomeActivity.view(id: Int): View = findViewById<ViewPager2>(R.id.view_pager).let {
        (it.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(it.currentItem)!!.itemView.findViewById(id)
    }
    /**
     * Idling after the click lets posted page changes and permission requests run before the next
     * assertion.
     */
    private fun WelcomeActivity.click(id: Int) { view(id).performClick(); idle() }
    private fun WelcomeActivity.title() = (view(R.id.tv_title) as TextView).text.toString()

    /**
     * Answers the last runtime permission request with the same result for every permission it
     * asked for, e.g. two permissions and DENIED give [DENIED, DENIED], then idles so the
     * activity's reaction runs.
     */
    private fun answer(a: Activity, result: Int) {
        val r = shadowOf(a).lastRequestedPermission
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, IntArray(r.requestedPermissions.size) { result })
        idle()
    }

    /**
     * A screen that returns a code must be finishing, with RESULT_OK and the code under key.
     */
    private fun assertReturns(code: String, a: Activity) {
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(code, shadowOf(a).resultIntent.getStringExtra(key))
    }

    @Test
    fun splashWaitsOneSecondThenOpensPrivacyOnFirstRun() {
        val splash = start(SplashActivity::class.java)
        // 900 ms and then 200 ms more bracket the one-second delay: nothing has started at 900 ms,
        // and the privacy screen has started by 1100 ms.
        idle(900)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(200)
        assertEquals(PrivacyActivity::class.java.name, next(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeingStoresFlagOpensWelcomeAndSplashThenGoesToHub() {
        val privacy = start(PrivacyActivity::class.java)
        // Agreeing stores the flag and opens the welcome pages; a second splash then reads the
        // flag and goes to MainActivity instead of privacy.
        privacy.findViewById<View>(R.id.btnAgree).performClick()
        assertTrue(app.isPrivacyAgreed)
        assertEquals(WelcomeActivity::class.java.name, next(privacy))
        assertTrue(privacy.isFinishing)

        val splash = start(SplashActivity::class.java)
        idle(1100)
        assertEquals(MainActivity::class.java.name, next(splash))
    }

    @Test
    fun welcomePagesLeadToHub() {
        // A phone's shared storage, without all-files access (granted, the last page would end the process).
        ShadowEnvironment.addExternalDir("emulated/0")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_DEFAULT)
        val w = start(WelcomeActivity::class.java)
        assertEquals(app.getString(R.string.welcome_secure_contacts_title), w.title())
        w.click(R.id.btn_primary)
        answer(w, PackageManager.PERMISSION_DENIED) // moves on whatever the answer
        assertEquals(app.getString(R.string.verify_your_product), w.title())
        assertEquals(app.getString(R.string.welcome_btn_skip), (w.view(R.id.btn_secondary) as TextView).text.toString())
        w.click(R.id.tv_text_button) // "Enter serial number manually"
        // Manual entry is started for a result while the verification page stays on screen.
        assertEquals(EnterSerialNumberActivity::class.java.name, shadowOf(w).nextStartedActivityForResult.intent.component?.className)
        w.click(R.id.btn_secondary)
        assertEquals(app.getString(R.string.welcome_link_drive_title), w.title())
        w.click(R.id.btn_primary)
        // The drive page requests all-files access through the system settings screen; even a
        // cancelled result moves on to the last page.
        val access = shadowOf(w).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, access.action)
        shadowOf(w).receiveResult(access, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(app.getString(R.string.welcome_all_set_title), w.title())
        w.click(R.id.btn_primary)
        assertTrue(w.isFinishing)
        assertEquals(MainActivity::class.java.name, next(w))
    }

    @Test
    fun serialAndDenyScreensReturnTheTypedCode() {
        val enter = start(EnterSerialNumberActivity::class.java)
        // Verify with an empty field keeps the screen open and shows the hint.
        enter.findViewById<View>(R.id.btnVerify).performClick()
        assertFalse(enter.isFinishing)
        assertTrue(enter.findViewById<View>(R.id.tvHint).isShown)
        // Surrounding spaces are trimmed, so " AB12 " comes back as "AB12".
        enter.findViewById<EditText>(R.id.etSerialNumber).setText(" AB12 ")
        enter.findViewById<View>(R.id.btnVerify).performClick()
        assertReturns("AB12", enter)

        val deny = start(CameraPermissionDenyActivity::class.java)
        deny.findViewById<View>(R.id.btnEnterSerialNumber).performClick()
        val typing = shadowOf(deny).nextStartedActivityForResult.intent
        assertEquals(EnterSerialNumberActivity::class.java.name, typing.component?.className)
        // The deny screen passes on a code typed on the serial screen as its own result.
        shadowOf(deny).receiveResult(typing, Activity.RESULT_OK, Intent().putExtra(key, "AB12"))
        idle()
        assertReturns("AB12", deny)
    }

    @Test
    fun scanReturnsTheQrTextTheCameraSees() {
        // Encodes "SCAN-42" into a 200x200 bit matrix and paints set modules black (0) and the
        // rest white (0xffffff), then saves the image as a PNG in the cache directory.
        val m = QRCodeWriter().encode("SCAN-42", BarcodeFormat.QR_CODE, 200, 200)
        val img = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 200) for (y in 0 until 200) img.setRGB(x, y, if (m[x, y]) 0 else 0xffffff)
        val png = File(app.cacheDir, "qr.png").also { ImageIO.write(img, "png", it) }
        // The scanner reads this file; the finally resets the static path to null so later tests
        // do not see it.
        CameraStandIn.imagePath = png.path
        try {
            val scan = start(ScanQrCodeActivity::class.java)
            // Decoding runs off the main thread, so each round sleeps 20 ms of real time and then
            // advances the looper 100 ms; there are at most 50 rounds, and once the activity
            // finishes the rest do nothing.
            repeat(50) { if (!scan.isFinishing) { Thread.sleep(20); idle(100) } }
            assertReturns("SCAN-42", scan)
        } finally {
            CameraStandIn.imagePath = null
        }
    }

    @Test
    fun cameraDeniedOpensDenyScreen() {
        val w = start(WelcomeActivity::class.java)
        // The secondary button and then the primary button reach the camera request; a denied
        // answer starts the deny screen for a result.
        w.click(R.id.btn_secondary)
        w.click(R.id.btn_primary)
        answer(w, PackageManager.PERMISSION_DENIED)
        assertEquals(CameraPermissionDenyActivity::class.java.name, shadowOf(w).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun emptyResultDoesNothingAndWrongCodeShowsError() {
        // Camera granted up front, so the primary button starts the scanner directly instead of
        // asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val w = start(WelcomeActivity::class.java)
        w.click(R.id.btn_secondary)
        fun scanned(code: String) {
            w.click(R.id.btn_primary)
            val scan = shadowOf(w).nextStartedActivityForResult.intent // the camera is allowed: the scanner
            shadowOf(w).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(key, code))
            idle()
        }
        // An empty code is ignored, so no dialog has been shown.
        scanned("")
        assertNull(ShadowDialog.getLatestDialog())
        // An unrecognised code shows the invalid-code alert, leaves isCodeVerified false and stays
        // on the verification page.
        scanned("NOT-A-CODE")
        val d = ShadowDialog.getLatestDialog() as CommonAlertDialog
        assertTrue(d.isShowing)
        assertEquals(app.getString(R.string.invalid_qr_code), d.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
        assertFalse(app.isCodeVerified)
        assertEquals(app.getString(R.string.verify_your_product), w.title())
    }

    @Test
    fun splashKeepsTemporaryVerificationUntilExpiry() {
        // With both flags set, the splash keeps them only while QRCodeVerifier.isExpired2027() is
        // false; the expected value comes from that same check, so the test holds on either side
        // of the expiry.
        app.isCodeVerified = true
        app.isVerifiedWithTemp = true
        start(SplashActivity::class.java)
        val kept = !QRCodeVerifier.isExpired2027()
        assertEquals(kept, app.isCodeVerified)
        assertEquals(kept, app.isVerifiedWithTemp)
    }
}
