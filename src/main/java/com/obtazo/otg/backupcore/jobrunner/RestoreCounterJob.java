/*
 * Helps a restore job find earlier backups. It copies the backup-info SQLite database from an OTG
 * card device into the local restore cache's meta folder. It then reads from such a database file
 * the backup ID of the last successful handler for a source type. The two static helpers can be
 * chained: the File returned by getBackupInfoDBFileFromRemote is the kind of input
 * getLastSuccessHandlerID expects.
 */
package com.obtazo.otg.backupcore.jobrunner;

import android.content.Context;

import com.obtazo.otg.backupcore.database.BackupInfoDB;
import com.obtazo.otg.backupcore.exception.BIUException;
import com.obtazo.otg.backupcore.exception.DetailedErrorCode;
import com.obtazo.otg.backupcore.exception.ErrorCode;
import com.obtazo.otg.backupcore.modle.SourceType;
import com.obtazo.otg.backupcore.restorer.LocalRestoreCache;
import com.obtazo.otg.storage.IStorageFile;
import com.obtazo.otg.storage.OTGCardStorage;
import com.obtazo.otg.storage.OTGCardStorageDevice;
import com.obtazo.otg.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RestoreCounterJob extends BaseJob {

    private File mBackupInfoDBFile;
    private LocalRestoreCache mCounterCache;
    private String mRemoteDeviceName;
    private String mExtraSDCardVolumn;

    public RestoreCounterJob(Context context, ArrayList<SourceType> types) {
        super(context,types);
    }

    /**
     * Returns -1 when the file is null or absent, or when the database holds no successful handler
     * for the type. The database is closed in the finally block even if the query throws, and a
     * BIUException from the query still reaches the caller.
     */
    public static long getLastSuccessHandlerID(SourceType sourceType, File dbFile) throws BIUException {
        if(dbFile == null || !dbFile.exists()){
            return -1;
        }
        BackupInfoDB db = null;
        BackupInfoDB.HandlerInfo handlerInfo = null;

        try{
            db = new BackupInfoDB(dbFile);
            handlerInfo = db.getLastSuccessfulHandlerInfo(sourceType);
        }finally {
            if(db != null){
                db.close();
            }
        }

        if(handlerInfo == null){
            return -1;
        }

        return handlerInfo.getBackupID();
    }
    /**
     * Returns null if any argument is null or the card has no backup-info database. Otherwise it
     * returns a fresh local copy named backup_info.sqlite in the cache's meta folder.
     */
    public static File getBackupInfoDBFileFromRemote(OTGCardStorage otgCardStorage, OTGCardStorageDevice storageDevice, LocalRestoreCache cache) throws BIUException {
        if(otgCardStorage == null || storageDevice == null || cache == null){
            return null;
        }
        IStorageFile dbRemoteFile = otgCardStorage.getBackupInfoDBFile(storageDevice);
        if(dbRemoteFile == null){
            return  null;
        }
        final File localCacheDir = cache.getCacheMetaFolder();
        File dbLocalFile = new File(localCacheDir, "backup_info.sqlite");
        // An earlier copy is deleted and an empty file created before copying, so a stale database
        // from a previous restore is not read.
        if(dbLocalFile.exists()){
            dbLocalFile.delete();
        }
        try {
            FileUtils.createNewFile(dbLocalFile.getAbsolutePath(), false);
        } catch (IOException e) {
            e.printStackTrace();
            // A failure to create the local file is rethrown as a BIUException with file-IO error
            // codes, so callers handle one exception type.
            throw new BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE, e.toString());
        }
        dbRemoteFile.copyContentToLocal(dbLocalFile, null);
        return dbLocalFile;
    }
    @Override
    public void checkConditions(int fromStorageType, int toStorageType) throws BIUException {
    }
}
