/*
 * Wraps a USB partition and its root file as a storage device, exposing space figures from the
 * partition and a display name the user can edit. The name lives in a "name" file inside a
 * ".verbatim" folder at the volume root. Reads try an in-memory cache first, then that file, then
 * the volume description, then the USB product name. Writes create the folder and file on demand
 * through addFolder and addFile, and refresh the cache only after the bytes are synced. Space
 * figures reflect the partition's last statistics, which updateStatFs refreshes.
 */
package com.obtazo.otg.storage

import android.content.Context
import com.obtazo.otg.OTGApplication

class OTGCardStorageDevice(
    override val deviceFile: IStorageFile,
    context: Context?,
    private val volume: UsbPartition
) : BaseStorageDevice(deviceFile, context) {
    val storageFile : IStorageFile
       get() = deviceFile

    val storageVolume: UsbPartition
        get() = volume

    /** Total capacity in bytes */
    val capacityBytes: Long
        get() = volume.totalBytes
        
    /** Used space in bytes */
    val occupiedBytes: Long
        get() = volume.totalBytes - volume.availableBytes
    
    /** Available space in bytes */
    val availableBytes: Long
        get() = volume.availableBytes
        
    /** Root identifier (format: "vid  pid") */
    val rootId: String
        get() = "${volume.device.vendorId}  ${volume.device.productId}"
        
    // Cached device name
    var cachedDescriptionName: String? = null

    /**
     * Once a name is cached, neither the file nor the volume is read again for this object;
     * cachedDescriptionName is public, so setting it to null forces a fresh read.
     */
    override var descriptionName: String
        get() {
            // Return cached value if available
            cachedDescriptionName?.let { return it }
            
            // Try to read from stored file
            try {
                // getChild on OTGCardStorageFile matches names ignoring case, so a folder named
                // ".VERBATIM" is found as well.
                val descriptionFolder = storageFile?.getChild(".verbatim")
                if (descriptionFolder != null && descriptionFolder.exists()) {
                    descriptionFolder.getChild("name")?.let { nameFile ->
                        if (nameFile.exists()) {
                            // The name is read through java.io.File on the absolute path, not
                            // through the IStorageFile wrapper.
                            val file = java.io.File(nameFile.absolutePath)
                            if (file.exists() && file.isFile) {
                                val storedName = file.readText().trim()
                                if (storedName.isNotEmpty()) {
                                    // Limit length to 32 characters
                                    val finalName = if (storedName.length > 32) {
                                        // Example: a stored 40-character name yields its first 32
                                        // characters, and that shortened value is what gets
                                        // cached.
                                        storedName.substring(0, 32)
                                    } else {
                                        storedName
                                    }
                                    cachedDescriptionName = finalName
                                    return finalName
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed read is only logged, and the lookup falls through to the fallbacks
                // below.
                log4j.info("OTGCardStorageDevice, get device name Exception ${e.message}", e)
            }
            
            // Fall back to device description
            val fallbackName = volume.storageVolume.getDescription(OTGApplication.instance.applicationContext)
            // Fallback names are not cached, so each call repeats the file lookup until a stored
            // name exists.
            if (fallbackName.isNotEmpty()) {
                return fallbackName
            }
            
            // This is the last resort, used when the volume description is empty.
            return volume.device.productName.toString()
        }
        set(name) {
            try {
                var descriptionFolder = storageFile?.getChild(".verbatim")
                if (descriptionFolder == null || !descriptionFolder.exists()) {
                    descriptionFolder = storageFile?.addFolder(".verbatim")
                }
                
                var nameFile = descriptionFolder?.getChild("name")
                if (nameFile == null || !nameFile.exists()) {
                    // An empty file is created only when no "name" entry exists yet.
                    nameFile = descriptionFolder?.addFile("name", 0)
                }
                
                // A blank name leaves the stored name unchanged, though the folder and empty file
                // may already have been created above.
                if (nameFile == null || name.isBlank()) {
                    return
                }
                
                // Write with error handling
                val file = java.io.File(nameFile.absolutePath)
                // Opening without append truncates the file, so the new name replaces the old one
                // instead of extending it.
                java.io.FileOutputStream(file).use { fos ->
                    fos.write(name.toByteArray(Charsets.UTF_8))
                    fos.flush()
                    // Syncing the descriptor pushes the bytes to the card before the cache
                    // changes; if any step throws, the cache keeps its old value.
                    fos.fd.sync()
                }
                
                // Update cache
                cachedDescriptionName = name
            } catch (e: Exception) {
                // Failures are only logged, so the caller cannot tell whether the name was saved.
                log4j.info("OTGCardStorageDevice,set device name Exception ${e.message}", e)
            }
        }
        
    override val parentPath: String get() {
        // mDeviceFile comes from the base class; when it is null, the path is an empty string.
        return mDeviceFile?.parentPath ?: ""
    }

    /**
     * Refreshes the volume's filesystem statistics
     */
    fun updateStatFs() {
        // This refreshes the counters behind capacityBytes, occupiedBytes and availableBytes.
        volume.updateStatFs()
    }
}
