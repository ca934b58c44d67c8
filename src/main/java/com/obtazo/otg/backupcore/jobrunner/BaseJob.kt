/*
 * Shared base for backup jobs that holds the context, source list and current storage, and offers
 * wake locking, pausing and interruption. pause() only sets a flag; a worker thread must call
 * checkPause() at safe points to block on mPauseLock until resume() clears the flag and wakes it.
 * interrupt() sets a separate atomic flag that subclasses poll. Subclasses supply checkConditions.
 */
package com.obtazo.otg.backupcore.jobrunner

import android.content.Context
import android.text.TextUtils
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.storage.OTGCardStorage
import com.obtazo.otg.storage.StorageService
import com.obtazo.otg.utils.WakeLockUtil
import java.util.concurrent.atomic.AtomicBoolean
import org.apache.log4j.Logger

abstract class BaseJob(context: Context, sources: ArrayList<SourceType>) {
    private val log4j = Logger.getLogger(BaseJob::class.java)
    @Volatile
    var mIsPaused = false
    protected val mInterruptLock = Any()
    protected val mIsInterrupted = AtomicBoolean(false)
    val mPauseLock = Object()
    private lateinit var mWakeLocker: WakeLockUtil
    /**
     * Starts as the application context and is replaced in init by the constructor's context.
     */
    protected var mContext: Context = OTGApplication.getInstance().applicationContext
    protected var mSources = ArrayList<SourceType>()
    /**
     * The storage object comes from StorageService, and init writes this job's context into it, so
     * that change is visible to anything else holding the same storage.
     */
    protected var mStorage: OTGCardStorage = StorageService.instance.currentStorage
    val isFat32: Boolean

    @Throws(BIUException::class)
    abstract fun checkConditions(batteryLevel: Int, batteryStatus: Int)

    init {
        val device = mStorage.currentDevice
        val volume = device?.storageVolume
        // False when there is no current device or no volume.
        isFat32 = volume?.isFat32 ?: false
        mContext = context
        mSources = sources
        mStorage.mContext = context
        mWakeLocker = WakeLockUtil(context)
    }

    fun lockDevice() {
        mWakeLocker.powerLock()
    }

    fun unlockDevice() {
        mWakeLocker.powerUnlock()
    }

    protected fun copyDatabaseToHistory() {}

    fun pause() {
        log4j.info("BackupJob: pause() called")
        mIsPaused = true
    }

    fun resume() {
        log4j.info("BackupJob: resume() called")
        mIsPaused = false
        // Waiters must be notified while holding the monitor, otherwise notifyAll throws
        // IllegalMonitorStateException.
        synchronized(mPauseLock) { mPauseLock.notifyAll() }
    }

    fun checkPause() {
        synchronized(mPauseLock) {
            if (mIsPaused && !mStorage.isInterrupted) {
                log4j.info("BackupJob: Thread is pausing...")
            }
            var wasInterrupted = false
            // A loop rather than a single wait guards against spurious wakeups. It also ends while
            // still paused once the storage reports an interrupt; that is the storage's flag, not
            // this job's mIsInterrupted.
            while (mIsPaused && !mStorage.isInterrupted) {
                try {
                    mPauseLock.wait()
                } catch (e: InterruptedException) {
                    // Remember the interrupt; the status is restored once the loop ends
                    wasInterrupted = true
                }
            }
            if (wasInterrupted) {
                // Restores the thread's interrupt status, which catching InterruptedException
                // cleared.
                Thread.currentThread().interrupt()
            }
        }
    }

    fun interrupt() {
        synchronized(mInterruptLock) { mIsInterrupted.set(true) }
    }

    val isInterrupted: Boolean
        get() = synchronized(mInterruptLock) { mIsInterrupted.get() }

    protected fun isData(type: SourceType): Boolean {
        // Every type except Photo, Video and Music counts as data.
        return !(type == SourceType.Photo || type == SourceType.Video
                || type == SourceType.Music)
    }

    protected fun isMetaDBFile(fileName: String): Boolean {
        if (TextUtils.isEmpty(fileName)) {
            return false
        }
        return fileName.startsWith("meta")
    }

    protected fun isDataDBFile(fileName: String): Boolean {
        if (TextUtils.isEmpty(fileName)) {
            return false
        }
        return fileName.startsWith("data")
    }
}
