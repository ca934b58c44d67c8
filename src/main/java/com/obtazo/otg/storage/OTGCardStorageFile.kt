/*
 * Implements IStorageFile over a java.io.File path on the OTG card, mapping each property and
 * operation onto the matching File call. Copying onto the card streams the local file through an
 * 8192-byte buffer and reports each chunk to a suspend listener that can cancel the copy. The data
 * is synced to the device before the method returns. Child creation, listing and lookup wrap each
 * resulting File in a new OTGCardStorageFile, so callers walk the tree by chaining getChild,
 * addFolder and addFile. Cancellation and file creation fail with BIUException; other failures
 * return false or null.
 */
package com.obtazo.otg.storage

import android.util.Log
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DetailedErrorCode
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.utils.FileUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import org.apache.log4j.Logger

class OTGCardStorageFile(private val usbFile: File): IStorageFile {
    private var log4j: Logger = Logger.getLogger(OTGCardStorageFile::class.java)

    override val name: String get() {
        return usbFile.name
    }

    override val parentPath: String get() {
        // A root path has no parent, and it is reported as an empty string.
        return usbFile.parent ?: ""
    }

    override val absolutePath: String get() {
        return usbFile.absolutePath
    }

    override val type: StorageFileType get() {
        // Anything that is not a directory, including a path that does not exist, reports File.
        return if (usbFile.isDirectory) StorageFileType.Directory else StorageFileType.File
    }

    override val size: Long get() {
        return usbFile.length()
    }

    override fun exists(): Boolean {
        return usbFile.exists()
    }

    override val lastModifiedTime: Long get() {
        return usbFile.lastModified()
    }

    @Throws(BIUException::class)
    override suspend fun copyContentFromLocal(
        localFile: File,
        chunkSize: Int,
        listener: suspend (Long, Long) -> Boolean
    ): Boolean {
        // A missing source returns false before any stream is opened, so the target file is left
        // untouched.
        if (!localFile.exists()) return false

        val inputStream: InputStream = localFile.inputStream()
        val os: java.io.FileOutputStream = usbFile.outputStream()
        val outputStream: OutputStream = BufferedOutputStream(os, 8192)

        try {
            val buf = ByteArray(8192)
            var length: Int
            // read returns -1 at the end of the file, which ends the loop.
            while (inputStream.read(buf).also { length = it } >= 0) {
                outputStream.write(buf, 0, length)
                // The listener gets the size of this chunk, not a running total, plus the full
                // file size; a 20000-byte file typically gives calls with 8192, 8192 and 3616,
                // each paired with 20000.
                val isUserCancelCopy = listener.invoke(length.toLong(), localFile.length())
                if (isUserCancelCopy) {
                    // On cancel, the bytes already written stay in the target file on the card.
                    throw BIUException(ErrorCode.ERROR_USER_CANCEL, description = "User canceled during copyContentFromLocal")
                }
            }
            outputStream.flush()
            // The sync forces the data onto the card before the method reports success.
            os.fd.sync()
        } catch (e: BIUException) {
            // This rethrow keeps a cancellation from being turned into a plain false by the catch
            // below.
            throw e
        } catch (e: Exception) {
            log4j.info("OTGCardStorageFile${e.message}", e)
            return false
        } finally {
            try {
                // Closing the buffered stream also flushes any bytes still buffered on the error
                // path.
                outputStream.close()
                inputStream.close()
            } catch (e: Exception) {
                log4j.info("OTGCardStorageFile, Exception ${e.message}", e)
            }
        }
        return true
    }

    @Throws(BIUException::class)
    override fun copyContentToLocal(localFile: File, listener: ((copiedSize: Long, totalSize: Long) -> Unit)?): Boolean {
        // The copy is handed to FileUtils.copyContent, and its result is returned.
        return FileUtils.copyContent(usbFile,localFile)
    }

    @Throws(IOException::class, BIUException::class)
    override fun addFile(childName: String, childSize: Long): IStorageFile? {
        if (!usbFile.exists()) {
            // mkdirs creates the whole missing chain of parent folders.
            usbFile.mkdirs()
        }
        val childFile = File(usbFile, childName)
        
        if (childFile.exists()) {
            // An existing child of that name is removed first, even a directory with its contents,
            // so the result is always a fresh empty file.
            FileUtils.deleteRecursively(childFile)
        }
        
        val bCreated = try {
            childFile.createNewFile()
        } catch (e: IOException) {
            log4j.info("OTGCardStorageFile, addFile, parent:${usbFile.path}${e.message}", e)
            throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE, e.toString())
        }
        if (!bCreated) {
            log4j.info("OTGCardStorageFile, addFile, !bCreated, false")
            // createNewFile returns false if the file already exists again, which is treated as a
            // creation failure.
            throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE, "")
        }
        return OTGCardStorageFile(childFile)
    }

    @Throws(IOException::class)
    override fun addFolder(childName: String): IStorageFile? {
        val childFile = File(usbFile.path + "/" + childName)
        if (!childFile.exists()) {
            // mkdir creates a single level only; its result is ignored, and a wrapper is returned
            // even if creation failed.
            childFile.mkdir()
        }
        return OTGCardStorageFile(childFile)
    }

    override fun delete(childName: String, type: StorageFileType): Boolean {
        return try {
            // File.delete returns false for a directory that is not empty.
            File(usbFile, childName).delete()
        } catch (e: IOException) {
            false
        }
    }

    fun delete(): Boolean {
        return try {
            usbFile.delete()
        } catch (e: IOException) {
            false
        }
    }

    override fun list(showHidden: Boolean, filter: StorageFileFilter?): ArrayList<IStorageFile> {
        var childList = ArrayList<IStorageFile>()

        try {
            val files = usbFile.listFiles()
            for (element in files) {
                // Hidden entries are skipped unless showHidden is set.
                if (showHidden || !element.isHidden) childList.add(OTGCardStorageFile(element))
            }
        } catch (e: IOException) {

        }
        // With no filter, the unfiltered list itself is returned.
        return filter?.filter(childList) ?: childList
    }


    override fun getChild(name: String): IStorageFile? {
        if (!usbFile.exists()) return null

        try {
            val children = usbFile.listFiles()
            for (child in children) {
                // The match ignores case, and the first hit in listFiles order wins, which the
                // platform does not define.
                if (child.getName().equals(name, ignoreCase = true)) {
                    return OTGCardStorageFile(child)
                }
            }
        } catch (e: Exception) {
            // Any failure while listing gives a null result.
            Log.i("", "")
        }
        return null
    }

    fun isDirectory(): Boolean {
        return usbFile.isDirectory
    }

    override fun rename(newName: String): Boolean {
        return true
    }
}
