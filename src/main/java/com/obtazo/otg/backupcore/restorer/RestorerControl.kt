/*
 * Picks a restorer for the given source type and runs it, turning SQLite and security failures
 * into the backup core's own exception types. One instance is created lazily and then reused. Its
 * state flow must be assigned before restore is called, because the contacts restorer is built
 * from that lateinit property. Only Contact is handled; any other source type returns without
 * doing anything.
 */
package com.obtazo.otg.backupcore.restorer

import android.database.sqlite.SQLiteException
import com.obtazo.otg.BackupState
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DatabaseException
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.modle.SourceType
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow

class RestorerControl private constructor() {
    lateinit var backupStateFlow: MutableSharedFlow<BackupState>
    companion object {
        private var mInstance: RestorerControl? = null

        fun getInstance(): RestorerControl {
            // Created on the first call; later calls return the same object and its assigned flow.
            if (mInstance == null) mInstance = RestorerControl()
            return mInstance!!
        }
    }


    @Throws(BIUException::class)
    suspend fun restore(
        sourceType: SourceType,
        dataDBFileList: MutableList<File>?,
        isOverWrite: Boolean,
        isFromOther: Boolean
    ) {
        // Every type except Contact maps to null, and the elvis return ends the call quietly.
        val restorer = when (sourceType) {
            // For Contact the file list must not be null; the !! check throws otherwise.
            SourceType.Contact -> ContactsRestorer(dataDBFileList!!,OTGApplication.getInstance().applicationContext,backupStateFlow)
            else -> null
        } ?: return
        // SQLite errors are rethrown wrapped in DatabaseException, and permission errors become
        // BIUException(ErrorCode.ERROR_SECURITY).
        try {
            restorer.restore(isOverWrite, isFromOther)
        } catch (e: SQLiteException) {
            throw DatabaseException(e)
        } catch (e: SecurityException) {
            throw BIUException(ErrorCode.ERROR_SECURITY)
        }
    }
}
