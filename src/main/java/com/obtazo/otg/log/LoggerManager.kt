/*
 * Keeps the app's log files in a log folder under the external cache, or the internal cache when
 * there is none, and names each file by a second-resolution timestamp plus a suffix. The first
 * getLogger call creates a fresh debug file, points a log4j file appender at it and writes a
 * one-time device info file beside it. ClearCacheFile reads the timestamp back from file names to
 * delete files older than seven days. GetLogContent joins the folder's files into one capped text,
 * and exportLogToZipFile packs them into log.zip. All paths come from GetLogFolder, so every
 * method works on one folder and one date format.
 */
package com.obtazo.otg.log

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.utils.ZipUtils
import de.mindpipe.android.logging.log4j.LogConfigurator
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.io.RandomAccessFile
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.apache.log4j.Level
import org.apache.log4j.Logger

object LoggerManager {
    /**
     * Set by the first successful getLogger call; it stays null while initialization fails, so
     * later calls try again.
     */
    private var logger: Logger? = null
    private const val logFolderName = "log"
    private const val tempLogFileName = "_temp.txt"
    private const val crashLogFileName = "_crash.txt"

    private const val deviceFileName = "deviceInfo_v1.txt"
    /**
     * Used by the path builders and by ClearCacheFile, which parses the same 14-digit prefix back
     * into a date; files named with any other pattern fail to parse there and are never deleted.
     */
    private val logfileNameFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
    private const val SDCARD_LOG_FILE_SAVE_DAYS = 7
    const val defaultLogContentLines = 1000
    private const val logFileName = "_debug.txt"

    /**
     * Prefers externalCacheDir, which is null when external storage is not available, and then
     * falls back to the internal cacheDir.
     */
    private fun GetCacheFolder(context: Context): File? {
        val folder = context.externalCacheDir
        return folder ?: context.cacheDir

    }

    /**
     * The returned path ends in a separator so callers append a bare file name; it is an empty
     * string when no cache folder exists.
     */
    private fun GetLogFolder(context: Context): String {
        val folder = GetCacheFolder(context) ?: return ""
        return folder.toString() + File.separator + logFolderName + File.separator
    }

    /**
     * The current time to the second plus _debug.txt, so each initialization gets a new file,
     * while two calls in the same second share one name.
     */
    private fun getLogPath(context: Context): String {
        val date = System.currentTimeMillis()
        val mDate = logfileNameFormat.format(Date(date))
        return GetLogFolder(context) + mDate + logFileName
    }

    /**
     * Only builds the path with the _crash.txt suffix; nothing is created on disk here.
     */
    @JvmStatic
    fun getCrashLogPath(context: Context): String {
        val date = System.currentTimeMillis()
        val mDate = logfileNameFormat.format(Date(date))
        return GetLogFolder(context) + mDate + crashLogFileName
    }

    /**
     * Same naming scheme with the _temp.txt suffix, and likewise only a path.
     */
    fun getTempLogPath(context: Context): String {
        val date = System.currentTimeMillis()
        val mDate = logfileNameFormat.format(Date(date))
        return GetLogFolder(context) + mDate + tempLogFileName
    }

    /**
     * Initializes logging on the first call and caches the logger for the class passed then; later
     * calls return that same logger whatever class they pass. Returns null when initialization
     * fails.
     */
    fun getLogger(clazz: Class<*>, context: Context): Logger? {
        if (logger == null) {
            if (!initLog(context)) {
                return null
            }
            logger = Logger.getLogger(clazz)
        }
        return logger
    }

    /**
     * Creates the cache folder, the log folder and a fresh timestamped debug file, then configures
     * log4j to write there. Returns false when there is no cache folder or configuration throws; a
     * failed createNewFile only prints its trace, and configuration still runs.
     */
    private fun initLog(context: Context): Boolean {
        val logConfigurator = LogConfigurator()

        val cacheFolder = GetCacheFolder(context) ?: return false


        val folderPath = cacheFolder.absolutePath
        val sdcard = File(folderPath)
        if (!sdcard.exists()) {
            sdcard.mkdir()
        }

        // The log folder must exist before the file inside it can be created, and mkdir makes only
        // this one level.
        val tempFile = File(folderPath + File.separator + logFolderName + File.separator)
        if (!tempFile.exists()) {
            tempFile.mkdir()
        }
        val logPath = getLogPath(context)

        val logFile = File(logPath)
        if (!logFile.exists()) {
            try {
                logFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        try {
            logConfigurator.setUseFileAppender(true)
            logConfigurator.fileName = logFile.absolutePath
            // Each line holds the date, the level padded to five characters, the logger category
            // with source line, and the message.
            logConfigurator.filePattern = "%d %-5p (%c:%L) %m%n"
            logConfigurator.rootLevel = Level.DEBUG
            // 1024 * 1024 * 5 = 5,242,880 bytes; the Int product widens to Long through the 5L
            // operand.
            logConfigurator.maxFileSize = 1024 * 1024 * 5.toLong()

            // Flushes after every event, so entries are on disk even if the process dies right
            // after logging.
            logConfigurator.isImmediateFlush = true
            logConfigurator.configure()
            // Runs inside the try, so an exception here also makes initLog return false.
            WriteDeviceInfo(context)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }


    /**
     * Renders only the stack frames, one per line as class.method, two spaces, the number, the
     * word line and CRLF. The exception message and cause are left out, and an empty trace gives
     * an empty string.
     */
    fun getExceptionMessage(ex: java.lang.Exception): String {
        var exMsg = ""
        for (stack in ex.stackTrace) {
            exMsg = exMsg + stack.className + "." + stack.methodName + "  " + stack.lineNumber + "line" + "\r\n"
        }
        return exMsg
    }

    /**
     * SimpleDateFormat.parse reads from the start of the name and ignores the suffix, so
     * timestamped names parse. Names without a leading timestamp, such as log.zip, throw
     * ParseException and are kept; the device info file is skipped by name.
     */
    fun ClearCacheFile(context: Context) {
        val date = getDateBefore()
        val path = GetLogFolder(context)
        if (path.isEmpty()) return

        val file = File(path)
        if (!file.exists()) return
        val childFiles = file.listFiles()
        for (i in childFiles.indices) {
            val filename = childFiles[i].name
            if (filename.equals(deviceFileName, true)) continue

            var filedate: Date? = null
            try {
                filedate = logfileNameFormat.parse(filename)

            } catch (e: ParseException) {
                e.printStackTrace()
                continue
            }

            if (filedate != null) {
                // Files stamped exactly at the cutoff or later are kept.
                if (!filedate.before(date)) continue

                childFiles[i].delete()
            }
        }
    }

    //获取系统时间的7天前时间
    private fun getDateBefore(): Date {
        // Subtracts the days in the day-of-month field, and the lenient Calendar rolls underflow
        // into earlier months: day 3 becomes day -4, four days before the last day of the previous
        // month. The time of day is kept.
        val nowDate = Date()
        val now = Calendar.getInstance()
        now.time = nowDate
        now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS)
        val date = now.time
        return date
    }

    //获取Log内容
    fun GetLogContent(limitLines: Int, context: Context): String {
        val builder = StringBuilder()

        // A limit of 0 selects the default of 1000; the count runs across all files, not per file.
        val dLimitLines = if (limitLines == 0) defaultLogContentLines else limitLines

        val files = GetLogFiles(context) as Array<File>
        var isHavemore = false
        var lineCount = 0
        for (file in files) {
            builder.append("\n Log File:" + file.absolutePath)
            builder.append("\r\n---------------------------------------------->\n\n")
            if (file.canRead()) {
                try {
                    val fis = BufferedReader(FileReader(file))
                    // Each line read is followed by a blank line in the output.
                    while (true) {
                        val text: String? = fis.readLine() ?: break
                        builder.append(text)
                        builder.append("\n")
                        builder.append("\n")
                        // The check follows the append, so with the default of 1000 the cut comes
                        // after 1001 lines, and a negative limit stops after the first line.
                        lineCount++
                        if (lineCount > dLimitLines) {
                            isHavemore = true
                            builder.append("\nmore .....\n")
                            break
                        }
                    }
                    fis.close()

                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            builder.append("<----------------------------------------------\n")

            // Once the limit is reached, the remaining files are not read.
            if (isHavemore) {
                builder.append("\n more .....\n")
                break
            }
        }

        return builder.toString()
    }

    /**
     * Returns null when the folder is missing. Lists every entry, including the device file and
     * any log.zip, in the order File.listFiles gives, which is unspecified.
     */
    fun GetLogFiles(context: Context): Array<File>? {
        val path = GetLogFolder(context)

        val folder = File(path)
        if (!folder.exists()) {
            return null
        }
        return folder.listFiles()
    }

    /**
     * Writes only when the file is absent, so it keeps the details from its first run, and
     * ClearCacheFile never deletes it. toByteArray encodes as UTF-8.
     */
    fun WriteDeviceInfo(context: Context) {
        val strPath = GetLogFolder(context) + deviceFileName
        val userFile = File(strPath)

        if (!userFile.exists()) {
            val deviceInfo = GetDeviceInfo(context)
            try {
                val raf = RandomAccessFile(userFile, "rw")
                raf.write(deviceInfo.toByteArray())
                raf.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Version and package name appear only when package info is found. Each trimIndent block drops
     * its blank first and last lines and the indent, leaving a newline and then Label : value, so
     * every field starts on its own line.
     */
    fun GetDeviceInfo(context: Context): String {
        val sbInfo = StringBuilder()

        val pi = getPackageInfo(context)
        if (pi != null) {
            val version = pi.versionName
            sbInfo.append("Version : $version")
            val packageName = pi.packageName
            sbInfo.append("\nPackageName : $packageName")
        }

        sbInfo.append(
            """
                
                 MODEL : ${Build.MODEL}
                """.trimIndent()
        ).append(
            """
                
                 AndroidVersion : ${Build.VERSION.RELEASE}
                """.trimIndent()
        ).append(
            """
                
                 BOARD : ${Build.BOARD}
                """.trimIndent()
        ).append(
            """
                
                 Brand : ${Build.BRAND}
                """.trimIndent()
        ).append(
            """
                
                 Device : ${Build.DEVICE}
                """.trimIndent()
        ).append(
            """
                
                 Display : ${Build.DISPLAY}
                """.trimIndent()
        )
            .append(
                """

                FingerPrint : ${Build.FINGERPRINT}
                """.trimIndent()
            )
            .append(
                """
               
                ID : ${Build.ID}
                """.trimIndent()
            )
            .append(
                """
                
                Product : ${Build.PRODUCT}
                """.trimIndent()
            )
            .append(
                """
                
                Tags : ${Build.TAGS}
                """.trimIndent()
            )
            .append(
                """
                
                Time : ${Build.TIME}
                """.trimIndent()
            )
            .append(
                """
                
                Type : ${Build.TYPE}
                """.trimIndent()
            )
            .append(
                """
                
                User : ${Build.USER}
                """.trimIndent()
            )
            .append("\n \n \n ")


        return sbInfo.toString()

    }

    /**
     * Returns null when the package manager cannot find this app's own package; flags 0 request no
     * extra data.
     */
    fun getPackageInfo(context: Context): PackageInfo? {
        var pi: PackageInfo? = null

        try {
            val pm = context.packageManager
            pi = pm.getPackageInfo(
                context.packageName,
                0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return pi
    }

    //导出日志到文件
    fun exportLogToZipFile(): Uri? {
        // Deletes any previous log.zip first, so the listing below does not pack the old archive
        // into the new one. Returns a file Uri for the new archive, or null when the folder is
        // missing or empty, no zip was produced, or anything throws.
        try {
            val path = LoggerManager.GetLogFolder(OTGApplication.getInstance().applicationContext) + "/log.zip"
            val zipFile = File(path)
            //删除旧log.zip
            if (zipFile.exists()) zipFile.delete()

            //压缩生成log.zip
            val files =
                LoggerManager.GetLogFiles(OTGApplication.getInstance().applicationContext)
            if (files != null && files.isNotEmpty()) {
                ZipUtils.zipFiles(files, zipFile)

                if (zipFile.exists()) {
                    val fileUri = Uri.fromFile(zipFile)
                    return fileUri
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
