/*
 * Checks the drive card on the hub and how the app reacts to the drive coming and going: the
 * card's name, used space and bar, the help fragment that replaces the card on unplug, the
 * no-drive prompt that finishes on plug-in, the drive screens closing on unplug, and the rename
 * dialog. Tests call plugIn and unplug from DriveTestBase and poll with until, because the card
 * fills in after the device state flow reports. The rename tests read the new name back from the
 * card, from a file on the drive and after a fresh plug-in.
 */
package com.obtazo.otg.drive

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obtazo.otg.R
import com.obtazo.otg.activity.DeviceNotConnectedActivity
import com.obtazo.otg.activity.DisconnectDrivePageFragment
import com.obtazo.otg.activity.MainActivity
import com.obtazo.otg.activity.browserdrive.BrowserDriveActivity
import com.obtazo.otg.activity.gallery.DriveGalleryActivity
import com.obtazo.otg.storage.OTGDeviceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The drive on the hub: its card, unplugging, renaming, and the no-drive prompt closing on plug-in. */
class DriveHubTest : DriveTestBase() {
    /**
     * The name is the first child of the row holding tvDeviceInfo; it stays empty until the card
     * has loaded, which is why tests wait on it.
     */
    private fun MainActivity.driveName() =
        ((findViewById<TextView>(R.id.tvDeviceInfo).parent as ViewGroup).getChildAt(0) as TextView).text.toString()

    private fun MainActivity.helpShown() = supportFragmentManager.fragments.any { it is DisconnectDrivePageFragment }

    private fun renameDialog(hub: MainActivity): AlertDialog {
        hub.menu(R.string.rename)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun attachedDriveShowsItsCardUntilUnplugged() {
        val hub = hub()
        until { hub.findViewById<TextView>(R.id.tvStorageInfo).text.isNotEmpty() && hub.driveName().isNotEmpty() }
        assertEquals("USB drive", hub.driveName())
        // The base drive is 16 GiB with 12 free, so 4 GiB are used, and the bar's first segment
        // weighs 4 / 16 = 0.25.
        assertEquals("4.0 GB used of 16.0 GB", hub.findViewById<TextView>(R.id.tvStorageInfo).text.toString())
        val bar = hub.findViewById<View>(R.id.tvStorageInfo).let { (it.parent as ViewGroup).getChildAt(2) as ViewGroup }
        assertEquals(0.25f, (bar.getChildAt(0).layoutParams as LinearLayout.LayoutParams).weight, 0.001f)
        unplug()
        until { hub.helpShown() }
        plugIn()
        // tvDeviceInfo is null while the help page replaces the card, so its return shows that the
        // card is back.
        until { !hub.helpShown() && hub.findViewById<TextView>(R.id.tvDeviceInfo) != null }
    }

    @Test
    fun noDrivePromptClosesItselfOnPlugIn() {
        unplug()
        val prompt = Robolectric.buildActivity(DeviceNotConnectedActivity::class.java).setup().get()
        idle()
        assertFalse(prompt.isFinishing)
        plugIn()
        // plugIn already idled, so the prompt has finished without any further wait.
        assertTrue(prompt.isFinishing)
    }

    @Test
    fun unplugClosesTheDriveScreens() {
        val browse = Robolectric.buildActivity(BrowserDriveActivity::class.java).setup().get()
        val gallery = Robolectric.buildActivity(DriveGalleryActivity::class.java).setup().get()
        idle()
        unplug()
        // The gallery finishes on its own, while the browse screen stays open behind a dialog
        // whose first three texts are its title, message and button.
        until { gallery.isFinishing && ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(listOf("Copy stopped", "The drive was disconnected. Plug it in again to continue.", "OK"), dialogTexts().take(3))
        assertFalse(browse.isFinishing)
        press("OK")
        assertTrue(browse.isFinishing)
    }

    @Test
    fun renameFromTheMenuIsKeptOnTheDrive() {
        val hub = hub()
        until { hub.driveName().isNotEmpty() }
        val dialog = renameDialog(hub)
        val name = dialog.findViewById<EditText>(R.id.etDeviceName)!!
        val count = dialog.findViewById<TextView>(R.id.tvCharCount)!!
        assertEquals("USB drive", name.text.toString())
        // The counter shows characters against the 32 limit: "USB drive" has 9, "Holiday photos"
        // 14.
        assertEquals("9 / 32", count.text.toString())
        name.setText("Holiday photos")
        assertEquals("14 / 32", count.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { hub.driveName() == "Holiday photos" }
        assertEquals("Holiday photos", storedName())
        // Plugged in again, the drive brings its name along.
        unplug(); plugIn()
        // The new name survives unplugging and plugging in again, matching the file on the drive.
        assertEquals("Holiday photos", OTGDeviceManager.currentRoot!!.descriptionName)
    }

    @Test
    fun renameTakesUpTo32CharactersAndNoBlankName() {
        val hub = hub()
        until { hub.driveName().isNotEmpty() }
        val dialog = renameDialog(hub)
        val name = dialog.findViewById<EditText>(R.id.etDeviceName)!!
        val count = dialog.findViewById<TextView>(R.id.tvCharCount)!!
        val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        name.setText("   ")
        assertEquals("3 / 32", count.text.toString())
        // Three spaces count as 3 characters yet leave OK off, so a whitespace-only name counts as
        // blank, not just an empty one.
        assertFalse(ok.isEnabled)
        name.setText("")
        assertFalse(ok.isEnabled)
        // 40 characters are cut to 32, and a name of full length is accepted.
        name.setText("x".repeat(40))
        assertEquals("32 / 32", count.text.toString())
        assertTrue(ok.isEnabled)
        ok.performClick()
        until { hub.driveName() == "x".repeat(32) }
        assertEquals("x".repeat(32), storedName())
    }

    /** The name file the app keeps in its hidden folder on the drive. */
    private fun storedName() = drive.dir.walk().first { it.name == "name" && it.parentFile!!.name.startsWith(".") }.readText()
}
