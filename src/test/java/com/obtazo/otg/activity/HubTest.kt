/*
 * Robolectric tests of the hub and the screens it opens. Before each test, phone() fakes the
 * device identity, storage, permissions and all-files access. Activities are then built directly,
 * and the main looper is drained with idle() after each action so that posted work can finish.
 * open() follows a click to the activity it started by building that activity from the captured
 * intent, so flows move one screen at a time without a real task stack.
 */
package com.obtazo.otg.activity

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.datastore.BackupSourceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

/** The hub, the no-drive prompt, Settings and FAQ, and the hub's drive area. */
@RunWith(RobolectricTestRunner::class)
class HubTest {
    /**
     * Read on every access, because Robolectric creates a new application for each test.
     */
    private val app get() = OTGApplication.instance

    /** A phone with an Android ID, shared storage, all-files access, contacts allowed, 16 of 64 GB free. */
    @Before
    fun phone() {
        ShadowEnvironment.addExternalDir("emulated/0")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0a0b3c2d4e6f")
        ShadowBuild.setManufacturer("Google")
        ShadowBuild.setModel("Pixel 9")
        // The figures are blocks, not bytes. At 4096 bytes per block, 16 shl 20 blocks is 64 GiB
        // in total and 4 shl 20 is 16 GiB free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 shl 20, 4 shl 20, 4 shl 20)
    }

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * setup() runs the activity through create, start and resume; the extra idle lets the work
     * posted during those steps run.
     */
    private fun hub() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** Shows the hub's drive tab and returns the kinds of fragment filling it. */
    private fun driveTab(hub: MainActivity): List<Class<*>> {
        hub.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        idle()
        // PhoneFragment is filtered out so that the list holds only what fills the drive tab.
        return hub.supportFragmentManager.fragments.map { it.javaClass }.filter { it != PhoneFragment::class.java }
    }

    private fun open(from: Activity, id: Int): Activity {
        from.findViewById<View>(id).performClick()
        idle()
        // This call removes the intent from the shadow's queue. If the click started nothing, i is
        // null and the next line fails.
        val i = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val c = Class.forName(i.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(c, i).setup().get().also { idle() }
    }

    @Test
    fun hubShowsPhoneCardShortcutsAndVerifyPage() {
        val hub = hub()
        val root = hub.window.decorView
        assertEquals("Google Pixel 9", text(root, R.id.tvDeviceName))
        // With the stats from phone(), 16 free of 64 makes the used figure 48.0 GB.
        assertEquals(app.getString(R.string.storage_space_info, "48.0 GB", "64.0 GB"), text(root, R.id.tvStorageInfo))
        mapOf(
            R.id.shortcutCopyFromPhone to R.string.copy_from_phone, R.id.shortcutBackupPhone to R.string.backup_phone,
            R.id.shortcutAiMagic to R.string.ai_magic_title, R.id.shortcutBrowsePhone to R.string.browse_my_phone
        ).forEach { (id, title) -> assertEquals(app.getString(title), text(hub.findViewById(id), R.id.tvTitle)) }
        // Without a verified code the drive tab shows the scan page; once isCodeVerified is set,
        // as in the next test, it shows the plug-in help.
        assertEquals(listOf(ScanDrivePageFragment::class.java), driveTab(hub))
    }

    @Test
    fun verifiedHubWithoutDriveShowsPlugInHelpPages() {
        app.isCodeVerified = true
        val hub = hub()
        assertEquals(listOf(DisconnectDrivePageFragment::class.java), driveTab(hub))
        val help = hub.findViewById<ViewPager2>(R.id.viewPagerHelp)
        // Four help pages, with one indicator view per page.
        assertEquals(4, help.adapter!!.itemCount)
        assertEquals(4, hub.findViewById<LinearLayout>(R.id.indicatorContainer).childCount)
        // The ViewPager2's first child is its internal RecyclerView; page 0 is bound because the
        // hub has already been idled.
        val first = (help.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(app.getString(R.string.please_plug_in_your_drive_to_get_started), text(first, R.id.tvStepTitle))
    }

    @Test
    fun phoneShortcutWithoutDriveOpensNoDrivePrompt() {
        val prompt = open(hub(), R.id.shortcutBackupPhone)
        assertTrue(prompt is DeviceNotConnectedActivity)
        prompt.findViewById<View>(R.id.btnBack).performClick()
        // Back only finishes the prompt, so isFinishing is checked because the controller never
        // destroys it.
        assertTrue(prompt.isFinishing)
    }

    @Test
    fun settingsStoreKeepAwakeAndBackupSourcesAndShowVersion() {
        val s = open(hub(), R.id.ivSettings)
        assertTrue(s is SettingsActivity)
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // The version text is the app name and the package's version name on two lines.
        assertEquals(app.getString(R.string.app_name) + "\nV " + version, text(s.window.decorView, R.id.tvAppVersion))
        s.findViewById<View>(R.id.switchScreen).performClick()
        // awake is read right after the click, so the switch must have updated it synchronously.
        assertTrue(app.awake)

        s.findViewById<View>(R.id.btnSmartBackup).performClick()
        assertTrue(s.findViewById<View>(R.id.layoutSmartBackup).isShown)
        assertTrue(BackupSourceModel.isSourceSelected(SourceType.Photo))
        s.findViewById<View>(R.id.switchPhotos).performClick()
        // The source flag may change off the main thread, so this polls up to 50 times at 20 ms,
        // about one second, before asserting.
        repeat(50) { if (BackupSourceModel.isSourceSelected(SourceType.Photo)) Thread.sleep(20) }
        assertFalse(BackupSourceModel.isSourceSelected(SourceType.Photo))
        // Inside the smart-backup panel, back returns to the main settings panel instead of
        // closing the activity.
        s.onBackPressed()
        assertTrue(s.findViewById<View>(R.id.layoutMainSettings).isShown)
        assertFalse(s.isFinishing)
    }

    @Test
    fun faqCategoryCollapsesAndQuestionShowsAnswer() {
        val s = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val faq = open(s, R.id.btnFAQ)
        val list = faq.findViewById<RecyclerView>(R.id.recyclerView)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        // 13 rows with every category open; collapsing the category at row 0 hides two question
        // rows and leaves 11.
        assertEquals(13, list.adapter!!.itemCount)
        row(0).performClick()
        idle()
        assertEquals(11, list.adapter!!.itemCount)
        // After the collapse, row 2 is a question whose answer starts hidden until its question
        // row is clicked.
        assertFalse(row(2).findViewById<View>(R.id.tvAnswer).isShown)
        row(2).findViewById<View>(R.id.llQuestion).performClick()
        idle()
        assertTrue(row(2).findViewById<View>(R.id.tvAnswer).isShown)
        assertEquals(app.getString(R.string.do_i_need_to_keep_the_app_open_during_a_backup_answer), text(row(2), R.id.tvAnswer))
        // Clicking the same header again brings back the two hidden rows.
        row(0).performClick()
        idle()
        assertEquals(13, list.adapter!!.itemCount)
    }
}
