/*
 * Drives the whole app under Robolectric as a user would: from the launcher intent through the
 * welcome flow to the hub, then through the phone, backup, drive and AI flows that the -D flags
 * enable. A single ActivityController at a time is held in screen. start() and startNext() replace
 * it when a screen launches another, follow() takes the last launched intent, and each walk's
 * back() finishes the current screen and resumes a saved controller in place of a real back stack.
 * idle() advances the main looper and delivers host work, until() polls conditions with it, and
 * show() records every visited screen in order.
 */
package com.obtazo.otg

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.android.internal.view.menu.MenuItemImpl
import com.obtazo.otg.activity.MainActivity
import com.obtazo.otg.activity.aimagic.FreeCreditDialog
import com.obtazo.otg.activity.browserdrive.BrowserDriveActivity
import com.obtazo.otg.cache.CopyPhoneDataCache
import com.obtazo.otg.host.FolderDrive
import com.obtazo.otg.host.PhoneContactsProvider
import com.obtazo.otg.host.PhoneMediaProvider
import com.obtazo.otg.host.ServiceHost
import com.obtazo.otg.storage.OTGDeviceManager
import com.obtazo.otg.utils.HardwareUtils
import org.robolectric.shadows.ShadowPopupMenu
import com.obtazo.otg.activity.SplashActivity
import com.obtazo.otg.activity.welcome.PrivacyActivity
import com.obtazo.otg.activity.welcome.WelcomeActivity
import com.obtazo.otg.host.aiserver.AiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration

/** Starts the app as a phone does and walks it to the hub, Settings and FAQ, printing each screen's texts and
 *  writing target/screens/<nn>-<Activity>.png. Run: see the README's Start section. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class AppRun {
    private val app get() = RuntimeEnvironment.getApplication() as OTGApplication
    private var screen: ActivityController<out Activity>? = null
    /**
     * Reading act before start() has set screen throws a NullPointerException.
     */
    private val act get() = screen!!.get()
    /**
     * show() increments this counter before using it, so the first screenshot is numbered 01.
     */
    private var shot = 0

    /** A -D flag given to mvn; empty or unset (a literal ${name}) reads as null. */
    private fun flag(name: String) = System.getProperty(name)?.takeUnless { it.isEmpty() || it.startsWith("\${") }

    @Test
    fun run() {
        val pm = app.packageManager
        // A phone has shared storage; all-files access stays off (its settings page is left with back).
        ShadowEnvironment.addExternalDir("emulated/0")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_DEFAULT)
        // Its Android ID, and its internal storage read as the disk under this run.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0a0b3c2d4e6f")
        val disk = File(".").absoluteFile
        // StatFs figures are counted in blocks of ShadowStatFs.BLOCK_SIZE (4096 bytes); for
        // example, 500 GB free registers as about 122 million blocks, and toInt keeps this correct
        // only for disks under about 8 TiB.
        fun blocks(bytes: Long) = (bytes / ShadowStatFs.BLOCK_SIZE).toInt()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks(disk.totalSpace), blocks(disk.freeSpace), blocks(disk.usableSpace))
        // The owner answers every permission prompt of the app with "allow".
        val asked = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        // MANAGE_EXTERNAL_STORAGE is governed by the app-op set above rather than by a runtime
        // grant, so it is filtered out and all-files access stays off.
        shadowOf(app).grantPermissions(*asked.filter { it != Manifest.permission.MANAGE_EXTERNAL_STORAGE }.toTypedArray())
        // Host set-up from flags, one line each (the drive folder, phone media and AI server go here too).
        if (flag("verified") == "true") app.isCodeVerified = true
        println("verified: ${app.isCodeVerified}")
        // The drive is plugged in before any screen starts, so the hub finds it at launch. Without
        // the flag, drive stays null and every drive walk is skipped.
        val drive = flag("drive")?.let { plugDrive(File(it).absoluteFile) }
        // The phone's media: the -DphoneMedia folder's files copied into its shared storage, served as MediaStore.
        val media = flag("phoneMedia")?.let { File(it).copyRecursively(Environment.getExternalStorageDirectory(), true) }
        PhoneMediaProvider.serve(Environment.getExternalStorageDirectory())
        // The phone's contacts: -Dcontacts="name:number;..." are added to its (else empty) contacts provider.
        val contacts = PhoneContactsProvider.serve()
        // Each entry is split at its first colon, so A:1;B:2 adds two contacts. An entry without a
        // colon uses the whole entry as both name and number.
        flag("contacts")?.split(';')?.forEach { contacts.add(it.substringBefore(':'), it.substringAfter(':')) }
        // AI Magic's two servers: the local replacement (TestOTGApplication points the app at it); results go to
        // Pictures in the shared storage, as on a phone.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        println("AI server: ${AiServer.url}")

        // The package's launcher intent decides the first screen, exactly as a tap on the app icon
        // would.
        start(pm.getLaunchIntentForPackage(app.packageName)!!)
        // Each pass handles one pre-hub screen and follows whatever it started; a screen not
        // listed ends the run with an error instead of looping.
        while (act !is MainActivity) {
            show()
            when (val a = act) {
                is SplashActivity -> idle(1100)
                is PrivacyActivity -> a.findViewById<View>(R.id.btnAgree).performClick()
                is WelcomeActivity -> welcomePage(a)
                else -> error("no way on from ${a.javaClass.simpleName}")
            }
            follow()
        }
        show()
        // Tab 1 is the drive tab; the walks select tab 0 for the phone tab.
        act.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        show()
        // The order matters. All-files access is given only once the hub is shown, walkPhone and
        // walkBackup need the drive still plugged in, and walkDrive comes after them because it
        // unplugs the drive.
        if (drive != null) allFilesAccess()
        if (media != null) drive?.let { walkPhone(it) }
        drive?.let { walkBackup(it) }
        drive?.let { walkDrive(it) }
        if (media != null) walkAi()
        // Every run ends on Settings and then its FAQ screen.
        act.findViewById<View>(R.id.ivSettings).performClick(); follow(); show()
        act.findViewById<View>(R.id.btnFAQ).performClick(); follow(); show()
    }

    /** -Ddrive=<folder>: the folder is plugged in as the USB drive. */
    private fun plugDrive(dir: File): FolderDrive {
        val disk = Environment.getExternalStorageDirectory()
        fun blocks(bytes: Long) = (bytes / ShadowStatFs.BLOCK_SIZE).toInt()
        // Usable space is registered as both free and available, so the shared storage reports
        // only what a copy can actually use.
        ShadowStatFs.registerStats(disk, blocks(disk.totalSpace), blocks(disk.usableSpace), blocks(disk.usableSpace))
        // The service host starts first. plugIn then mounts the folder, and until() waits for
        // OTGDeviceManager to report it as the current root, failing with timed out otherwise.
        ServiceHost.start(app)
        return FolderDrive(dir).also { it.plugIn(app); until { OTGDeviceManager.currentRoot?.absolutePath == dir.path } }
    }

    /** The drive's screens need all-files access: the owner gives it in Settings now (given from the app's own
     *  prompt, it restarts the app's process, which would end this run). */
    private fun allFilesAccess() {
        // Maps the app's uid to its package so that uid lookups done alongside the app-op check
        // resolve to this app.
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    /** From the hub's drive tab: rename dialog, browse the drive (all selected, its gallery, copied to the phone),
     *  backup items by date and album; then the drive is unplugged and the hub shown again. */
    private fun walkDrive(drive: FolderDrive) {
        // The hub's controller is kept so that back() can resume it after the deeper screens are
        // destroyed.
        val hub = screen!!
        fun back(to: ActivityController<out Activity>) {
            // Tears down the current controller completely, then restarts and resumes the saved
            // one, as returning to it on a phone would.
            act.finish(); screen!!.pause().stop().destroy(); screen = to; to.restart().resume(); idle()
        }
        fun menu(item: Int) {
            // Opens the overflow popup and invokes its item at index item directly through
            // MenuItemImpl, as a tap on that item would.
            act.findViewById<View>(R.id.ivMenu).performClick(); idle()
            (ShadowPopupMenu.getLatestPopupMenu().menu.getItem(item) as MenuItemImpl).invoke(); idle()
        }
        // Item 0 opens the rename dialog, which is recorded and then cancelled.
        menu(0); show(); ShadowDialog.getLatestDialog().cancel()
        act.findViewById<View>(R.id.shortcutBrowseDrive).performClick(); follow()
        val browse = screen!!
        act.findViewById<View>(R.id.btnSelect).performClick()
        (act.findViewById<View>(R.id.iv_check_gallery).parent as View).performClick()
        // The selection is applied asynchronously, so the gallery check state is polled through
        // the view model.
        until { (act as BrowserDriveActivity).viewModel.galleryState.get() == R.mipmap.checked }; show()
        act.findViewById<View>(R.id.ll_view_gallery).performClick(); follow()
        // Returning to the saved browse controller keeps its selection for the copy that follows.
        until { act.findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 }; show(); back(browse)
        act.findViewById<View>(R.id.btnStartCopy).performClick()
        until { act.findViewById<View>(R.id.ivFinish).isShown }; show()
        for (dir in listOf(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES))
            // list() returns null for a folder that does not exist, and orEmpty then prints an
            // empty list.
            println("   phone $dir: " + File(Environment.getExternalStorageDirectory(), dir).list().orEmpty().sorted())
        back(hub)
        menu(1); follow(); show()
        act.findViewById<View>(R.id.layoutAlbumTag).performClick(); show(); back(hub)
        drive.unplug(app)
        // After the unplug, the hub's device card is expected to leave the view tree, so
        // findViewById returns null.
        until { act.findViewById<View>(R.id.tvDeviceInfo) == null }; show()
    }

    /** From the hub's phone tab (all-files access given): Browse my phone (all selected, its gallery, copied to the
     *  drive), then Copy from phone (manual page, AI albums, the first album all selected, copied); prints the drive
     *  and goes back to the drive tab. */
    private fun walkPhone(drive: FolderDrive) {
        val hub = screen!!
        fun back(to: ActivityController<out Activity>) {
            act.finish(); screen!!.pause().stop().destroy(); screen = to; to.restart().resume(); idle()
        }
        fun click(id: Int) = act.findViewById<View>(id).performClick()
        act.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.select(); idle()
        click(R.id.shortcutBrowsePhone); follow()
        val browse = screen!!
        click(R.id.btnSelect); (act.findViewById<View>(R.id.iv_check_gallery).parent as View).performClick()
        // The copy button becomes enabled once the selection has been registered.
        until { act.findViewById<View>(R.id.btnStartCopy).isEnabled }; show()
        click(R.id.ll_view_gallery); follow()
        until { act.findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 }; show(); back(browse)
        click(R.id.btnStartCopy)
        until { act.findViewById<View>(R.id.ivFinish).isShown }; show(); back(hub)
        click(R.id.shortcutCopyFromPhone); follow()
        // The copy screen's album pages are used only after the cache reports its AI filter as
        // updated.
        until { CopyPhoneDataCache.isAiFilterUpdated }; show()
        val copy = screen!!
        act.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select(); show()
        // The ViewPager2's first child is its internal RecyclerView; its page 0 holds the album
        // list, and that list's first child is the first album.
        val pages = act.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView
        (pages.findViewHolderForAdapterPosition(0)!!.itemView as RecyclerView).getChildAt(0).performClick(); follow()
        click(R.id.tvSelectAll); show(); back(copy)
        click(R.id.btnConfirm); follow()
        // The copy is finished when the action button reads OK.
        until { act.findViewById<TextView>(R.id.btnAction).text == act.getString(R.string.btn_ok) }; show(); back(hub)
        println("   drive: " + drive.dir.walk().filter { it.isFile }.map { it.relativeTo(drive.dir).path }.sorted().toList())
        // Leaves the hub on the drive tab, where walkDrive expects to start.
        act.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select(); idle()
    }

    /** From the hub's phone tab: Backup phone twice (photos and contacts ticked; the second run finds nothing new),
     *  printing the drive after each; then the phone's contacts are deleted and Copy from drive restores them. */
    private fun walkBackup(drive: FolderDrive) {
        val hub = screen!!
        fun click(id: Int) = act.findViewById<View>(id).performClick()
        fun back() { act.finish(); screen!!.pause().stop().destroy(); screen = hub; hub.restart().resume(); idle() }
        // Lists the DATA1 column of every data row; for name rows this is the display name and for
        // phone rows the number.
        fun contacts() = app.contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.Data.DATA1),
            null, null, null)!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        act.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.select(); idle()
        for (run in 1..2) {
            click(R.id.shortcutBackupPhone); follow()
            until { act.findViewById<View>(R.id.btnStartBackup).isEnabled }
            // The contacts box is clicked only on the first run; the second run relies on that
            // choice having been kept.
            if (run == 1) click(R.id.cbContacts)
            // Photos are clicked only while unchecked, so this click never turns them off.
            act.findViewById<CompoundButton>(R.id.cbPhotos).let { if (!it.isChecked) it.performClick() }
            show(); click(R.id.btnStartBackup)
            until { act.findViewById<TextView>(R.id.btnStartBackup).text == act.getString(R.string.btn_ok) }; show()
            // Modification times are printed so that the second run shows whether existing files
            // were rewritten.
            println("   drive: " + drive.dir.walk().filter { it.isFile }.map { "${it.relativeTo(drive.dir)} ${it.lastModified()}" }.sorted().toList())
            back()
        }
        println("   phone contacts: ${contacts()} (now deleted)")
        // Deleting the raw contacts also removes their data rows, so contacts() lists nothing
        // until the restore.
        app.contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI, null, null)
        act.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select(); show()
        click(R.id.shortcutCopyFromDrive); follow()
        // Ticks contacts as the item to restore.
        click(R.id.rl_contacts); idle(); show()
        click(R.id.btn_restore); follow()
        until { act.findViewById<View>(R.id.btnOk).isShown }; show()
        println("   phone contacts: ${contacts()}")
        back()
    }

    /** From the hub's AI Magic shortcut: login, the free credits claimed (recovery code), a phone photo picked and
     *  each AI task run on it (result file, credits on the app and the server after each; the first result shown);
     *  Settings' recovery code; then, as a new phone (another Android ID, no key or code stored), Settings'
     *  restore credits with that code. */
    private fun walkAi() {
        val hub = screen!!
        fun back(to: ActivityController<out Activity>) {
            act.finish(); screen!!.pause().stop().destroy(); screen = to; to.restart().resume(); idle()
        }
        fun click(id: Int) = act.findViewById<View>(id).performClick()
        fun opened() = shadowOf(act).peekNextStartedActivityForResult() != null // (after started() dropped the older ones)
        // Prints the app's credit count beside the server account's count for the current Android
        // ID; null on the server side means there is no account.
        fun credits(at: String) = println("   $at: credits app ${app.remineCredit}, server ${AiServer.account(HardwareUtils.getAndroidId(app))?.credits}")
        fun preview() { until { act.findViewById<ImageView>(R.id.ivPreview).drawable != null }; show() }
        fun settings() { click(R.id.ivSettings); follow(); until { act.findViewById<TextView>(R.id.tvCreditsAvailable).text.isNotEmpty() }; show() }
        // Granted again here because walkAi also runs without a drive, in which case run() never
        // called allFilesAccess.
        allFilesAccess()
        act.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.select(); idle()
        click(R.id.shortcutAiMagic); follow()
        val magic = screen!!
        until { ShadowDialog.getLatestDialog() is FreeCreditDialog }; show(); credits("logged in")
        // started() first drains the earlier launches so that opened() sees only what the claim
        // opens.
        started(); ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_claim).performClick()
        until(::opened); follow(); show(); credits("claimed")
        // Advances the main looper 10.5 s before pressing OK on the claimed screen.
        idle(10_500); click(R.id.btnOk); back(magic); show()
        click(R.id.btnSelectImage); follow()
        val grid = act.findViewById<RecyclerView>(R.id.recyclerView)
        until { grid.childCount > 0 }; grid.getChildAt(0).performClick(); show()
        // The picker's own intent is kept to pair with its result. Confirming sets the picker's
        // result intent, which is read before back() destroys the picker.
        val pick = act.intent; click(R.id.btnConfirm); val picked = shadowOf(act).resultIntent; back(magic)
        // Delivers the pick to the AI screen as onActivityResult, then follows the screen it opens
        // and waits for that screen's preview.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, picked); follow(); preview()
        println("   picked: ${picked.getStringExtra("selected_image_path")}")
        val process = screen!!
        // Each task's tab is selected and confirmed. For enhance, the result screen is visited and
        // left again; for the others, only the launched intent is taken, since its extra carries
        // the result path.
        for ((task, tab) in listOf("enhance" to R.id.tabEnhance, "restore" to R.id.tabRestoration, "denoise" to R.id.tabDenoise, "compress" to R.id.tabCompress)) {
            credits("before $task"); click(tab); idle(); started(); click(R.id.btnConfirm); until(::opened)
            val result = if (task == "enhance") { follow(); preview(); act.intent.also { back(process) } } else started()!!.intent
            println("   result: " + File(result.getStringExtra("selected_image_path")!!).let { "$it ${it.length()} bytes" })
            credits("after $task"); click(R.id.btnBack); idle()
        }
        back(hub); settings()
        click(R.id.btnRecoveryCode); follow(); show(); back(hub)
        // The recovery code is read before the stored one is dropped below.
        val code = app.recoveryCode
        // A new phone: another Android ID, no key or code stored (the app's own removal of the key; null drops the code).
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "7a606f72fba94313"); app.saveRecoveryCodeAndRemoveApiKey(null)
        settings(); credits("new phone")
        click(R.id.btnRestoreCredits); follow()
        // The code is entered as the new phone, and the run waits for the restored status text.
        act.findViewById<TextView>(R.id.etRecoveryCode).text = code; click(R.id.btnAction)
        until { act.findViewById<TextView>(R.id.tvStatus).text == act.getString(R.string.recover_credits_restored) }; show()
        credits("recovered with $code"); back(hub)
    }

    /** Idles the main thread while background work goes on, until [done] holds. */
    private fun until(done: () -> Boolean) {
        // At most 500 polls, each advancing the looper 20 ms and then sleeping 20 ms, so about 10
        // s of looper time and 10 s of real time before the error.
        repeat(500) { if (done()) return; idle(20); Thread.sleep(20) }
        error("timed out")
    }

    /** Presses the page's primary button, then its text link if it shows one, backing out of any screen they open
     *  for a result; else skips. */
    private fun welcomePage(a: WelcomeActivity) {
        val pager = a.findViewById<ViewPager2>(R.id.view_pager)
        val pos = pager.currentItem
        // Finds a button in the current page's item view inside the ViewPager2's internal
        // RecyclerView.
        fun button(id: Int) = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<TextView>(id)
        for (id in listOf(R.id.btn_primary, R.id.tv_text_button)) {
            // A button is skipped once the activity is finishing, the page has moved on, or the
            // button has no text.
            if (a.isFinishing || pager.currentItem != pos || button(id).text.isEmpty()) continue
            button(id).performClick(); idle()
            started()?.let {
                // A negative request code marks a plain startActivity, which is followed. Any
                // other code is answered with RESULT_CANCELED, as a back press would give.
                if (it.requestCode < 0) return startNext(it.intent)
                println("   (${it.intent.component?.shortClassName ?: it.intent.action} opened for a result: pressed back)")
                shadowOf(a).receiveResult(it.intent, Activity.RESULT_CANCELED, null); idle()
            }
        }
        // If neither button moved the pager, the secondary button must; otherwise the check stops
        // the run.
        if (!a.isFinishing && pager.currentItem == pos) {
            button(R.id.btn_secondary).performClick(); idle()
            check(pager.currentItem != pos) { "welcome page $pos does not move on" }
        }
    }

    private fun idle(ms: Long = 500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // Every idle also calls ServiceHost.deliver, so each wait gives the host a turn as well.
        ServiceHost.deliver()
    }

    /** The last screen the current one started (the older ones are dropped). */
    private fun started() = generateSequence { shadowOf(act).nextStartedActivityForResult }.toList().firstOrNull()

    /** Goes to the screen the current one started, if any. */
    private fun follow() {
        idle()
        started()?.let { startNext(it.intent) }
    }

    private fun startNext(intent: Intent) {
        // An intent without a component leaves the app, for example a settings action; it is
        // printed and not followed.
        val name = intent.component?.className ?: return println("   (left the app: ${intent.action} ${intent.data})")
        val prev = screen!!
        prev.pause()
        // The class name from the intent is re-resolved in this app's package before the new
        // controller is built.
        start(intent.setClassName(app, name))
        prev.stop()
        // Follows the platform's order: the old screen pauses, the new one starts, the old one
        // stops, and the old one is destroyed only if it is finishing.
        if (prev.get().isFinishing) prev.destroy()
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
        idle()
    }

    /** Prints the shown texts of the current screen (and of a shown dialog) and writes its PNG. */
    private fun show() {
        idle()
        val name = act.javaClass.simpleName
        println("== %02d %s".format(++shot, name))
        val root = act.window.decorView
        texts(root)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("   [dialog]"); texts(it.window!!.decorView) }
        // The bitmap matches the decor view's laid-out size, and only the activity window is
        // drawn; a dialog's texts are printed but do not appear in the PNG.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/%02d-%s.png".format(shot, name)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun texts(v: View) {
        // A view that is hidden, or fully clipped off-screen, is skipped together with all its
        // children.
        if (!v.isShown || !v.getGlobalVisibleRect(Rect())) return
        // Newlines become spaces so that each text prints on a single line.
        if (v is TextView && v.text.isNotBlank()) println("   " + v.text.toString().replace('\n', ' '))
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i))
    }
}
