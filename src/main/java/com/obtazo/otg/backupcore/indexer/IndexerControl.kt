/*
 * Provides the shared entry point that picks an indexer for a source type, runs it and turns
 * platform exceptions into the app's BIUException types. setContext must be called before either
 * index method, since each passes mContext!! to the indexer and would otherwise throw
 * NullPointerException outside the try block. Source types with no indexer here yield null.
 */
package com.obtazo.otg.backupcore.indexer

import android.content.Context
import android.database.sqlite.SQLiteException
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DatabaseException
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.modle.SourceType
import java.io.File

class IndexerControl private constructor() {

    private var mContext: Context? = null

    fun setContext(context: Context) {
        mContext = context
    }

    /**
     * Only SourceType.Contact has a data indexer. SQLite, security and illegal-state errors are
     * rethrown as DatabaseException or as BIUException with the matching ErrorCode, and any other
     * exception passes through unchanged.
     */
    @Throws(BIUException::class)
    fun indexDataFile(sourceType: SourceType, oldDataDBFile: File?, newDataDBFile: File?, isCountOnly: Boolean): AbsBaseIndexer.IndexedInfo? {
        var indexer: AbsBaseIndexer? = null
        when (sourceType) {
            SourceType.Contact -> indexer = ContactsIndexer(oldDataDBFile, newDataDBFile, mContext!!)
            else -> {}
        }

        if (null != indexer) {
            try {
                return indexer.index(isCountOnly)
            } catch (e: SQLiteException) {
                throw DatabaseException(e)
            } catch (e: SecurityException){
                throw BIUException(ErrorCode.ERROR_SECURITY)
            } catch (e:IllegalStateException){
                throw BIUException(ErrorCode.ERROR_ILLEGAL_STATE)
            }
        }

        return null
    }

    /**
     * Photo, Video and Music map to their own indexers, and isFat32 reaches only VideosIndexer.
     * Unlike indexDataFile, this method translates SQLiteException and IllegalArgumentException.
     */
    @Throws(BIUException::class)
    fun indexMediaFile(sourceType: SourceType, metaDBFile: File?, isCountOnly: Boolean, isFat32: Boolean = false): AbsBaseIndexer.IndexedInfo? {
        var indexer: AbsBaseIndexer? = null
        when (sourceType) {
            SourceType.Photo->indexer = PhotosIndexer(metaDBFile, mContext!!)
            SourceType.Video->indexer = VideosIndexer(metaDBFile, mContext!!, isFat32)
            SourceType.Music->indexer = MusicIndexer(metaDBFile, mContext!!)
            else -> {}
        }

        if (null != indexer) {
            try {
                return indexer.index(isCountOnly)
            }  catch (e: SQLiteException) {
                throw DatabaseException(e)
            } catch (e:IllegalArgumentException){
                throw BIUException(ErrorCode.ERROR_ARGUMENT_ERROR)
            }
        }

        return null
    }

    companion object {
        private var mInstance: IndexerControl? = null

        /**
         * Created on first access and reused afterwards, so a context set once stays in place for
         * later calls.
         */
        val instance: IndexerControl
            get() {
                if (null == mInstance) {
                    mInstance = IndexerControl()
                }
                return mInstance!!
            }
    }
}
