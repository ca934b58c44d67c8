/*
 * Base for restorers. It holds an optional Context and a shared flow on which BackupState updates
 * can be emitted, and declares the one suspending restore entry point that subclasses implement.
 */
package com.obtazo.otg.backupcore.restorer

import android.content.Context
import android.database.sqlite.SQLiteException
import com.obtazo.otg.BackupState
import com.obtazo.otg.backupcore.exception.BIUException
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class AbsBaseRestorer(@JvmField var mContext: Context?, protected var backupStateFlow: MutableSharedFlow<BackupState>) {

    @Throws(BIUException::class, SQLiteException::class)
    abstract suspend fun restore(isOverWrite: Boolean, isFromOther: Boolean)
}
