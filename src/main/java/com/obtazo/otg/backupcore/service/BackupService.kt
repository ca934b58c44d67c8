/*
 * An Android service that runs one long media job at a time, chosen by the action of each start
 * intent: backup, restore, copy from phone, copy from drive, or a count. Every start first puts
 * the service in the foreground with a notification and then dispatches to a private method. That
 * method checks the shared mIsRunning flag, runs its job on an IO coroutine, and in a finally
 * block removes the notification and clears the flag. Battery readings from a receiver registered
 * in onCreate go to each job's condition check, and bound clients follow progress and errors
 * through two shared flows.
 */
package com.obtazo.otg.backupcore.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.database.sqlite.SQLiteException
import android.graphics.BitmapFactory
import android.os.BatteryManager
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.obtazo.otg.BackupState
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.backupcore.OperationType
import com.obtazo.otg.backupcore.constants.CommonDefinitions
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DatabaseException
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.jobrunner.BackupCountJob
import com.obtazo.otg.backupcore.jobrunner.BackupJob
import com.obtazo.otg.backupcore.jobrunner.BaseJob
import com.obtazo.otg.backupcore.jobrunner.CopyDriveJob
import com.obtazo.otg.backupcore.jobrunner.CopyPhoneJob
import com.obtazo.otg.backupcore.jobrunner.CountState
import com.obtazo.otg.backupcore.jobrunner.RestoreJob
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.datastore.BackupSourceModel
import com.obtazo.otg.storage.StorageService

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import org.apache.log4j.Logger

class BackupService : Service() {

    /**
     * With replay 0, a collector sees only states emitted after it subscribes. The two extra slots
     * with DROP_OLDEST mean emit never suspends the job: if three states pile up before a slow
     * collector reads, the first one is dropped.
     */
    private val backupStateFlow =
        MutableSharedFlow<BackupState>(
            replay = 0,
            extraBufferCapacity = 2,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * Read-only view that bound clients reach through BackupServiceBinder.
     */
    val backupState: SharedFlow<BackupState> = backupStateFlow.asSharedFlow()


    /**
     * Carries count progress from BackupCountJob. It has room for five unread states, and the
     * oldest is dropped when a sixth arrives.
     */
    private val backupCountStateFlow =MutableSharedFlow<CountState>(replay = 0,extraBufferCapacity = 5,
        BufferOverflow.DROP_OLDEST)
    val backupCountState: SharedFlow<CountState> = backupCountStateFlow.asSharedFlow()

    /**
     * The SupervisorJob means one failed launch does not cancel the scope, so later operations can
     * still launch here. Work runs on the IO dispatcher.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Created by startForegroundService and kept so updateNotification can change its text; it is
     * null until the first start command.
     */
    private var  mBuilder: NotificationCompat.Builder? = null
    private var log4j = Logger.getLogger(BackupService::class.java)

    /**
     * Registers the battery and power receiver for the life of the service; onDestroy unregisters
     * it.
     */
    override fun onCreate() {
        super.onCreate()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)

        registerReceiver(mConditionBroadcastReceiver, intentFilter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before dispatch for every action, so pause, resume and cancel commands also post
        // the foreground notification again.
        startForegroundService("backup phone media file...")
        val operationType: OperationType = OperationType.getOperationType(intent?.action)
        when (operationType) {
            OperationType.OPERATION_BACKUP -> backup()
            OperationType.OPERATION_PAUSE_BACKUP -> this.pauseBackup()
            OperationType.OPERATION_RESUME_BACKUP -> this.resumeBackup()
            OperationType.OPERATION_RESTORE -> this.restore()
            OperationType.OPERATION_COPY_FROM_PHONE -> this.copyFromPhone()
            OperationType.OPERATION_COPY_FROM_DRIVE -> this.copyFromDrive()
            // The kind of count is read as an int index from the KEY_COUNT_TYPE extra and mapped
            // with the same getOperationType; it defaults to the backup index when the extra is
            // absent.
            OperationType.OPERATION_COUNT -> this@BackupService.count(
                OperationType.getOperationType(
                    intent!!.getIntExtra(
                        CommonDefinitions.KEY_COUNT_TYPE,
                        OperationType.OPERATION_BACKUP.index
                    )
                )
            )

            OperationType.OPERATION_CANCEL -> interrupt()
            else -> {}
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mConditionBroadcastReceiver)
    }

    /**
     * When the user swipes the app away, the running job is cancelled, the notification is removed
     * and the service stops itself.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        log4j.info("onTaskRemoved: App is swiped away, stopping backup service.")
        interrupt()
        stopForegroundService()
        stopSelf()
    }

    /**
     * The job that pause, resume and interrupt act on. It is set inside each coroutine and cleared
     * in its finally block, and only backup and the copy jobs set it, so those controls do nothing
     * during restore or count.
     */
    private var activeJob: BaseJob? =null


    /**
     * Survives between count requests, so a later backup count reuses the same job and its list of
     * sources.
     */
    private var backupCounterJob: BackupCountJob? = null

    /**
     * Sets two cancel flags: the current storage's own flag and mInterrupt, which backup and
     * restore check before their job starts.
     */
    fun interrupt() {
        StorageService.instance.currentStorage.setInterrupt(true);
        mInterrupt.set(true)
        // Wake a paused job so it can notice the interruption
        activeJob?.resume()
    }

    /**
     * Forwards to the active job; it does nothing when no job is set.
     */
    private fun pauseBackup() {
        log4j.info( "BackupService: pauseBackup() called")
        activeJob?.pause()
    }

    private fun resumeBackup() {
        log4j.info( "BackupService: resumeBackup() called")
        activeJob?.resume()
    }

    /**
     * Starts a backup of the sources chosen in BackupSourceModel, unless another operation already
     * holds mIsRunning. BIUException and SQLiteException are turned into BackupState.Error
     * carrying the job's stateInfo. Other exceptions are not caught here, but the outer finally
     * still releases the flag.
     */
    private fun backup() {
        if(mIsRunning.get()){
            return
        }
        mIsRunning.set( true)

        // Clears any earlier cancel so an old interrupt does not stop this new run.
        mInterrupt.set( false)

        mScope.launch {
            try {
                log4j.info(
                    "mBatteryLevel: ${mBatteryLevel.get()}"
                )
                val backupSources = BackupSourceModel.getSelectedSources()
                val backupJob = BackupJob(backupStateFlow, applicationContext, ArrayList(backupSources))
                activeJob=backupJob
                try {
                    // A cancel that arrives after launch but before the job starts is reported as
                    // ERROR_USER_CANCEL on the state flow.
                    if (mInterrupt.get()) {
                        throw BIUException(ErrorCode.ERROR_USER_CANCEL)
                    }
                    // Gets the latest receiver readings, which are level 20 and status 0 until the
                    // first battery broadcast arrives.
                    backupJob.checkConditions(
                        mBatteryLevel.get(),
                        mBatteryStatus.get()
                    )
                    backupJob.backup()
                } catch (e: BIUException) {
                    log4j.info("backupHandler.backup() error: ${e.errorCode} ${e.description}")

                    backupStateFlow.emit(
                        BackupState.Error(
                            errorCode = e.errorCode,
                            description = e.description, stateInfo = backupJob.stateInfo
                        )
                    )
                } catch (e: SQLiteException) {
                    log4j.info("backupHandler.backup() error: SQLiteException")
                    // The SQLite failure is wrapped so its errorCode and description come out in
                    // the same shape as other job errors.
                    val bIUException = DatabaseException(e)
                    backupStateFlow.emit(
                        BackupState.Error(
                            errorCode = bIUException.errorCode,
                            description = bIUException.description,
                            stateInfo = backupJob.stateInfo
                        )
                    )
                }
            }finally {
                // The active job is cleared first so late pause or resume calls do nothing. The
                // notification is then removed, and only after that is the flag released for the
                // next operation.
                activeJob=null
                stopForegroundService()
                mIsRunning.set( false)
            }
        }
    }

    /**
     * Battery percentage as last reported; it starts at 20 before any broadcast.
     */
    private val mBatteryLevel = AtomicInteger(20)
    /**
     * BatteryManager status as last reported; 0 until the first battery broadcast.
     */
    private val mBatteryStatus = AtomicInteger()
    private val mInterrupt = AtomicBoolean(false)
    /**
     * Keeps the two battery values current. A missing extra is stored as 0, and power connect and
     * disconnect events change nothing.
     */
    private val mConditionBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    mBatteryStatus.set(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0))
                    mBatteryLevel.set(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0))
                }
                Intent.ACTION_POWER_CONNECTED -> {
                }
            }
        }
    }

    /**
     * One busy flag shared by all operations, so a second start command of any kind is ignored
     * while a job runs. A count cancel is the one exception.
     */
    internal  val mIsRunning =AtomicBoolean( false)

    /**
     * Copies photos and videos from the drive. Unlike backup and restore, it does not check
     * mInterrupt before the job starts.
     */
    private fun copyFromDrive(){
        if (mIsRunning.get()) {
            return
        }
        mIsRunning.set( true)
        mInterrupt.set( false)
        mScope.launch{
            try {

                val copyDriveJob= CopyDriveJob(backupStateFlow, applicationContext, sources = arrayListOf(SourceType.Photo,SourceType.Video))
                activeJob=copyDriveJob

                try {

                    copyDriveJob.checkConditions(
                        mBatteryLevel.get(),
                        mBatteryStatus.get()
                    )
                    copyDriveJob.copy()
                } catch (e: BIUException) {
                    backupStateFlow.emit(
                        BackupState.Error(
                            errorCode = e.errorCode,
                            description = e.description,
                            stateInfo = copyDriveJob.stateInfo
                        )
                    )
                } catch (e: SQLiteException) {
                    val bIUException = DatabaseException(e)
                    backupStateFlow.emit(
                        BackupState.Error(
                            errorCode = bIUException.errorCode,
                            description = bIUException.description,
                            stateInfo = copyDriveJob.stateInfo
                        )
                    )
                }
            }finally {
                activeJob=null
                stopForegroundService()
                mIsRunning.set( false)
            }
        }

    }
    /**
     * Same flow as copyFromDrive, but runs a CopyPhoneJob over photos and videos.
     */
    private fun copyFromPhone() {
        if (mIsRunning.get()) {
            return
        }
        mIsRunning.set( true)
        mInterrupt.set( false)

        mScope.launch {
            try {
                val copyPhoneJob=CopyPhoneJob(backupStateFlow, applicationContext, sources = arrayListOf(SourceType.Photo, SourceType.Video))
                activeJob=copyPhoneJob

                try {
                    copyPhoneJob.checkConditions(
                        mBatteryLevel.get(),
                        mBatteryStatus.get()
                    )
                    copyPhoneJob.copy()
                } catch (e: BIUException) {
                    backupStateFlow.emit(
                        BackupState.Error(
                            errorCode = e.errorCode,
                            description = e.description,
                            stateInfo = copyPhoneJob.stateInfo
                        )
                    )
                } catch (e: SQLiteException) {
                    val bIUException = DatabaseException(e)
                    backupStateFlow.emit(
                        BackupState.Error(
                            errorCode = bIUException.errorCode,
                            description = bIUException.description,
                            stateInfo = copyPhoneJob.stateInfo
                        )
                    )
                }
            }finally {
                activeJob=null
                stopForegroundService()
                mIsRunning.set( false)
            }
        }




    }

    /**
     * If a count is running, a cancel request interrupts the counter, drops it and returns without
     * touching mIsRunning; the running count's finally releases the flag later. If nothing is
     * running, a cancel takes the flag and reaches the OPERATION_CANCEL branch inside the
     * coroutine.
     */
    private fun count(countType: OperationType) {
        if (countType == OperationType.OPERATION_CANCEL && mIsRunning.get()) {
            backupCounterJob?.interrupt()
            backupCounterJob = null
            return
        }
        if (mIsRunning.get()) {
            return
        }
        mIsRunning.set( true)

        mInterrupt.set( false)

        mScope.launch {

            try {
                // Count types other than backup and cancel launch nothing useful but still hold
                // the flag until the finally block runs.
                when (countType) {
                    OperationType.OPERATION_BACKUP -> {

                        // Reuse the existing counter job, creating it on first use
                        (backupCounterJob ?: run {
                            // The count always covers photos, videos and music. Contacts are added
                            // only if READ_CONTACTS is granted when the counter is first created,
                            // and because the job is reused, that check is not made again.
                            val backupCountSource =
                                arrayListOf(
                                    SourceType.Photo,
                                    SourceType.Video,
                                    SourceType.Music
                                )
                            val packageManager = packageManager
                            if (packageManager.checkPermission(
                                    Manifest.permission.READ_CONTACTS,
                                    packageName
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                backupCountSource.add(SourceType.Contact)

                            }
                            backupCounterJob =
                                BackupCountJob(
                                    OTGApplication.getInstance().applicationContext,
                                    backupCountStateFlow,
                                    backupCountSource
                                )

                            backupCounterJob
                        })?.count()


                    }

                    OperationType.OPERATION_CANCEL -> {
                        backupCounterJob?.interrupt()
                        backupCounterJob = null
                    }
                    else -> {}
                }
            }finally {
                // backupCounterJob is left in place here, so only a cancel makes the next count
                // build a new job.
                stopForegroundService()
                mIsRunning.set( false)
            }

        }


    }

    /**
     * Restores contacts only. mInterrupt is checked before the job is built and again after the
     * condition check, so a cancel in either gap stops the restore before it begins. Errors are
     * logged and nothing is emitted on the state flow.
     */
    private fun restore() {
        if (mIsRunning.get()) {
            return
        }
        mIsRunning.set( true)
        mInterrupt.set( false)

        mScope.launch {
            try {
                val backupSources =
                    arrayListOf(SourceType.Contact)
                try {

                    if (mInterrupt.get()) {
                        throw BIUException(ErrorCode.ERROR_CANCELLED)
                    }

                    val restoreJob=RestoreJob(backupStateFlow, applicationContext, sources = backupSources)
                    restoreJob.checkConditions(mBatteryLevel.get(), mBatteryStatus.get())
                    if (mInterrupt.get()) {
                        throw BIUException(ErrorCode.ERROR_CANCELLED)
                    }
                    restoreJob.restore()
                } catch (e: BIUException) {
                    log4j.info("restoreHandler.restore() error: ${e.errorCode} ${e.description}")
                } catch (e: SQLiteException) {
                    val bIUException = DatabaseException(e)
                }
            }finally {
                // The boolean form removes the notification, just as STOP_FOREGROUND_REMOVE does
                // in the other operations.
                stopForeground(true)
                mIsRunning.set( false)

            }

        }
    }

    /**
     * On Android O and later, the channel is created on every call; creating a channel whose id
     * already exists does not add a second one. The notification is ongoing and alerts only once.
     * From Tiramisu on, startForeground is also given the data-sync service type.
     */
    private fun startForegroundService(content:String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = NotificationChannel(
                NOTIFICATION_CHANNEL_ID_FOREGROUND,
                "backup phone", NotificationManager.IMPORTANCE_HIGH
            )
            val service = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            service.createNotificationChannel(chan)
        }

        mBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID_FOREGROUND)
        val notificationIntent = Intent(this, BackupService::class.java)
        notificationIntent.putExtra(COMMAND_LAUNCH_MAIN_ACTIVITY, true)
        mBuilder?.setTicker("studyOTG")
        mBuilder?.setOnlyAlertOnce(true)
        mBuilder?.setOngoing(true)
        mBuilder?.setSmallIcon(R.mipmap.ic_launcher_round)
        mBuilder?.setContentText(content)
        val bitmapIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
        mBuilder?.setLargeIcon(bitmapIcon)

        mBuilder?.setOngoing(true)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mBuilder?.setChannelId(NOTIFICATION_CHANNEL_ID_FOREGROUND)
        }



        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(NOTIFICATION_ID_FOREGROUND, mBuilder?.build())
        } else {
            startForeground(NOTIFICATION_ID_FOREGROUND, mBuilder?.build()!!, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }
    }

    /**
     * Takes the service out of the foreground and removes its notification; the service itself
     * keeps running.
     */
    fun stopForegroundService() {
        stopForeground( STOP_FOREGROUND_REMOVE)
    }

    /**
     * Changes only the text stored in mBuilder; if no start command has built it yet, the call
     * does nothing.
     */
    fun updateNotification( content:String) {
        val notificationManager =
            getSystemService( NOTIFICATION_SERVICE ) as NotificationManager

        mBuilder?.setContentText(content);

    }


    // Binder given to clients
    class BackupServiceBinder(val service: BackupService) : Binder()

    /**
     * Each bind returns a new binder that holds this service instance, so clients in the same
     * process can collect the flows and call interrupt directly.
     */
    override fun onBind(intent: Intent?): IBinder {
        return BackupServiceBinder(this)

    }


    /**
     * notification id for notification bar display.
     */
    companion object {
        /**
         * The same id is used every time startForeground is called, so each new start replaces the
         * single notification rather than adding another.
         */
        const val NOTIFICATION_ID_FOREGROUND = 2;
        /**
         * Used both as the channel id and as the builder's channel, so the notification always
         * goes to the channel created just before it.
         */
        const val NOTIFICATION_CHANNEL_ID_FOREGROUND = "notification_channel_foreground"
        const val COMMAND_LAUNCH_MAIN_ACTIVITY = "command_launch_main_activity"
        const val REQUEST_CODE_LAUNCH_MAIN_ACTIVITY = 1
    }
}
