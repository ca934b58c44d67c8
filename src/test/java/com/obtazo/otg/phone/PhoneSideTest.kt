/*
 * Exercises the phone-to-drive direction: Browse my phone, the phone gallery, and Copy from phone
 * with its album and manual pages, each copying onto the folder drive. Before each test,
 * phoneMedia() resets the app-wide CopyPhoneDataCache and writes three solid-colour PNGs, a short
 * MP4 and an MP3 under the phone folder. It then serves that folder through PhoneMediaProvider.
 * The cache is a shared object, so a selection made in one screen carries into the next within a
 * test, and noSelection() clears it before a second screen is opened. Copies are looked up through
 * copied, and onDrive() compares their bytes with the phone's.
 */
package com.obtazo.otg.phone

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.obtazo.otg.R
import com.obtazo.otg.activity.browserphone.BrowserPhoneActivity
import com.obtazo.otg.activity.copyfromphone.aialbum.AlbumViewActivity
import com.obtazo.otg.activity.copyfromphone.browser.CopyFromPhoneActivity
import com.obtazo.otg.activity.copyfromphone.copy.CopyBackupActivity
import com.obtazo.otg.activity.gallery.PhoneGalleryActivity
import com.obtazo.otg.cache.CopyPhoneDataCache
import com.obtazo.otg.drive.DriveTestBase
import com.obtazo.otg.host.FolderDrive
import com.obtazo.otg.host.PhoneMediaProvider
import com.obtazo.otg.storage.OTGDeviceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.awt.image.BufferedImage
import java.io.DataOutputStream
import java.io.File
import javax.imageio.ImageIO

/** The phone side: the phone's media are files served by the media stand-in; copies go to the folder drive. */
class PhoneSideTest : DriveTestBase() {
    /**
     * Copies land in a top folder, then Build.MODEL, then copy; the first that exists is taken.
     * When none exists, it returns a "no copy" path whose checks find nothing.
     */
    private val copied get() = drive.dir.listFiles()!!.map { File(it, "${Build.MODEL}/copy") }.firstOrNull { it.exists() } ?: File(drive.dir, "no copy")

    @Before
    fun phoneMedia() {
        noSelection()
        // Clearing the loaded and filtered flags makes the next screen reload the media and
        // regroup albums instead of reusing a previous test's result.
        CopyPhoneDataCache.apply { isLoaded = false; isAiFilterUpdated = false; files = ArrayList(); albums.clear() }
        // The colours decide the album labels: both reds go to Red and blue to Blue.
        png("DCIM/Camera/red.png", 0xE02020); png("DCIM/Camera/blue.png", 0x2040E0); png("Pictures/red2.png", 0xD01010)
        mp4("Movies/clip.mp4", 2500)
        // Not a photo or video, so the galleries never show it.
        file("Music/song.mp3").writeBytes(ByteArray(300))
        PhoneMediaProvider.serve(phone)
    }

    /** The app-wide phone selection as a new process (or a closed Browse my phone) leaves it. */
    private fun noSelection() = CopyPhoneDataCache.apply { isSelectedAll = false; selectedFiles.clear(); unselectedFiles.clear() }
    private fun file(path: String) = File(phone, path).apply { parentFile!!.mkdirs() }
    private fun png(path: String, rgb: Int) = ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB).apply {
        for (x in 0 until 16) for (y in 0 until 16) setRGB(x, y, rgb) }, "png", file(path))
    /** An MP4 whose movie header says [ms] milliseconds (timescale 1000). */
    private fun mp4(path: String, ms: Int) = DataOutputStream(file(path).outputStream()).use {
        // ftyp box of 16 bytes: size, type, brand isom and minor version 0.
        it.writeInt(16); it.writeBytes("ftypisom"); it.writeInt(0)
        // moov of 36 bytes is its 8-byte header plus a 28-byte mvhd, and mvhd is its own 8-byte
        // header plus five ints.
        it.writeInt(36); it.writeBytes("moov"); it.writeInt(28); it.writeBytes("mvhd")
        // Version and flags, creation time, modification time, a timescale of 1000 and the
        // duration. For example, 2500 ms is shown as "00:00:02".
        it.writeInt(0); it.writeInt(0); it.writeInt(0); it.writeInt(1000); it.writeInt(ms)
    }

    private fun grid(v: View) = v as RecyclerView
    /**
     * Each page of the pager is itself a RecyclerView grid inside the pager's own RecyclerView.
     */
    private fun RecyclerView.page(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView as RecyclerView
    /**
     * Measures and lays out at 1080x4000 first, so the holder at the requested position is bound
     * before it is looked up.
     */
    private fun RecyclerView.cell(i: Int) = apply { measure(0, 0); layout(0, 0, 1080, 4000) }.findViewHolderForAdapterPosition(i)!!.itemView
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shows(text: String) =
        ArrayList<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown }
    /**
     * False when the copy is missing or its bytes differ.
     */
    private fun onDrive(path: String) = File(copied, path).run { exists() && readBytes().contentEquals(File(phone, path).readBytes()) }

    /** Browse my phone with every photo and video selected. */
    private fun browseAll(): BrowserPhoneActivity {
        val browse = Robolectric.buildActivity(BrowserPhoneActivity::class.java).setup().get()
        idle()
        browse.view(R.id.btnSelect).performClick()
        (browse.view(R.id.iv_check_gallery).parent as View).performClick()
        val check = browse.findViewById<ImageView>(R.id.iv_check_gallery)
        // Waits for the icon built from R.mipmap.checked, which means every photo and video is
        // selected.
        until { check.drawable?.let { shadowOf(it).createdFromResId } == R.mipmap.checked }
        return browse
    }

    /** Copy from phone, loaded and grouped; its pages: 0 the albums, 1 the manual grid. */
    private fun copyFromPhone(): Pair<CopyFromPhoneActivity, RecyclerView> {
        val copy = Robolectric.buildActivity(CopyFromPhoneActivity::class.java).setup().get()
        // Waits until grouping has finished, so the albums exist before a page is opened.
        until { CopyPhoneDataCache.isAiFilterUpdated }
        // Child 0 of the ViewPager2 is its inner RecyclerView, whose items are the pages.
        return copy to copy.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView
    }

    private fun album(copy: CopyFromPhoneActivity, pages: RecyclerView, i: Int): AlbumViewActivity {
        // Selects the albums tab so page 0 is laid out. Cell i is album i in the cache's key order
        // (Blue, Red, Video), so 1 opens Red.
        copy.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select(); idle()
        pages.page(0).cell(i).performClick()
        return started(copy)
    }

    @Test
    fun browsePhoneCopiesTheSelectionToTheDrive() {
        val browse = browseAll()
        val start = browse.view(R.id.btnStartCopy)
        assertTrue(start.isEnabled)
        // Per file, through the gallery: the video is left out.
        browse.view(R.id.ll_view_gallery).performClick()
        val open = shadowOf(browse).nextStartedActivityForResult
        val gallery = Robolectric.buildActivity(PhoneGalleryActivity::class.java, open.intent).setup().get()
        // Cell 3 is the video. Unticking it takes the selection from 4 to 3.
        grid(gallery.view(R.id.recyclerView)).cell(3).performClick()
        assertEquals("3 selected", gallery.text(R.id.tvTitle))
        gallery.view(R.id.btnConfirm).performClick()
        // A RESULT_OK with no data. The selection reaches the browse screen through the shared
        // cache.
        shadowOf(browse).receiveResult(open.intent, Activity.RESULT_OK, null)
        start.performClick()
        until { browse.view(R.id.ivFinish).isShown }
        assertTrue(browse.shows("Copying completed"))
        assertTrue(listOf("DCIM/Camera/red.png", "DCIM/Camera/blue.png", "Pictures/red2.png").all { onDrive(it) })
        assertFalse(File(copied, "Movies").exists())
    }

    @Test
    fun phoneGalleryMultiAndSingleSelect() {
        val gallery = Robolectric.buildActivity(PhoneGalleryActivity::class.java).setup().get()
        until { gallery.view(R.id.waitingProgress).visibility == View.GONE }
        val cells = grid(gallery.view(R.id.recyclerView))
        assertEquals(4, cells.adapter!!.itemCount) // three photos and the video; the song is not shown
        // The duration in seconds drops the half second of 2500 ms.
        assertEquals("00:00:02", cells.cell(3).findViewById<TextView>(R.id.tv_duration).text.toString())
        // Cell 0 is blue.png, as the key set below confirms.
        cells.cell(3).performClick(); cells.cell(0).performClick()
        assertEquals("2 selected", gallery.text(R.id.tvTitle))
        gallery.view(R.id.btnConfirm).performClick()
        // The keys are absolute paths under the phone folder.
        assertEquals(setOf("$phone/DCIM/Camera/blue.png", "$phone/Movies/clip.mp4"), CopyPhoneDataCache.selectedFiles.keys)

        // AI Magic's pick: photos only, one at a time.
        val single = Robolectric.buildActivity(PhoneGalleryActivity::class.java,
            Intent().putExtra("single_image_select", true)).setup().get()
        until { single.view(R.id.waitingProgress).visibility == View.GONE }
        val photos = grid(single.view(R.id.recyclerView))
        // The three photos only.
        assertEquals(3, photos.adapter!!.itemCount)
        // The second tap replaces the first, and cell 1 is red.png.
        photos.cell(0).performClick(); photos.cell(1).performClick()
        single.view(R.id.btnConfirm).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(single).resultCode)
        assertEquals("$phone/DCIM/Camera/red.png", shadowOf(single).resultIntent.getStringExtra("selected_image_path"))
    }

    @Test
    fun copyFromPhoneByAlbumAndByHandToTheDrive() {
        val (copy, pages) = copyFromPhone()
        val tabs = copy.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("AI smart filters", "Manual selection"), (0..1).map { tabs.getTabAt(it)!!.text })
        // The screen opens on the manual page.
        assertEquals(1, tabs.selectedTabPosition)
        pages.page(1).cell(3).performClick() // the video, by hand
        assertEquals("1 selected", copy.text(R.id.tvTitle))
        // Albums by label (the photos' colours here), videos in their own.
        assertEquals(listOf("Blue", "Red", "Video"), CopyPhoneDataCache.albums.keys.toList())
        // Album 1 is Red, holding red.png and red2.png.
        val red = album(copy, pages, 1)
        assertEquals(2, grid(red.view(R.id.recyclerView)).adapter!!.itemCount)
        red.view(R.id.tvSelectAll).performClick()
        // Three: the two reds plus the video picked by hand.
        assertEquals("3 selected", red.text(R.id.tvTitle))
        copy.view(R.id.btnConfirm).performClick()
        val progress = started<CopyBackupActivity>(copy)
        // The action button reading OK marks the end of the copy.
        until { progress.text(R.id.btnAction) == "OK" }
        assertEquals("3 / 3", progress.text(R.id.tvProgressCount))
        assertTrue(listOf("DCIM/Camera/red.png", "Pictures/red2.png", "Movies/clip.mp4").all { onDrive(it) })
        // Blue was never picked.
        assertFalse(File(copied, "DCIM/Camera/blue.png").exists())
    }

    @Test
    fun selectAllWithinAnAlbumAddsToAndTakesFromTheWholeSelection() {
        val (copy, pages) = copyFromPhone()
        val red = album(copy, pages, 1)
        // Select all picks Red's two photos and flips the label to Unselect all.
        red.view(R.id.tvSelectAll).performClick()
        assertEquals("2 selected" to "Unselect all", red.text(R.id.tvTitle) to red.text(R.id.tvSelectAll))
        for (i in listOf(0, 2)) album(copy, pages, i).view(R.id.tvSelectAll).performClick()
        assertTrue(CopyPhoneDataCache.isSelectedAll) // every album picked is everything
        // Once everything is picked, unticking Red records its files in unselectedFiles.
        red.view(R.id.tvSelectAll).performClick()
        assertEquals("2 selected" to "Select all", red.text(R.id.tvTitle) to red.text(R.id.tvSelectAll))
        assertEquals(setOf("$phone/DCIM/Camera/red.png", "$phone/Pictures/red2.png"), CopyPhoneDataCache.unselectedFiles.keys)
    }

    @Test
    fun aPhotoAtTheSdCardRootIsCopiedToTheDriveRoot() {
        // The first app files directory is marked removable, and the card root is its path before
        // "/Android/".
        val appDir = app.getExternalFilesDirs(null)[0]
        ShadowEnvironment.setExternalStorageRemovable(appDir, true)
        val card = File(appDir.path.substringBefore("/Android/"))
        ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", File(card, "top.png"))
        // Media is now served from the card instead of the phone folder.
        PhoneMediaProvider.serve(card)
        val browse = browseAll()
        browse.view(R.id.btnStartCopy).performClick()
        until { browse.view(R.id.ivFinish).isShown }
        // A photo at the card root goes to the drive root, not under the model folder.
        assertTrue(File(drive.dir, "top.png").readBytes().contentEquals(File(card, "top.png").readBytes()))
    }

    @Test
    fun aDriveTooSmallIsRefused() {
        // A drive of 64 KiB with 8 KiB free, plugged in again so the app sees it.
        unplug(); drive = FolderDrive(tmp.newFolder("small"), totalBytes = 64L shl 10, freeBytes = 8L shl 10); plugIn()
        // A 40 KiB video that cannot fit.
        video(File(phone, "Movies/long.mp4"), 40L shl 10)
        val browse = browseAll()
        // Sizes use 1024-byte units, so 8 KiB free reads "8.00 KB".
        assertEquals(listOf("Not enough space", "This needs 40.30 KB, but only 8.00 KB is available."), dialogTexts().take(2))
        assertFalse(browse.view(R.id.btnStartCopy).isEnabled)
        // Clears the selection browseAll() left, so Copy from phone starts from none.
        press("OK"); noSelection()
        // Copy from phone checks no space before it starts: the copy itself refuses.
        val (copy, _) = copyFromPhone()
        // Selects everything on the copy screen before confirming.
        copy.view(R.id.llSelectAll).performClick()
        copy.view(R.id.btnConfirm).performClick()
        started<CopyBackupActivity>(copy)
        // The refusal only shows once the progress screen has begun.
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Not enough space", dialogTexts()[0])
        // Nothing was written to the drive.
        assertFalse(copied.exists())
    }

    @Test
    fun aFileOverTheFat32LimitIsSkippedAndTheRestCopied() {
        video(File(phone, "Movies/huge.mp4"), 4L shl 30) // one byte over FAT32's largest file
        // Marks the current drive volume as FAT32, which makes the size limit apply.
        OTGDeviceManager.currentRoot!!.storageVolume.isFat32 = true
        val (copy, _) = copyFromPhone()
        copy.view(R.id.llSelectAll).performClick()
        copy.view(R.id.btnConfirm).performClick()
        val progress = started<CopyBackupActivity>(copy)
        until { progress.text(R.id.btnAction) == "OK" }
        // Five photos and videos counting the huge one, so "4 / 4" shows the skipped file is not
        // counted.
        assertEquals("4 / 4", progress.text(R.id.tvProgressCount))
        assertTrue(onDrive("Movies/clip.mp4") && onDrive("DCIM/Camera/red.png"))
        assertFalse(File(copied, "Movies/huge.mp4").exists())
    }

    @Test
    fun pausedThenStoppedCopyLeavesTheRest() {
        // A 256 MiB video, so the copy is still running when paused.
        video(File(phone, "Movies/big.mp4"), 256L shl 20)
        val browse = browseAll()
        browse.view(R.id.btnStartCopy).performClick()
        until { File(copied, "Movies/big.mp4").exists() }
        val big = File(copied, "Movies/big.mp4")
        browse.view(R.id.btnPauseCopy).performClick()
        until { browse.view(R.id.btnResumeCopy).isShown }
        // Lets an in-flight write land, then checks the length holds for 100 ms.
        Thread.sleep(50)
        val size = big.length()
        Thread.sleep(100)
        assertEquals(size, big.length())
        // Back asks "Stop copying?" and Stop ends the screen.
        browse.view(R.id.btnBack).performClick()
        assertEquals("Stop copying?", dialogTexts()[0])
        press("Stop")
        until { browse.isFinishing }
        // The big file is cut short, and clip.mp4 after it is never copied.
        assertTrue(big.length() < 256L shl 20)
        assertFalse(File(copied, "Movies/clip.mp4").exists())
    }
}
