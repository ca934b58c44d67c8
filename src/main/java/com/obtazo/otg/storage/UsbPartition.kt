package com.obtazo.otg.storage

import android.hardware.usb.UsbDevice
import android.os.StatFs
import android.os.storage.StorageVolume
import me.jahnen.libaums.core.UsbMassStorageDevice

data class UsbPartition(
    var device: UsbDevice,
    var storageVolume: StorageVolume,
    var statFs: StatFs?,
    var fallbackTotalBytes: Long = 0, // Used when statFs is null
    var fallbackAvailableBytes: Long = 0, // Used when statFs is null

    var massStorageDevice: UsbMassStorageDevice? = null,
    var isFat32: Boolean = false
) {
    val totalBytes: Long get() = statFs?.totalBytes ?: fallbackTotalBytes
    val availableBytes: Long get() = statFs?.availableBytes ?: fallbackAvailableBytes

    fun updateStatFs() {
        // Any failure is swallowed, leaving the previous sizes in place.
        try {
            // Refresh from the mounted volume directory
            if (statFs != null) {
                // A volume without a directory leaves statFs unrefreshed.
                storageVolume.directory?.let { dir ->
                    statFs?.restat(dir.absolutePath)
                }
            }
            // Otherwise refresh the fallback sizes from the libaums file system
            else if (massStorageDevice != null) {
                val partitions = massStorageDevice!!.partitions
                // Only the first partition is read; with no partitions the fallback sizes keep
                // their last values.
                if (partitions.isNotEmpty()) {
                    val fs = partitions[0].fileSystem
                    fallbackTotalBytes = fs.capacity
                    fallbackAvailableBytes = fs.freeSpace
                }
            }
        } catch (_: Exception) {}
    }
}
