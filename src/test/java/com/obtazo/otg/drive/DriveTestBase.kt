/*
 * Gives every drive and phone test the same starting state: before each test it clears the
 * app-wide drive selection, grants storage and contact access, sets phone space, starts the
 * service host and plugs in a folder drive holding two photos and a video. After each test it
 * stops the host and wipes the device state and stored preferences. Tests move activities along
 * through idle and until, which pump the main looper and ServiceHost deliveries so background work
 * becomes visible. Helpers open the hub on its drive tab, pick menu items, start the activity
 * another one launched, and read or press dialog texts.
 */
package com.obtazo.otg.drive

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import com.android.internal.view.menu.MenuItemImpl
import com.google.android.material.tabs.TabLayout
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.activity.MainActivity
import com.obtazo.otg.cache.CopyDriveDataCache
import com.obtazo.otg.datastore.DataStoreFactory
import com.obtazo.otg.host.FolderDrive
import com.obtazo.otg.host.ServiceHost
import com.obtazo.otg.storage.DeviceState
import com.obtazo.otg.storage.OTGDeviceManager
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers

/** A phone that already granted the app its accesses, with a folder drive of two photos and a video plugged in. */
@RunWith(RobolectricTestRunner::class)
abstract class DriveTestBase {
    /**
     * A new temporary folder per test holds the drive's files, so drive paths differ between
     * tests.
     */
    @get:Rule val tmp = TemporaryFolder()
    protected val app get() = RuntimeEnvironment.getApplication() as OTGApplication
    protected lateinit var drive: FolderDrive
    /**
     * The shared storage root registered in plugDrive; copies from the drive land here.
     */
    protected val phone: File get() = Environment.getExternalStorageDirectory()

    @Before
    fun plugDrive() {
        // A new process: the app-wide drive selection starts empty.
        CopyDriveDataCache.files = ArrayList()
        CopyDriveDataCache.selectedFiles.clear(); CopyDriveDataCache.unselectedFiles.clear()
        CopyDriveDataCache.isSelectedAll = false
        app.isCodeVerified = true
        ShadowEnvironment.addExternalDir("emulated/0")
        // Ties the app's uid to its package so the AppOps mode set next applies to the app.
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        // 1 GiB free by default; tests that need less call phoneSpace again.
        phoneSpace(free = 1L shl 30)
        // The host starts before plugIn, whose wait runs idle, which delivers the host's requests.
        ServiceHost.start(app)
        val dir = tmp.newFolder("drive")
        photo(File(dir, "DCIM/Camera/a.jpg"), Color.RED)
        photo(File(dir, "DCIM/Camera/b.jpg"), Color.BLUE)
        video(File(dir, "Movies/clip.mp4"), 10_000)
        // 16 GiB total and 12 GiB free, which the hub shows as 4.0 GB used of 16.0 GB.
        drive = FolderDrive(dir, totalBytes = 16L shl 30, freeBytes = 12L shl 30)
        plugIn()
    }

    /** The app's process and data end with the test: its services, its drive state and its stored choices go. */
    @After
    fun endProcess() {
        ServiceHost.stop()
        OTGDeviceManager.currentRoot = null
        // The device flow is static and replays its last state; without clearing it, a later
        // test's wait in unplug could be met by an Ejected left from this test.
        ReflectionHelpers.getStaticField<MutableSharedFlow<*>>(OTGDeviceManager::class.java, "_deviceShareFlow").resetReplayCache()
        // runBlocking waits for the clear, so the next test reads empty preferences.
        runBlocking { DataStoreFactory.getDefaultPreferencesDataStore().edit { it.clear() } }
    }

    /** The phone's shared storage: 64 GB with [free] bytes free. */
    protected fun phoneSpace(free: Long) {
        // Integer division rounds free down to whole blocks; the same count is given as free and
        // as available blocks.
        val blocks = (free / ShadowStatFs.BLOCK_SIZE).toInt()
        ShadowStatFs.registerStats(phone, ((64L shl 30) / ShadowStatFs.BLOCK_SIZE).toInt(), blocks, blocks)
    }

    protected fun photo(f: File, color: Int) {
        f.parentFile!!.mkdirs()
        // An 8×8 bitmap of one colour, saved as JPEG at quality 90, gives a small but real image
        // file.
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** A file with a video's name; the app goes by its extension only. */
    protected fun video(f: File, bytes: Long) {
        f.parentFile!!.mkdirs()
        // setLength sizes the file to exactly bytes of zeros without writing them.
        java.io.RandomAccessFile(f, "rw").use { it.setLength(bytes) }
    }

    protected fun plugIn() {
        drive.plugIn(app)
        // Waits until the replayed device state is a PlugIn for this drive's folder, so a state
        // left from an earlier plug-in doesn't count.
        until { (OTGDeviceManager.deviceShareFlow.replayCache.lastOrNull() as? DeviceState.PlugIn)?.device?.absolutePath == drive.dir.path }
        idle()
    }

    protected fun unplug() {
        drive.unplug(app)
        until { OTGDeviceManager.deviceShareFlow.replayCache.lastOrNull() == DeviceState.Ejected }
        idle()
    }

    /** Runs the main thread's queue and the service requests it made. */
    protected fun idle() {
        // idleFor advances the paused main clock by 20 ms and runs posts due in that time; after
        // the service requests are delivered, idle runs whatever the deliveries posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        ServiceHost.deliver()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles until [done] holds; work on background threads lands on the main thread meanwhile. */
    protected fun until(done: () -> Boolean) {
        // Gives up after ten seconds with an IllegalStateException from check, and sleeps 5 ms
        // between polls so background threads get time.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    protected fun Activity.view(id: Int): View = findViewById(id)

    /** The hub on its drive tab. */
    protected fun hub(): MainActivity {
        val hub = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 1 is the drive tab; the card's menu icon appears only once that tab's content has
        // loaded.
        hub.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        until { hub.findViewById<View>(R.id.ivMenu) != null }
        return hub
    }

    /** Picks [title] from the drive card's menu. */
    protected fun MainActivity.menu(title: Int) {
        view(R.id.ivMenu).performClick(); idle()
        // The item is matched by its localised title and invoked as the popup would invoke it;
        // first throws if no title matches.
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        (0 until menu.size()).map { menu.getItem(it) as MenuItemImpl }.first { it.title == getString(title) }.invoke()
        idle()
    }

    /** The activity [from] started last, brought up. */
    protected inline fun <reified T : Activity> started(from: Activity): T =
        Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity).setup().get().also { idle() }

    /** The shown dialog's button with [text], clicked. */
    protected fun press(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        // Fails at once if the latest dialog is no longer showing.
        check(dialog.isShowing)
        // Clicks the first TextView in layout order whose text matches exactly; dialog buttons are
        // TextViews, so they are reached this way.
        texts(dialog.window!!.decorView).first { it.text == text }.performClick()
        idle()
    }

    /**
     * Texts come in depth-first layout order, so index 0 is the topmost text, the title in the
     * dialogs these tests check.
     */
    protected fun dialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView).map { it.text.toString() }

    /**
     * Collects TextViews, subclasses such as buttons included, recursing through view groups; any
     * other view adds nothing.
     */
    private fun texts(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOf()
    }
}
