/*
 * Provides a base for storage devices that wraps a device-root IStorageFile and forwards listing,
 * lookup, creation and deletion to it. The phone identity file is either passed to a constructor
 * or created by ensureBackup, and phoneID reads that file's name. The forwarding methods throw
 * BIUException when no root is set, while name, absolutePath and exists return an empty string or
 * false instead. Copying and rename report false, and size and modification time are zero.
 */
package com.obtazo.otg.storage

import android.content.Context
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DetailedErrorCode
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.utils.HardwareUtils
import java.io.File
import org.apache.log4j.Logger

abstract class BaseStorageDevice : IStorageDevice {
    protected var mDeviceFile: IStorageFile? = null
    protected var mPhoneIDFile: IStorageFile? = null
    protected var mContext: Context? = null
    var log4j: Logger = Logger.getLogger(BaseStorageDevice::class.java)

    // Creates the phone identity file and a .nomedia marker on the device
    fun ensureBackup() {
        // When the identity is null or empty, nothing is created. When addFile fails, the error is
        // logged rather than thrown, so mPhoneIDFile keeps its previous value.
        val phoneId = HardwareUtils.getPhoneIdentity(OTGApplication.instance.applicationContext)
        if (phoneId.isNullOrEmpty() == false) {
            try {
                // If the root is null, mDeviceFile!! throws inside the try block, and the catch
                // logs it.
                mPhoneIDFile = mDeviceFile!!.addFile(phoneId, 0L)
                // A .nomedia file is the Android marker that tells media scanners to skip this
                // folder.
                mDeviceFile!!.addFile(".nomedia", 0L)
            } catch (ex: Exception) {
                log4j.info("ensureBackup, Exception ${ex.message}", ex)
            }
        }
    }

    constructor(deviceFile: IStorageFile, context: Context?) {
        mDeviceFile = deviceFile
        mContext = context
    }

    /**
     * Sets the identity file directly, so phoneID works without calling ensureBackup.
     */
    constructor(deviceFile: IStorageFile, phoneIDFile: IStorageFile, context: Context?) {
        mDeviceFile = deviceFile
        mPhoneIDFile = phoneIDFile
        mContext = context
    }

    override val deviceFile: IStorageFile?
        get() {
            return mDeviceFile
        }

    override val phoneIDFile: IStorageFile?
        get() {
            return mPhoneIDFile
        }

    /**
     * Stays null until an identity file is set by a constructor or by ensureBackup.
     */
    override val phoneID: String?
        get() {
            return mPhoneIDFile?.name
        }

    /**
     * The setter discards its value, so descriptionName always reads back the device name.
     */
    override var descriptionName: String
        get() {
            return name
        }
        set(_) {
        }

    override val name: String
        get() {
            // Returns an empty string rather than throwing when there is no root.
            if (mDeviceFile == null) {
                return ""
            }
            return mDeviceFile!!.name
        }

    fun setName(name: String?) {
    }

    override val absolutePath: String
        get() {
            if (mDeviceFile == null) {
                return ""
            }
            return mDeviceFile!!.absolutePath
        }

    fun setAbsolutePath(name: String) {
    }

    override val type: StorageFileType
        get() {
            return StorageFileType.Device
        }

    override fun exists(): Boolean {
        if (mDeviceFile == null) {
            return false
        }
        return mDeviceFile!!.exists()
    }

    override val lastModifiedTime: Long
        get() {
            return 0
        }

    override val size: Long
        get() {
            return 0
        }

    override suspend fun copyContentFromLocal(localFile: File, chunkSize: Int, listener: suspend (currentSize: Long, totalSize: Long) -> Boolean) : Boolean{
        return false
        // don't impl
    }

    override fun copyContentToLocal( localFile: File, listener: ((currentSize: Long, totalSize: Long) -> Unit)?) : Boolean {
        return false
        // don't impl
    }

    /**
     * Throws BIUException with INTERNAL_INVALIDPARAMETER when no root is set; addFolder, addFile,
     * list and getChild use the same guard.
     */
    override fun delete(childName: String, type: StorageFileType): Boolean {
        if (mDeviceFile == null) {
            throw BIUException(ErrorCode.ERROR_UNKNOWN, DetailedErrorCode.INTERNAL_INVALIDPARAMETER)
        }
        return mDeviceFile!!.delete(childName, type)
    }

    override fun rename(newName: String) : Boolean {
        return false
        // don't impl
    }

    override fun addFolder(childName: String): IStorageFile {
        if (mDeviceFile == null) {
            throw BIUException(ErrorCode.ERROR_UNKNOWN, DetailedErrorCode.INTERNAL_INVALIDPARAMETER)
        }
        // The !! turns a null result from the root into a NullPointerException, so callers get
        // either a non-null IStorageFile or an exception.
        return mDeviceFile!!.addFolder(childName)!!
    }

    override fun addFile(childName: String, childSize: Long): IStorageFile {
        if (mDeviceFile == null) {
            throw BIUException(ErrorCode.ERROR_UNKNOWN, DetailedErrorCode.INTERNAL_INVALIDPARAMETER)
        }
        // childSize is not forwarded; the root always receives 0.
        return mDeviceFile!!.addFile(childName, 0)!!
    }

    override fun list(showHidden: Boolean, filter: StorageFileFilter?): ArrayList<IStorageFile> {
        if (mDeviceFile == null) {
            throw BIUException(ErrorCode.ERROR_UNKNOWN, DetailedErrorCode.INTERNAL_INVALIDPARAMETER)
        }
        return mDeviceFile!!.list(showHidden, filter)
    }

    override fun getChild(name: String): IStorageFile? {
        if (mDeviceFile == null) {
            throw BIUException(ErrorCode.ERROR_UNKNOWN, DetailedErrorCode.INTERNAL_INVALIDPARAMETER)
        }
        return mDeviceFile!!.getChild(name)
    }
}
