// Stands in for a USB flash drive, which these machines lack: a host folder shown to the app as a mass-storage
// UsbDevice with a removable, mounted StorageVolume (Robolectric's UsbManager, StorageManager and StatFs shadows).
package com.obtazo.otg.host

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.os.Process
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowStorageManager
import org.robolectric.shadows.StorageVolumeBuilder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.File
import java.lang.reflect.Proxy

/** [dir] becomes the drive's root; its size figures are those of the disk holding it unless given. */
class FolderDrive(
    val dir: File,
    label: String = "USB drive",
    private val totalBytes: Long = dir.totalSpace,
    private val freeBytes: Long = dir.usableSpace,
) {
    private val int = Int::class.javaPrimitiveType!!
    private val str = String::class.java
    @Suppress("UNCHECKED_CAST")
    private val serialReader = Class.forName("android.hardware.usb.IUsbSerialReader") as Class<Any>

    /** A flash drive: one bulk-only mass-storage interface (class 8, SCSI subclass 6, protocol 0x50), bulk out and in. */
    val device: UsbDevice = ReflectionHelpers.callConstructor(
        UsbDevice::class.java, from(str, "/dev/bus/usb/001/002"), from(int, 0x0781), from(int, 0x5581),
        from(int, 0), from(int, 0), from(int, 0), from(str, "Host"), from(str, "Folder Drive"), from(str, "1.00"),
        from(Array<UsbConfiguration>::class.java, arrayOf(configuration())),
        from(serialReader, Proxy.newProxyInstance(serialReader.classLoader, arrayOf(serialReader)) { _, m, _ ->
            if (m.name == "getSerial") "0001" else null
        }),
        from(Boolean::class.javaPrimitiveType, false), from(Boolean::class.javaPrimitiveType, false),
        from(Boolean::class.javaPrimitiveType, false), from(Boolean::class.javaPrimitiveType, false),
        from(Boolean::class.javaPrimitiveType, false),
    )

    private val volume: StorageVolume =
        StorageVolumeBuilder("public:8,1", dir, label, Process.myUserHandle(), Environment.MEDIA_MOUNTED)
            .setIsRemovable(true).setFsUuid("1A2B-3C4D").build()

    private fun configuration(): UsbConfiguration {
        val itf = ReflectionHelpers.callConstructor(UsbInterface::class.java, from(int, 0), from(int, 0),
            from(str, "Mass Storage"), from(int, UsbConstants.USB_CLASS_MASS_STORAGE), from(int, 6), from(int, 0x50))
        val endpoints = listOf(0x01, 0x81).map { address ->
            ReflectionHelpers.callConstructor(UsbEndpoint::class.java, from(int, address),
                from(int, UsbConstants.USB_ENDPOINT_XFER_BULK), from(int, 512), from(int, 0))
        }
        ReflectionHelpers.callInstanceMethod<Unit>(itf, "setEndpoints",
            from(Array<Parcelable>::class.java, endpoints.toTypedArray<Parcelable>()))
        val config = ReflectionHelpers.callConstructor(UsbConfiguration::class.java, from(int, 1), from(str, null),
            from(int, 0x80), from(int, 50))
        ReflectionHelpers.callInstanceMethod<Unit>(config, "setInterfaces",
            from(Array<Parcelable>::class.java, arrayOf<Parcelable>(itf)))
        return config
    }

    /** Attaches the device (permission already granted), mounts the volume and announces the mount. */
    fun plugIn(context: Context) {
        // Passing true grants the app permission on the device at once, where Android makes the
        // app ask the user through UsbManager.requestPermission first.
        shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        shadowOf(context.getSystemService(StorageManager::class.java)).addStorageVolume(volume)
        fun blocks(bytes: Long) = (bytes / ShadowStatFs.BLOCK_SIZE).toInt()
        ShadowStatFs.registerStats(dir, blocks(totalBytes), blocks(freeBytes), blocks(freeBytes))
        // Only the mount is broadcast here; no ACTION_USB_DEVICE_ATTACHED goes out, as Android
        // sends one when a real drive is attached.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(dir)))
    }

    /** Pulls the drive out: the volume and device go away and the detach is broadcast. */
    fun unplug(context: Context) {
        ReflectionHelpers.getStaticField<MutableList<StorageVolume>>(ShadowStorageManager::class.java, "storageVolumeList")
            .remove(volume)
        ShadowStatFs.unregisterStats(dir)
        shadowOf(context.getSystemService(UsbManager::class.java)).removeUsbDevice(device)
        // Only the USB detach is broadcast; Android also announces the change of state of a public
        // volume that leaves, which this stub does not.
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
    }
}
