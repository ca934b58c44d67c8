/*
 * Runs the AI Magic screens end to end against AiServer, whose accounts the tests read and change
 * directly. setUp gives each test a fresh random Android ID, so each test gets its own server
 * account, keyed by that device. loggedIn logs in through AuthRepository and then sets the same
 * balance on the server account and in the app. waitFor alternates idling the main looper with
 * real sleeps, because network and image work finish off the main thread. run drives
 * AIProcessActivity through a mode tab, an optional parameter and confirm, and returns the result
 * screen it started.
 */
package com.obtazo.otg.activity.aimagic

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import androidx.recyclerview.widget.RecyclerView
import com.obtazo.otg.activity.SettingsActivity
import com.obtazo.otg.activity.gallery.DriveGalleryActivity
import com.obtazo.otg.activity.gallery.PhoneGalleryActivity
import com.obtazo.otg.host.PhoneMediaProvider
import com.obtazo.otg.aimagic.auth.AuthRepository
import com.obtazo.otg.aimagic.auth.AuthServiceImpl
import com.obtazo.otg.aimagic.auth.RecoverError
import com.obtazo.otg.host.aiserver.AiServer
import com.obtazo.otg.utils.CommonAlertDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.UUID
import javax.imageio.ImageIO

/** AI Magic through its screens against the local replacement server (stubs/host). */
@RunWith(RobolectricTestRunner::class)
class AIMagicTest {
    /**
     * Read from Robolectric's current application on each use and cast to OTGApplication for its
     * stored key, credits and flags.
     */
    private val app get() = RuntimeEnvironment.getApplication() as OTGApplication
    /**
     * Android ID of the simulated phone, set by phone() and used to look up this phone's account
     * in AiServer.
     */
    private var device = ""

    @Before
    fun setUp() {
        // A new UUID per test, so no two tests share a server account.
        phone("dev-" + UUID.randomUUID())
        // As on a phone, Pictures lies in the shared storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    }

    /** This phone's Android ID. */
    private fun phone(id: String) {
        device = id
        // Written to Settings.Secure so the app reads it as the device ID when it logs in.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
    }

    /**
     * Up to 400 rounds of idle plus a 50 ms sleep, about 20 s of real time, before failing with
     * the name of the awaited condition. done runs after each idle, so main-thread callbacks from
     * background work have already been delivered.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Puts the activity class on the given intent, keeping its extras, and runs the full
     * lifecycle; the controller is returned so tests can pause, resume or recreate.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()) =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Logged in on the server through the app, with the given credits on both sides. */
    private fun loggedIn(credits: Int): AiServer.Account {
        // A real login makes the server create this device's account and the app store its key;
        // the balance is then forced on both sides, e.g. loggedIn(10) gives account.credits = 10
        // and app.remineCredit = 10.
        runBlocking { AuthRepository(AuthServiceImpl(), app).login() }
        return AiServer.account(device)!!.also { it.credits = credits; app.remineCredit = credits }
    }

    /** A photo on the phone: 40x30 px PNG. */
    private fun photo(dir: File = app.filesDir): String {
        // Gradient in which red rises by 6 per column and green by 8 per row, with blue fixed at
        // 0x40; the highest values, 39*6 = 234 and 29*8 = 232, stay under 256, so the channels
        // never spill into each other.
        val img = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 40) for (y in 0 until 30) img.setRGB(x, y, (x * 6 shl 16) or (y * 8 shl 8) or 0x40)
        // Always named photo.png, so a second call with the same folder overwrites the first.
        return File(dir, "photo.png").also { ImageIO.write(img, "png", it) }.path
    }

    /**
     * Null when the latest dialog is not a CommonAlertDialog or is no longer showing.
     */
    private fun shownAlert() = (ShadowDialog.getLatestDialog() as? CommonAlertDialog)?.takeIf { it.isShowing }

    /**
     * The !! fails the test when no alert is showing.
     */
    private fun alertText() = shownAlert()!!.findViewById<TextView>(R.id.tv_dialog_content).text.toString()

    @Test
    fun homeLogsInShowsCreditsAndOffersFreeCredits() {
        val home = open(AIMagicActivity::class.java).get()
        // Opening the home screen logs in by itself; the free-credit dialog appears once that
        // background login has finished.
        waitFor("free-credit dialog") { ShadowDialog.getLatestDialog() is FreeCreditDialog }
        val account = AiServer.account(device)!!
        // The app stores the key of the account the server created for this device, and shows a
        // zero balance before any claim.
        assertEquals(account.apiKey, app.apiKey)
        assertFalse(app.hasGotFreeCredits())
        assertEquals("0", text(home, R.id.tvRemainingCredits))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ivCredits).visibility)
    }

    @Test
    fun claimShowsRecoveryCodeLockedFor10s() {
        val home = open(AIMagicActivity::class.java)
        waitFor("free-credit dialog") { ShadowDialog.getLatestDialog() is FreeCreditDialog }
        // Claiming grants AiServer.FREE_CREDITS on both sides and starts the recovery-code screen
        // with the account's code as an extra.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_claim).performClick()
        var next: Intent? = null
        waitFor("recovery code screen") { shadowOf(home.get()).nextStartedActivity?.also { next = it } != null }
        val account = AiServer.account(device)!!
        assertEquals(account.recoveryCode, next!!.getStringExtra("extra_recovery_code"))
        assertEquals(AiServer.FREE_CREDITS, account.credits)
        assertEquals(AiServer.FREE_CREDITS, app.remineCredit)
        assertTrue(app.hasGotFreeCredits())

        // Animation frames then follow the clock, so the countdown takes its 10 s.
        ShadowChoreographer.setPaused(true)
        val code = open(RecoveryCodeActivity::class.java, next!!).get()
        assertEquals(account.recoveryCode, text(code, R.id.tvRecoveryCode))
        // Back is ignored while the countdown runs.
        code.onBackPressedDispatcher.onBackPressed()
        assertFalse(code.isFinishing)
        assertFalse(code.findViewById<View>(R.id.btnOk).isEnabled)
        // Plays s seconds as s*10 steps of 100 ms; OK is still disabled after 9 s and enabled
        // after 11 s, which brackets the 10 s lock.
        val frames = { s: Int -> repeat(s * 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        frames(9)
        assertFalse(code.findViewById<View>(R.id.btnOk).isEnabled)
        frames(2)
        assertTrue(code.findViewById<View>(R.id.btnOk).isEnabled)
        code.findViewById<View>(R.id.btnOk).performClick()
        assertTrue(code.isFinishing)
        // Pausing and resuming makes the home screen read the balance again, now the claimed 50.
        home.pause().resume()
        assertEquals("50", text(home.get(), R.id.tvRemainingCredits))
    }

    @Test
    fun pickFromTheGalleryWithSizeAndFormatChecks() {
        // A 4100x4100 one-bit PNG sits in DCIM/Camera beside a normal photo, and
        // PhoneMediaProvider.serve lists that storage to the gallery.
        val camera = File(Environment.getExternalStorageDirectory(), "DCIM/Camera").apply { mkdirs() }
        ImageIO.write(BufferedImage(4100, 4100, BufferedImage.TYPE_BYTE_BINARY), "png", File(camera, "huge.png"))
        val photo = photo(camera)
        PhoneMediaProvider.serve(Environment.getExternalStorageDirectory())
        // The "source" extra decides the gallery: "drive" opens DriveGalleryActivity, and "phone"
        // opens PhoneGalleryActivity, whose intent is replayed below.
        val drive = open(AIMagicActivity::class.java, Intent().putExtra("source", "drive")).get()
        drive.findViewById<View>(R.id.btnSelectImage).performClick()
        assertEquals(DriveGalleryActivity::class.java.name, shadowOf(drive).nextStartedActivity.component!!.className)

        val home = open(AIMagicActivity::class.java, Intent().putExtra("source", "phone")).get()
        home.findViewById<View>(R.id.btnSelectImage).performClick()
        val pick = shadowOf(home).nextStartedActivity
        val gallery = open(PhoneGalleryActivity::class.java, pick).get()
        // The gallery loads in the background; its progress view is hidden once the list is ready.
        waitFor("photos") { gallery.findViewById<View>(R.id.waitingProgress).visibility == View.GONE }
        fun choose(name: String) {
            // The grid is measured and laid out by hand at 1080x4000 so that holders exist; the
            // position comes from the view model's file list, found by file name.
            val grid = gallery.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
            val at = gallery.galleryViewModel.files.indexOfFirst { it.file.name == name }
            grid.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
            gallery.findViewById<View>(R.id.btnConfirm).performClick()
        }
        // The oversized picture is refused with the too-large alert, and the gallery stays open.
        choose("huge.png")
        assertEquals(app.getString(R.string.gallery_image_too_large_msg), alertText())
        assertFalse(gallery.isFinishing)
        choose("photo.png")
        val picked = shadowOf(gallery).resultIntent
        assertEquals(photo, picked.getStringExtra("selected_image_path"))

        // Feeding the picked path back to the home screen makes it start AIProcessActivity with
        // the same path.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked)
        val process = shadowOf(home).nextStartedActivity
        assertEquals(AIProcessActivity::class.java.name, process.component!!.className)
        assertEquals(photo, process.getStringExtra("selected_image_path"))
        home.findViewById<View>(R.id.btnSelectImage).performClick()
        // A path ending in .svg is refused with the format alert, and no screen starts.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("selected_image_path", "/sdcard/logo.svg"))
        assertEquals(app.getString(R.string.format_not_support), alertText())
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun pickTheOnlyPhotoOfTheGallery() {
        val photo = photo(File(Environment.getExternalStorageDirectory(), "DCIM").apply { mkdirs() })
        PhoneMediaProvider.serve(Environment.getExternalStorageDirectory())
        val gallery = open(PhoneGalleryActivity::class.java, Intent().putExtra("single_image_select", true)).get()
        val grid = gallery.findViewById<RecyclerView>(R.id.recyclerView)
        // Lays out again each round until the one photo is the grid's only child.
        waitFor("the photo") { grid.apply { measure(0, 0); layout(0, 0, 1080, 4000) }.childCount == 1 }
        grid.getChildAt(0).performClick()
        gallery.findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(photo, shadowOf(gallery).resultIntent.getStringExtra("selected_image_path"))
    }

    /** Runs the given mode (its parameters chosen with [pick]); returns the result screen it opened, or null after an error message. */
    private fun run(screen: AIProcessActivity, tab: Int, pick: Int? = null): Intent? {
        screen.findViewById<View>(tab).performClick()
        // Idling lets the chosen mode's panel appear before its parameter button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        pick?.let { screen.findViewById<View>(it).performClick() }
        screen.findViewById<View>(R.id.btnConfirm).performClick()
        var next: Intent? = null
        // next is captured inside the lambda because nextStartedActivity removes the intent it
        // returns.
        waitFor("task end") {
            next = shadowOf(screen).nextStartedActivity
            next != null || shownAlert() != null
        }
        // Back leaves the chosen mode, so the next call on the same screen starts again from its
        // tabs.
        screen.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        return next
    }

    @Test
    fun eachTaskSavesItsResultAndCostsCreditsOnBothSides() {
        val account = loggedIn(10)
        val screen = open(AIProcessActivity::class.java, Intent().putExtra("selected_image_path", photo())).get()
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Each row holds a tab, a parameter button or null, a credit cost and a width factor, e.g.
        // Enhance with Iris costs 2 and doubles 40 px to 80, while the others cost 1 and keep 40
        // px.
        for ((tab, pick, cost, scale) in listOf(
            listOf(R.id.tabEnhance, R.id.tabIris, 2, 2), listOf(R.id.tabRestoration, null, 1, 1),
            listOf(R.id.tabDenoise, null, 1, 1), listOf(R.id.tabCompress, R.id.tabLow, 1, 1))) {
            val before = account.credits
            val result = File(run(screen, tab!!, pick)!!.getStringExtra("selected_image_path")!!)
            // Results are saved in the shared Pictures folder that setUp places on shared storage.
            assertEquals(pictures, result.parentFile)
            assertEquals(40 * scale!!, ImageIO.read(result).width)
            // e.g. 10 credits, then Enhance, leaves 8 on the server and 8 in the app.
            assertEquals(before - cost!!, account.credits)
            assertEquals(account.credits, app.remineCredit)
        }
    }

    @Test
    fun turningThePhoneKeepsTheChosenTaskReady() {
        val screen = open(AIProcessActivity::class.java, Intent().putExtra("selected_image_path", photo()))
        screen.get().findViewById<View>(R.id.tabEnhance).performClick()
        // After the activity is recreated, the Enhance panel, its title and its single back-stack
        // entry are all restored.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().findViewById<View>(R.id.btnConfirm).isShown)
        assertEquals(app.getString(R.string.ai_mode_enhance), text(screen.get(), R.id.tvTitle))
        assertEquals(1, screen.get().supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun resultShowsSavedImageAndShares() {
        // A photo already in Pictures; the result screen announces with a toast that it is saved.
        val path = photo(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))
        val result = open(AIResultActivity::class.java, Intent().putExtra("selected_image_path", path)).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.image_has_saved), ShadowToast.getTextOfLatestToast())
        result.findViewById<View>(R.id.btnShare).performClick()
        val chooser = shadowOf(result).nextStartedActivity
        // Share wraps ACTION_SEND in a chooser, and its stream URI uses the authority packageName
        // + ".provider".
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(app.packageName + ".provider", uri.authority)
        result.findViewById<View>(R.id.btnBack).performClick()
        assertEquals(AIMagicActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
    }

    @Test
    fun recoveryCodeMovesCreditsToThisPhoneAndSettingsShowsIt() {
        // The old phone starts at 0 credits and claims the free ones, so its account holds a
        // recovery code and FREE_CREDITS.
        val old = loggedIn(0)
        runBlocking { AuthRepository(AuthServiceImpl(), app).claimCredit() }
        val oldDevice = device
        // A new phone: no stored key or code.
        app.getSharedPreferences("otg_settings", 0).edit().clear().commit()
        phone("dev-" + UUID.randomUUID())
        val screen = open(RecoverCreditsActivity::class.java).get()
        // A code typed without dashes and in lower case is shown exactly as the stored code, so
        // the field reformats what is typed.
        screen.findViewById<TextView>(R.id.etRecoveryCode).text = old.recoveryCode!!.replace("-", "").lowercase()
        assertEquals(old.recoveryCode, text(screen, R.id.etRecoveryCode))
        screen.findViewById<View>(R.id.btnAction).performClick()
        waitFor("restored") { text(screen, R.id.tvStatus) == app.getString(R.string.recover_credits_restored) }
        // The same account is now keyed by the new device and gone from the old one, and the app
        // holds its key and credits.
        assertEquals(old, AiServer.account(device))
        assertNull(AiServer.account(oldDevice))
        assertEquals(AiServer.FREE_CREDITS, app.remineCredit)
        assertEquals(old.apiKey, app.apiKey)

        val settings = open(SettingsActivity::class.java).get()
        settings.findViewById<View>(R.id.btnRecoveryCode).performClick()
        val shown = open(RecoveryCodeActivity::class.java, shadowOf(settings).nextStartedActivity).get()
        assertEquals(old.recoveryCode, text(shown, R.id.tvRecoveryCode))
        // Opened from settings, the code screen has no OK button.
        assertEquals(View.GONE, shown.findViewById<View>(R.id.btnOk).visibility)
    }

    @Test
    fun wrongRecoveryCodesAreRefused() {
        loggedIn(3)
        val screen = open(RecoverCreditsActivity::class.java)
        val field = screen.get().findViewById<TextView>(R.id.etRecoveryCode)
        // A code of only two groups is refused at once, without waiting for any background work.
        field.text = "ABCD-EFGH"
        screen.get().findViewById<View>(R.id.btnAction).performClick()
        assertEquals(app.getString(R.string.recover_credits_wrong_code), text(screen.get(), R.id.tvStatus))
        // A well-formed code that the server does not know is refused with INVALID_CODE, and the
        // balance stays at 3.
        field.text = "2345-6789-ABCD-EFGH"
        screen.get().findViewById<View>(R.id.btnAction).performClick()
        waitFor("refused") { screen.get().findViewModelState() is RecoverUiState.Error }
        assertEquals(RecoverError.INVALID_CODE, (screen.get().findViewModelState() as RecoverUiState.Error).error)
        assertEquals(3, AiServer.account(device)!!.credits)
    }

    /**
     * Uses the activity as the ViewModelProvider owner, so this returns the activity's own view
     * model and its current state.
     */
    private fun RecoverCreditsActivity.findViewModelState() =
        androidx.lifecycle.ViewModelProvider(this)[RecoverCreditsViewModel::class.java].uiState.value

    @Test
    fun tasksThatCannotRunShowAnErrorAndCostNothing() {
        // One credit cannot pay for Enhance, so an alert shows and no result screen starts.
        val account = loggedIn(1)
        val screen = open(AIProcessActivity::class.java, Intent().putExtra("selected_image_path", photo())).get()
        assertNull(run(screen, R.id.tabEnhance))
        assertEquals(app.getString(R.string.not_enought_credits), alertText())
        shownAlert()!!.dismiss()
        // A file that is not an image makes restoration fail with the network alert; neither
        // failure costs a credit.
        val junk = File(app.filesDir, "junk.jpg").apply { writeText("not an image") }
        val second = open(AIProcessActivity::class.java, Intent().putExtra("selected_image_path", junk.path)).get()
        assertNull(run(second, R.id.tabRestoration))
        assertEquals(app.getString(R.string.please_check_network_connection), alertText())
        assertEquals(1, account.credits)
        assertEquals(1, app.remineCredit)
    }

    @Test
    fun cancelDuringRunStopsTheTaskAndRefunds() {
        // Denoise takes one credit at the start (5 to 4) and reports 50%; Cancel relabels the
        // button, closes the dialog, starts no result screen and refunds the credit on both sides.
        val account = loggedIn(5)
        val screen = open(AIProcessActivity::class.java, Intent().putExtra("selected_image_path", photo())).get()
        screen.findViewById<View>(R.id.tabDenoise).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("running") { account.credits == 4 && ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvProgress)?.text == "50%" }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.btnCancel).performClick()
        assertEquals(app.getString(R.string.canceling), dialog.findViewById<TextView>(R.id.btnCancel).text.toString())
        waitFor("dialog closed") { !dialog.isShowing }
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(5, account.credits)
        assertEquals(5, app.remineCredit)
    }
}
