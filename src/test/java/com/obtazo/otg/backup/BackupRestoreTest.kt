/*
 * Tests backup to a drive folder, copying photos and videos back from the drive, and restoring
 * contacts. Before each test the phone gets one photo, a 5000-byte video and two contacts through
 * PhoneMediaProvider and PhoneContactsProvider, and the stored source choice is cleared.
 * backupScreen waits until counting is done and the backup service is idle. backup ticks contacts
 * and runs a whole backup, and restoreAfter backs up, changes contacts and restores them.
 * Assertions read files in the drive folder, the view models' observable fields and the phone's
 * contact rows.
 */
package com.obtazo.otg.backup

import android.graphics.Color
import android.os.Build
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.provider.Settings
import android.widget.CompoundButton
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import com.obtazo.otg.R
import com.obtazo.otg.activity.SettingsActivity
import com.obtazo.otg.activity.backup.BackupActivity
import com.obtazo.otg.activity.backup.BackupViewModel
import com.obtazo.otg.activity.copyfromdrive.CopyFromDriveActivity
import com.obtazo.otg.activity.copyfromdrive.CopyFromDriveProgressActivity
import com.obtazo.otg.activity.copyfromdrive.CopyFromDriveProgressViewModel
import com.obtazo.otg.activity.copyfromdrive.RestoreContactsProgressActivity
import com.obtazo.otg.activity.copyfromdrive.RestoreFromDriveProgressViewModel
import com.obtazo.otg.backupcore.BackupCore
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.datastore.BackupSourceModel
import com.obtazo.otg.datastore.DataStoreFactory
import com.obtazo.otg.drive.DriveTestBase
import com.obtazo.otg.host.FolderDrive
import com.obtazo.otg.host.PhoneContactsProvider
import com.obtazo.otg.host.PhoneMediaProvider
import com.obtazo.otg.storage.OTGDeviceManager
import com.obtazo.otg.utils.SpaceFormatUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Backup to the drive, copy from the drive and contacts restore, on a phone with media and contacts. */
class BackupRestoreTest : DriveTestBase() {
    /**
     * Media copies go under "Example Backups/<Build.MODEL>/backups" in the drive folder.
     */
    private val backups get() = File(drive.dir, "Example Backups/${Build.MODEL}/backups")

    @Before
    fun phoneData() {
        // A fixed device ID; after a backup it appears as a top-level folder on the drive.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0a0b3c2d4e6f")
        photo(File(phone, "DCIM/Camera/p1.jpg"), Color.GREEN)
        video(File(phone, "Movies/v1.mp4"), 5000)
        PhoneMediaProvider.serve(phone)
        val contacts = PhoneContactsProvider.serve()
        // Only the first contact has a note, which restoreUndoesAChangeToAContact later rewrites.
        contacts.add("Ada Lovelace", "555-0100", mapOf(Note.CONTENT_ITEM_TYPE to mapOf(Note.NOTE to "analyst")))
        contacts.add("Alan Turing", "555-0199")
        // The stored source choice outlives an app run: start from the app's defaults.
        runBlocking { DataStoreFactory.getDefaultPreferencesDataStore().edit { it.clear() } }
    }

    /** The backup screen once its count is done (and the service free again). */
    private fun backupScreen(): Pair<BackupActivity, BackupViewModel> {
        val a = Robolectric.buildActivity(BackupActivity::class.java).setup().get()
        val vm = ViewModelProvider(a)[BackupViewModel::class.java]
        // Waits for the service as well as the count, since a previous run may still be winding
        // down when a new screen opens.
        until { !vm.isAnalyzing.get() && !BackupCore.backupService.mIsRunning.get() }
        return a to vm
    }

    /** Ticks contacts on the backup screen and runs a backup to its end. */
    private fun backup(): BackupViewModel {
        val (a, vm) = backupScreen()
        // The checkbox toggles, so it is clicked only when unticked; the stored choice is then
        // awaited before the backup starts.
        if (!vm.isContactsSelected.get()) a.view(R.id.cbContacts).performClick()
        until { BackupSourceModel.isSourceSelected(SourceType.Contact) }
        a.view(R.id.btnStartBackup).performClick()
        // Waiting for the service to be free lets a following backup() start a new run.
        until { vm.isComplete.get() && !BackupCore.backupService.mIsRunning.get() }
        return vm
    }

    /**
     * Every contact data row as "rawContactId:data1", sorted by raw contact ID and then MIME type,
     * so two reads of the same data compare equal.
     */
    private fun phoneContacts(): List<String> = app.contentResolver.query(Data.CONTENT_URI, arrayOf(Data.RAW_CONTACT_ID, Data.DATA1),
        null, null, "${Data.RAW_CONTACT_ID}, ${Data.MIMETYPE}")!!.use { c ->
        generateSequence { if (c.moveToNext()) "${c.getLong(0)}:${c.getString(1)}" else null }.toList()
    }

    @Test
    fun backupScreenCountsSourcesAndSpace() {
        val (_, vm) = backupScreen()
        assertFalse(vm.isContactsAnalyzing.get())
        val photo = File(phone, "DCIM/Camera/p1.jpg").length()
        // Required space is the photo's size plus the 5000-byte video, formatted with 2 decimals.
        assertEquals("Required: ${SpaceFormatUtil.toString(photo + 5000, 2)}", vm.requiredSpace.get())
        assertEquals("12.0 GB free", vm.freeSpace.get())
        assertTrue(vm.hasEnoughSpace.get())
    }

    @Test
    fun sourceChoiceIsSharedWithSettings() {
        val a = backupScreen().first
        // Unticking videos on the backup screen is stored and seen by the settings switch;
        // switching it back is seen by a new backup screen.
        a.view(R.id.cbVideos).performClick()
        until { !BackupSourceModel.isSourceSelected(SourceType.Video) }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertFalse(settings.findViewById<CompoundButton>(R.id.switchVideos).isChecked)
        settings.findViewById<CompoundButton>(R.id.switchVideos).performClick()
        until { BackupSourceModel.isSourceSelected(SourceType.Video) }
        assertTrue(backupScreen().second.isVideosSelected.get())
    }

    @Test
    fun backupPutsMediaAndDatabasesOnTheDrive() {
        val vm = backup()
        assertTrue(File(backups, "DCIM/Camera/p1.jpg").length() > 0)
        assertEquals(5000, File(backups, "Movies/v1.mp4").length())
        assertTrue(File(drive.dir, ".meta/backup_info.sqlite").length() > 0)
        assertTrue(File(drive.dir, ".data/PIMContacts/data.sqlite").length() > 0)
        // Besides the drive's own DCIM and Movies: only what the backup writes, at the top.
        assertEquals(setOf("DCIM", "Movies", "Example Backups", ".meta", ".data", ".nomedia", "5e1f0a0b3c2d4e6f"), drive.dir.list()!!.toSet())
        assertTrue(vm.backupDateTime.get()!!.startsWith("last backup: "))
    }

    @Test
    fun secondBackupCopiesOnlyWhatIsNew() {
        backup()
        // p1's time on the drive is set to 1000 ms; it is still 1000 after the second backup, so
        // p1 was not copied again.
        val p1 = File(backups, "DCIM/Camera/p1.jpg").apply { setLastModified(1000) }
        photo(File(phone, "DCIM/Camera/p2.jpg"), Color.RED)
        backup()
        assertTrue(File(backups, "DCIM/Camera/p2.jpg").length() > 0)
        assertEquals(1000, p1.lastModified())
        // Unchanged contacts: their database on the drive is not written again.
        assertFalse(File(drive.dir, ".data/PIMContacts/data_bak.sqlite").exists())
        // The backup info database is rewritten, and its earlier copy is kept as _bak.
        assertTrue(File(drive.dir, ".meta/backup_info_bak.sqlite").exists())
    }

    @Test
    fun notEnoughSpaceOnTheDrive() {
        unplug()
        // 1 MiB in total and 16 KiB (16384 bytes) free, while the video needs 100 KiB (102400
        // bytes): the screen shows the not-enough-space dialog and disables Start.
        drive = FolderDrive(tmp.newFolder("small"), totalBytes = 1L shl 20, freeBytes = 16L shl 10)
        plugIn()
        video(File(phone, "Movies/long.mp4"), 100L shl 10)
        val (a, vm) = backupScreen()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue("Not enough space" in dialogTexts())
        assertFalse(vm.hasEnoughSpace.get())
        assertFalse(a.view(R.id.btnStartBackup).isEnabled)
    }

    @Test
    fun pauseResumeAndCancelMidRun() {
        // 200 small files plus p1 make 201 in DCIM/Camera; copied counts what has reached the
        // backup folder.
        repeat(200) { File(phone, "DCIM/Camera/m$it.jpg").writeBytes(ByteArray(64)) }
        val copied = { File(backups, "DCIM/Camera").list()?.size ?: 0 }
        val (a, vm) = backupScreen()
        a.view(R.id.btnStartBackup).performClick()
        until { copied() > 0 }
        a.view(R.id.btnPauseBackup).performClick()
        // After pausing, 200 ms let a copy in progress finish; the count must then hold for
        // another 300 ms.
        idle(); Thread.sleep(200)
        val paused = copied()
        Thread.sleep(300)
        assertEquals(paused, copied())
        a.view(R.id.btnResumeBackup).performClick()
        until { copied() > paused }
        // Back asks whether to stop, and Stop ends the run early: fewer than 201 files are copied
        // and no backup info database is written.
        a.view(R.id.btnBack).performClick()
        press(app.getString(R.string.stop_backup_dialog_btn_stop))
        until { a.isFinishing }
        assertTrue(copied() < 201)
        assertFalse(vm.isBackup.get())
        assertFalse(File(drive.dir, ".meta/backup_info.sqlite").exists())
        // The service takes the next run, which copies the rest.
        backup()
        // All 201 files are in the backup folder after the next run.
        assertEquals(201, copied())
    }

    @Test
    fun unpluggedDriveStopsTheBackupWithItsDialog() {
        repeat(200) { File(phone, "DCIM/Camera/m$it.jpg").writeBytes(ByteArray(64)) }
        val (a, vm) = backupScreen()
        a.view(R.id.btnStartBackup).performClick()
        until { File(backups, "DCIM/Camera").list()?.isNotEmpty() == true }
        // Pulling the drive mid-run ends the backup with the ejected dialog, and no backup info
        // database is written.
        unplug()
        until { !vm.isBackup.get() }
        assertTrue(app.getString(R.string.device_ejected_dialog_title) in dialogTexts())
        assertFalse(File(drive.dir, ".meta/backup_info.sqlite").exists())
    }

    @Test
    fun largeFileOnFat32IsLeftOutWithItsDialog() {
        // Marks the volume FAT32; the 4 GiB (1L shl 32) video is left out with its dialog, while
        // contacts are still backed up.
        OTGDeviceManager.currentRoot!!.storageVolume.isFat32 = true
        // Only the 4 GiB video is new media (the service's state flow keeps just its two latest states).
        File(phone, "Movies/v1.mp4").delete(); File(phone, "DCIM/Camera/p1.jpg").delete()
        video(File(phone, "Movies/huge.mp4"), 1L shl 32)
        backup()
        idle()
        assertTrue(app.getString(R.string.large_file_not_supported_title) in dialogTexts())
        assertTrue(File(drive.dir, ".data/PIMContacts/data.sqlite").exists())
        assertFalse(File(backups, "Movies/huge.mp4").exists())
    }

    @Test
    fun copyFromDriveCopiesItsPhotosAndVideosToThePhone() {
        val pick = Robolectric.buildActivity(CopyFromDriveActivity::class.java).setup().get()
        // Contacts tick and untick like the other rows.
        pick.view(R.id.rl_contacts).performClick(); idle()
        pick.view(R.id.rl_contacts).performClick(); idle()
        assertFalse(pick.view(R.id.btn_restore).isEnabled)
        // The gallery row takes photos and videos from the drive to the phone.
        pick.view(R.id.rl_gallery).performClick()
        pick.view(R.id.btn_restore).performClick()
        val a = started<CopyFromDriveProgressActivity>(pick)
        val vm = ViewModelProvider(a)[CopyFromDriveProgressViewModel::class.java]
        until { !vm.isAnalyzing.get() }
        a.view(R.id.btnStartRestore).performClick()
        until { vm.isComplete.get() }
        // Drive photos land in the phone's Pictures folder and videos in Movies, each the same
        // size as on the drive.
        assertEquals(File(drive.dir, "DCIM/Camera/a.jpg").length(), File(phone, "Pictures/a.jpg").length())
        assertTrue(File(phone, "Pictures/b.jpg").exists())
        assertEquals(File(drive.dir, "Movies/clip.mp4").length(), File(phone, "Movies/clip.mp4").length())
        assertEquals("100%", vm.progressText.get())
    }

    /** Backs up, lets [change] alter the phone's contacts, then restores through the copy-from-drive screen. */
    private fun restoreAfter(change: () -> Unit): RestoreFromDriveProgressViewModel {
        backup()
        change()
        val pick = Robolectric.buildActivity(CopyFromDriveActivity::class.java).setup().get()
        // Ticking only contacts makes Restore start the contacts progress screen.
        pick.view(R.id.rl_contacts).performClick()
        idle()
        pick.view(R.id.btn_restore).performClick()
        val vm = ViewModelProvider(started<RestoreContactsProgressActivity>(pick))[RestoreFromDriveProgressViewModel::class.java]
        until { vm.isComplete.get() }
        return vm
    }

    @Test
    fun restoreBringsBackADeletedContact() {
        val before = phoneContacts()
        // Deletes raw contact 1; only the data1 values are compared, sorted, since a restored
        // contact may get a new raw contact ID. "2 / 2" means both contacts were handled.
        val vm = restoreAfter { app.contentResolver.delete(RawContacts.CONTENT_URI, "${RawContacts._ID}=1", null) }
        assertEquals(before.map { it.substringAfter(':') }.sorted(), phoneContacts().map { it.substringAfter(':') }.sorted())
        assertEquals("100%", vm.progressText.get())
        assertEquals("2 / 2", vm.progressContactText.get())
        assertEquals(app.getString(R.string.last_restore, app.lastRestoreTime), vm.restoreDateTime.get())
    }

    @Test
    fun restoreUndoesAChangeToAContact() {
        val before = phoneContacts()
        restoreAfter {
            // Rewrites every note row to "poet"; after the restore the rows equal the earlier read
            // exactly, raw contact IDs included.
            app.contentResolver.update(Data.CONTENT_URI, android.content.ContentValues().apply { put(Note.NOTE, "poet") },
                "${Data.MIMETYPE}=?", arrayOf(Note.CONTENT_ITEM_TYPE))
        }
        assertEquals(before, phoneContacts())
    }
}
