/*
 * Sends backup, restore, copy, count, cancel, pause and resume requests to BackupService as
 * explicit intents whose action is the matching OperationType description. Each request is stored
 * in mIntent, then delivered by sendOperationOnly or by sendOperation. A callback-taking request
 * made while isServiceConnected is false also binds the service. When mConnection reports the
 * connection, backupService is set and isServiceConnected lets later requests skip binding and
 * report true at once. The callback kept is the one passed by the most recent start or count call.
 */
package com.obtazo.otg.backupcore

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.backupcore.constants.CommonDefinitions
import com.obtazo.otg.backupcore.service.BackupService
import org.apache.log4j.Logger

object BackupCore {
    /**
     * Set only by mConnection. It stays false until the bind started in sendOperation delivers
     * onServiceConnected, so callback-taking requests made before then bind again.
     */
    private var isServiceConnected = false
    /**
     * Holds the last intent built. Cancel, pause and resume replace it too, so sendOperationOnly
     * delivers whichever request was built most recently.
     */
    private var mIntent: Intent?=null
    @SuppressLint("StaticFieldLeak")
    lateinit var backupService: BackupService
    /**
     * Overwritten by each start and count call. mConnection invokes it with true on connect and
     * false on disconnect.
     */
    private  lateinit var  onServiceConnected: (b: Boolean)->Unit
    private val log4j = Logger.getLogger(BackupCore::class.java)
    fun startBackup(onServiceConnected: (Boolean) -> Unit) {
        this.onServiceConnected = onServiceConnected
        // Explicit intent: the action string is the operation's description, here "Backup", and
        // the component is BackupService.
        mIntent = Intent(
            OperationType.OPERATION_BACKUP.description,
            null,
            OTGApplication.instance.applicationContext,
            BackupService::class.java
        )
        // If already bound, report success synchronously and only start the service with the new
        // action. Otherwise sendOperation starts and binds, and the callback waits for
        // mConnection.
        if(isServiceConnected){
            onServiceConnected.invoke(true)
            sendOperationOnly()
        }else{
            sendOperation()
        }
    }
    /**
     * Same flow as startBackup, with the "Copy_From_Phone" action.
     */
    fun startCopyPhone(onServiceConnected: (Boolean) -> Unit) {
        this.onServiceConnected = onServiceConnected
        mIntent = Intent(
            OperationType.OPERATION_COPY_FROM_PHONE.description,
            null,
            OTGApplication.instance.applicationContext,
            BackupService::class.java
        )
        if(isServiceConnected){
            onServiceConnected.invoke(true)
            sendOperationOnly()
        }else{
            sendOperation()
        }
    }

    /**
     * Same flow as startBackup, with the "Copy_From_Drive" action.
     */
    fun startCopyDrive(onServiceConnected: (Boolean) -> Unit) {
        this.onServiceConnected = onServiceConnected
        mIntent = Intent(
            OperationType.OPERATION_COPY_FROM_DRIVE.description,
            null,
            OTGApplication.instance.applicationContext,
            BackupService::class.java
        )
        if(isServiceConnected){
            onServiceConnected.invoke(true)
            sendOperationOnly()
        }else{
            sendOperation()
        }
    }

    /**
     * Same flow as startBackup, with the "Restore" action.
     */
    fun startRestore(onServiceConnected: (Boolean) -> Unit) {
        this.onServiceConnected = onServiceConnected
        mIntent = Intent(
            OperationType.OPERATION_RESTORE.description,
            null,
            OTGApplication.instance.applicationContext,
            BackupService::class.java
        )
        if(isServiceConnected){
            onServiceConnected.invoke(true)
            sendOperationOnly()
        }else{
            sendOperation()
        }
    }

    /**
     * Sends action "Count" with the Count_type extra set to 1, the backup index.
     */
    fun countBackup(onServiceConnected: (Boolean) -> Unit){
        count(OperationType.OPERATION_BACKUP,onServiceConnected)
    }

    fun cancelCount(onServiceConnected: (Boolean) -> Unit){
        cancelTask()
    }

    fun cancelBackup() {
        cancelTask()
    }
    /**
     * Cancel, pause and resume go out through sendOperationOnly and never bind, so they neither
     * replace nor invoke the stored callback.
     */
    private fun cancelTask(){
        mIntent = Intent(
            OperationType.OPERATION_CANCEL.description,
            null,
            OTGApplication.instance.applicationContext,
            BackupService::class.java
        )
        sendOperationOnly()
    }
    fun pauseBackup(){
        mIntent = Intent(
            OperationType.OPERATION_PAUSE_BACKUP.description,
            null,
            OTGApplication.instance.applicationContext,
            BackupService::class.java
        )
        sendOperationOnly()
    }

    fun resumeBackup(){
        mIntent = Intent(
            OperationType.OPERATION_RESUME_BACKUP.description,
            null,
            OTGApplication.instance.applicationContext,
            BackupService::class.java
        )
        sendOperationOnly()
    }
    /**
     * The action is always "Count". The operation to count travels as its integer index under
     * KEY_COUNT_TYPE, e.g. OPERATION_RESTORE sends 2.
     */
    fun count(operationType: OperationType,onServiceConnected: (Boolean) -> Unit){
        this.onServiceConnected = onServiceConnected
        mIntent = Intent(
            OperationType.OPERATION_COUNT.description,
            null,
            OTGApplication.instance.applicationContext,
            BackupService::class.java
        ).putExtra(CommonDefinitions.KEY_COUNT_TYPE,operationType.index)
        if(isServiceConnected){
            onServiceConnected.invoke(true)
            sendOperationOnly()
        }else{
            sendOperation()
        }
    }

    private fun sendOperationOnly(){
        // Returns without doing anything when no intent has been built yet.
        if(null == mIntent){
            return
        }
        // On API 26 (Android O) and later, startForegroundService is used; older releases use
        // plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            log4j.info( "startForegroundService")
            OTGApplication.instance.applicationContext.startForegroundService(mIntent!!)
        } else {
            log4j.info( "startService")
            OTGApplication.instance.applicationContext.startService(mIntent!!)
        }
    }
    // Starts the service and also binds to it so the connection callback fires
    private fun sendOperation(){
        if(null == mIntent){
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            log4j.info( "startForegroundService")
            OTGApplication.instance.applicationContext.startForegroundService(mIntent!!)
        } else {
            log4j.info( "startService")
            OTGApplication.instance.applicationContext.startService(mIntent!!)
        }
        // Binds with the same intent. BIND_AUTO_CREATE creates the service if needed, and the
        // result arrives later on mConnection.
        OTGApplication.instance.applicationContext.bindService(mIntent!!, mConnection, Context.BIND_AUTO_CREATE)
    }
    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            log4j.info( "startService, onServiceConnected")
            // The binder is cast to BackupService.BackupServiceBinder, so any other binder type
            // throws ClassCastException.
            backupService = (iBinder as BackupService.BackupServiceBinder).service
            isServiceConnected = true
            onServiceConnected.invoke(true)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            log4j.info( "startService, onServiceDisconnected")
            // Clearing the flag makes the next start or count call bind again.
            isServiceConnected = false
            onServiceConnected.invoke(false)
        }
    }

}
