/*
 * Drives the drive-side screens under Robolectric: the browse screen selects drive media and
 * copies it to the phone folder, the gallery picks many items or one, and the backup list groups
 * files by date and album. Private helpers wrap the clicks and waits the tests repeat. browse()
 * and gallery() build and settle a screen, selectAll() and copy() press the select and start
 * controls and wait for the visible result, and copied() checks the phone afterwards. bigCopy()
 * starts a 1 GB copy so that pausing, cancelling or unplugging happens while the copy is still
 * running.
 */
package com.obtazo.otg.drive

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.obtazo.otg.R
import com.obtazo.otg.activity.BrowserActivity
import com.obtazo.otg.activity.browserdrive.BrowserDriveActivity
import com.obtazo.otg.activity.gallery.DriveGalleryActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Calendar

/** Browsing the drive, its gallery and its backup items, with the copy's rules. */
class BrowseDriveTest : DriveTestBase() {
    /**
     * Pairs of drive path and the path the copy gets on the phone. Camera photos land under
     * Pictures, so copied() looks for them there.
     */
    private val photos = listOf("DCIM/Camera/a.jpg" to "Pictures/a.jpg", "DCIM/Camera/b.jpg" to "Pictures/b.jpg")
    private val clip = "Movies/clip.mp4" to "Movies/clip.mp4"

    /**
     * setup() runs the lifecycle up to resumed, and idle() then lets posted loading work run
     * before a test reads the screen.
     */
    private fun browse() = Robolectric.buildActivity(BrowserDriveActivity::class.java).setup().get().also { idle() }

    /**
     * Switches select mode on before the gallery row is clicked. The wait holds until the view
     * model reports the fully checked icon rather than the partial one.
     */
    private fun BrowserDriveActivity.selectAll() {
        view(R.id.btnSelect).performClick()
        (view(R.id.iv_check_gallery).parent as View).performClick()
        until { viewModel.galleryState.get() == R.mipmap.checked }
    }

    /**
     * Reads the label just after the gallery title in the same parent. The first test expects it
     * to start with "(~".
     */
    private fun BrowserDriveActivity.sizeText() = ((view(R.id.tvGallery).parent as ViewGroup).getChildAt(1) as TextView).text.toString()

    /**
     * Waits on the finish icon, so callers can read progress and files straight afterwards.
     */
    private fun BrowserDriveActivity.copy() {
        view(R.id.btnStartCopy).performClick()
        until { view(R.id.ivFinish).isShown }
    }

    /**
     * Checks every known pair, not only those passed in. A listed file must match the drive's
     * bytes exactly, and any other must not exist. Each copy is deleted, so the second pass of
     * copiesOnlyWhatTheGalleryLeavesTicked starts from an empty target. With no arguments, it
     * asserts that nothing was copied.
     */
    private fun copied(vararg files: Pair<String, String>) {
        for ((onDrive, onPhone) in photos + clip) {
            val copy = File(phone, onPhone)
            if (files.any { it.first == onDrive }) assertArrayEquals(File(drive.dir, onDrive).readBytes(), copy.readBytes())
            else assertFalse(onPhone, copy.exists())
            copy.delete()
        }
    }

    private fun DriveGalleryActivity.grid() = view(R.id.recyclerView) as RecyclerView

    private fun DriveGalleryActivity.tap(name: String) {
        // Finds the cell by file name, because single-select mode drops the video and shifts
        // positions.
        val at = galleryViewModel.files.indexOfFirst { it.file.name == name }
        grid().findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        idle()
    }

    /**
     * A null intent opens the plain multi-select gallery. Waiting for a laid-out child lets tap()
     * find view holders.
     */
    private fun gallery(intent: Intent? = null) =
        Robolectric.buildActivity(DriveGalleryActivity::class.java, intent).setup().get().also { g -> until { g.grid().childCount > 0 } }

    private fun title(a: Activity) = (a.view(R.id.tvTitle) as TextView).text.toString()

    @Test
    fun copiesTheDriveMediaToThePhone() {
        val hub = hub()
        hub.view(R.id.shortcutBrowseDrive).performClick(); idle()
        val browse = started<BrowserDriveActivity>(hub)
        browse.selectAll()
        assertTrue(browse.sizeText().startsWith("(~"))
        assertTrue(browse.view(R.id.btnStartCopy).isEnabled)
        browse.copy()
        // Three items: the two photos and the video.
        assertEquals("3 / 3", browse.viewModel.progressText.get())
        assertEquals(100, browse.viewModel.progressPercentage.get())
        copied(*photos.toTypedArray(), clip)
    }

    @Test
    fun galleryPicksManyOrOnePhoto() {
        val many = gallery()
        // Both photos and the video.
        assertEquals(3, many.grid().adapter!!.itemCount)
        many.tap("a.jpg"); many.tap("clip.mp4")
        assertEquals("2 selected", title(many))
        assertTrue(many.view(R.id.btnConfirm).isShown)
        many.view(R.id.btnConfirm).performClick()
        // Confirming in multi-select closes the gallery.
        assertTrue(many.isFinishing)

        // With single_image_select the video is left out, which leaves 2 items.
        val one = gallery(Intent().putExtra("single_image_select", true))
        assertEquals(2, one.grid().adapter!!.itemCount)
        // The second tap replaces the first, so the result carries the full drive path of a.jpg.
        one.tap("b.jpg"); one.tap("a.jpg")
        one.view(R.id.btnConfirm).performClick()
        val result = shadowOf(one).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(one).resultCode)
        assertEquals(File(drive.dir, "DCIM/Camera/a.jpg").path, result.getStringExtra("selected_image_path"))
    }

    @Test
    fun refreshScrolledBeforeTheReloadShowsTheDriveAfresh() {
        // Forty extra photos make the grid tall enough to scroll. With the three base files that
        // is 43, and the photo added after loading makes 44.
        repeat(40) { photo(File(drive.dir, "DCIM/More/$it.jpg"), Color.GREEN) }
        val g = gallery()
        assertTrue(g.view(R.id.tvRefresh).isShown)
        photo(File(drive.dir, "DCIM/More/new.jpg"), Color.GREEN)
        g.view(R.id.tvRefresh).performClick()
        // Scrolls right after the refresh click, before the reload finishes. The count must still
        // reach 44.
        g.grid().scrollBy(0, 4000)
        until { g.grid().adapter!!.itemCount == 44 }
    }

    @Test
    fun copiesOnlyWhatTheGalleryLeavesTicked() {
        // Per file: only the video ticked. All: everything ticked, then the video unticked.
        for (all in listOf(false, true)) {
            val browse = browse()
            // In all mode everything is ticked before the gallery opens. In per-file mode only
            // select mode is on.
            if (all) browse.selectAll() else browse.view(R.id.btnSelect).performClick()
            browse.view(R.id.ll_view_gallery).performClick(); idle()
            // The gallery is built from the intent the browse screen launched, so it opens in the
            // same selection mode.
            val started = shadowOf(browse).nextStartedActivityForResult
            val gallery = gallery(started.intent)
            // Tapping the video unticks it in all mode (3 to 2) or ticks it in per-file mode (0 to
            // 1).
            gallery.tap("clip.mp4")
            assertEquals(if (all) "2 selected" else "1 selected", title(gallery))
            gallery.view(R.id.btnConfirm).performClick()
            // The result handed back is RESULT_CANCELED with no data, so the partial state shows
            // the browse screen gets the selection without reading result extras.
            shadowOf(browse).receiveResult(started.intent, Activity.RESULT_CANCELED, null); idle()
            assertEquals(R.mipmap.partial, browse.viewModel.galleryState.get())
            browse.copy()
            if (all) copied(*photos.toTypedArray()) else copied(clip)
        }
    }

    @Test
    fun notEnoughSpaceOnThePhoneStopsTheCopy() {
        // The selection outgrows the phone: the dialog shows and start stays off.
        phoneSpace(free = 8192)
        val screen = Robolectric.buildActivity(BrowserDriveActivity::class.java).setup()
        screen.get().selectAll()
        assertEquals("Not enough space", dialogTexts()[0])
        assertFalse(screen.get().view(R.id.btnStartCopy).isEnabled)
        press("OK")
        // Pressing OK on that dialog closes the screen.
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        // The phone fills up after the choice: the copy itself refuses.
        phoneSpace(free = 1L shl 30)
        val again = browse()
        again.selectAll()
        phoneSpace(free = 8192)
        // The last dialog is kept so the wait can tell when a new one has appeared.
        val shown = ShadowDialog.getLatestDialog()
        again.view(R.id.btnStartCopy).performClick()
        // Waits for both a new dialog and the copy flag to drop.
        until { ShadowDialog.getLatestDialog() !== shown && !again.viewModel.isCopy.get() }
        assertEquals("Not enough space", dialogTexts()[0])
        // No file reached the phone.
        copied()
    }

    /** A copy under way of a 1 GB video (sparse on the drive, so quick to make); the copy on the phone grows. */
    private fun bigCopy(): Pair<BrowserDriveActivity, File> {
        video(File(drive.dir, clip.first), BIG)
        // Four times the file size, so no space check gets in the way.
        phoneSpace(free = 4 * BIG)
        val browse = browse()
        browse.selectAll()
        browse.view(R.id.btnStartCopy).performClick()
        val copy = File(phone, clip.second)
        // Bytes on the phone show that the copy is under way.
        until { copy.length() > 0 }
        return browse to copy
    }

    @Test
    fun pauseResumeAndCancelACopy() {
        val (browse, copy) = bigCopy()
        browse.view(R.id.btnPauseCopy).performClick(); idle()
        assertTrue(browse.view(R.id.btnResumeCopy).isShown)
        // The short sleep lets a write already in flight land. After that, the length must stay
        // the same for 200 ms while paused.
        Thread.sleep(50)
        val paused = copy.length()
        Thread.sleep(200); idle()
        assertEquals(paused, copy.length())
        browse.view(R.id.btnResumeCopy).performClick()
        until { copy.length() > paused }
        // Pauses again, then goes back and chooses Stop in the confirm dialog.
        browse.view(R.id.btnPauseCopy).performClick()
        browse.onBackPressedDispatcher.onBackPressed(); idle()
        press("Stop")
        until { browse.isFinishing }
        // The cut-off copy is not left behind on the phone.
        until { !copy.exists() }
    }

    @Test
    fun unplugDuringACopyStopsIt() {
        val (browse, copy) = bigCopy()
        // Unplugging mid-copy must drop the copy flag, remove the partial file and show "Copy
        // stopped".
        unplug()
        until { !browse.viewModel.isCopy.get() }
        assertFalse(copy.exists())
        assertEquals("Copy stopped", dialogTexts()[0])
        press("OK")
        assertTrue(browse.isFinishing)
    }

    private companion object {
        /**
         * 2^30 bytes.
         */
        const val BIG = 1L shl 30
    }

    @Test
    fun backupItemsByDateAndAlbum() {
        // Calendar months start at zero, so 4 is May, which gives "2024-05-01". This dates a.jpg
        // apart from the other files.
        File(drive.dir, photos[0].first).setLastModified(Calendar.getInstance().apply { set(2024, 4, 1, 12, 0) }.timeInMillis)
        val hub = hub()
        hub.menu(R.string.view_backup_items)
        val browser = started<BrowserActivity>(hub)
        val list = browser.view(R.id.recyclerView) as RecyclerView
        // Five items: two date headers and three files. Dates are read only from laid-out rows
        // that have a tvDate.
        until { list.adapter?.itemCount == 5 }
        val dates = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvDate)?.text?.toString() }
        assertEquals(2, dates.size)
        assertEquals("2024-05-01", dates[1])
        // The album tag switches to two albums, and the first is Camera, which holds the two
        // photos.
        browser.view(R.id.layoutAlbumTag).performClick(); idle()
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle()
        val toolbar = browser.view(R.id.toolbar) as Toolbar
        assertEquals("Camera", toolbar.title)
        assertEquals(2, (browser.view(R.id.recyclerViewAlbums) as RecyclerView).adapter!!.itemCount)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        assertEquals("View backup items", toolbar.title)
        assertTrue(browser.view(R.id.layoutWhole).isShown)
    }
}
