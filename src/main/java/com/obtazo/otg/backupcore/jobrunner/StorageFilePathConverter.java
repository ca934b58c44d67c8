/*
 * Converts device file paths to paths inside a backup and back again. At class load, the static
 * fields get the canonical paths of the standard public directories, or "" when a directory is
 * missing, hidden or not a directory. getOriginalDirectoryPath and getOriginalDirectoryForSDCard
 * later replace a "" entry with the app's external files directory and write it back to the shared
 * static field. getBackupPath builds "<type description>/<folder name><rest of path>", and
 * getRestorePath splits that form apart and looks the folder name up again to rebuild a device
 * path.
 */
package com.obtazo.otg.backupcore.jobrunner;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obtazo.otg.OTGApplication;
import com.obtazo.otg.backupcore.exception.BIUException;
import com.obtazo.otg.backupcore.exception.ErrorCode;
import com.obtazo.otg.backupcore.modle.SourceType;
import com.obtazo.otg.utils.PathUtils;

import java.io.File;
import java.io.IOException;

/**
 * Backup relative path to original path and original path to backup relative path.
 */
public class StorageFilePathConverter {
	
	/**
	 * These names are the folder segment stored in backup paths. checkOriginalDirectory also
	 * passes them as the type argument of getExternalFilesDir.
	 */
	public static final String DOWNLOAD_CACHE_DIR = "DownloadCache";
	public static final String EXTERNAL_DIR = "External";
	public static final String ALARMS_DIR = "Alarms";
	public static final String DCIM_DIR = "DCIM";
	public static final String DOWNLOADS_DIR = "Downloads";
	public static final String MOVIES_DIR = "Movies";
	public static final String MUSIC_DIR = "Music";
	public static final String NOTIFICATION_DIR = "Notification";
	public static final String PICTURES_DIR = "Pictures";
	public static final String PODCASTS_DIR = "Podcasts";
	public static final String RINGTONES_DIR = "Ringtones";
	/**
	 * Resolved device directories, or "" until a fallback is found. They are reassigned at run
	 * time, so they are not final.
	 */
	public static String DOWNLOAD_CACHE_DIR_PATH;
	public static String EXTERNAL_DIR_PATH;
	public static String ALARMS_DIR_PATH;
	public static String DCIM_DIR_PATH;
	public static String DOWNLOADS_DIR_PATH;
	public static String MOVIES_DIR_PATH;
	public static String MUSIC_DIR_PATH;
	public static String NOTIFICATION_DIR_PATH;
	public static String PICTURES_DIR_PATH;
	public static String PODCASTS_DIR_PATH;
	public static String RINGTONES_DIR_PATH;

	static {
		// Runs once when the class loads; any entry that resolves to "" is filled in lazily on
		// first lookup.
		DOWNLOAD_CACHE_DIR_PATH = getBackupDirectoryPath(Environment.getDownloadCacheDirectory());
		EXTERNAL_DIR_PATH = getBackupDirectoryPath(Environment.getExternalStorageDirectory());
		ALARMS_DIR_PATH = getBackupDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS));
		DCIM_DIR_PATH = getBackupDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		DOWNLOADS_DIR_PATH = getBackupDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
		MOVIES_DIR_PATH = getBackupDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
		MUSIC_DIR_PATH = getBackupDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
		NOTIFICATION_DIR_PATH = getBackupDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS));
		PICTURES_DIR_PATH = getBackupDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		PODCASTS_DIR_PATH = getBackupDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS));
		RINGTONES_DIR_PATH = getBackupDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES));
	}

	/**
	 * The fs folder maps to an original directory of "", so the whole original path becomes the
	 * remainder after the folder name.
	 */
	public static final String DEFAULT_FS_DIR = "fs";	// Default sub-directory name.
	/**
	 * Order matters: getBackupSubDirectoryName takes the first folder whose directory prefixes the
	 * path, and fs comes last to catch every remaining path.
	 */
	public static final String[] IMAGE_FOLDERS = new String[] { DCIM_DIR, PICTURES_DIR, DEFAULT_FS_DIR };
	public static final String[] VIDEO_FOLDERS = new String[] { DCIM_DIR, MOVIES_DIR, DEFAULT_FS_DIR };
	public static final String[] MUSIC_FOLDERS = new String[] { EXTERNAL_DIR, DEFAULT_FS_DIR };
	
	/**
	 * Example: type Photo, path "/storage/emulated/0/DCIM/Camera/a.jpg", DCIM resolved to
	 * "/storage/emulated/0/DCIM". The folder is DCIM and the remainder "/Camera/a.jpg", giving
	 * "<Photo description>/DCIM/Camera/a.jpg". A photo outside DCIM and Pictures goes under fs
	 * with its full absolute path appended.
	 */
	public static String getBackupPath(SourceType sourceType, String originalPath) {
		String[] checkFolders = null;
		switch (sourceType) {
		// Contacts skip folder matching and are stored by file name alone under a .data directory.
		case Contact:
			String contactFileName = PathUtils.getLastComponent(originalPath);
			// If the vcf file name is like "Contact_1", then rename it to "Contact". Then it still could be scanned by android system.
			contactFileName = PathUtils.trimEndOfPrefix(contactFileName, "_");
			return ".data" + File.separator + sourceType.getDescription() + File.separator + contactFileName;
		case Photo:
			checkFolders = IMAGE_FOLDERS;
			break;
		case Video:
			checkFolders = VIDEO_FOLDERS;
			break;
		case Music:
			checkFolders = MUSIC_FOLDERS;
			break;
		// Other types keep checkFolders null, so the folder is fs and the full original path is
		// kept.
		default:
			break;
		}
		
		String checkDirString = getBackupSubDirectoryName(originalPath, checkFolders);
		
		// The length of the matched directory is the prefix stripped off; for fs it is 0.
		String originalDirPath = getOriginalDirectoryPath(checkDirString);
		String remainPath = originalPath.substring(originalDirPath.length()); // remainPath already start with begin path separator.
		String backupPath = sourceType.getDescription() + File.separator + checkDirString + remainPath;
		return backupPath;
	}

	/**
	 * @param backupRelativePath The path under backup.
	 */
	public static String getRestorePath(Context context, SourceType sourceType, String backupRelativePath) throws BIUException {
		String sourceTypeDescription = sourceType.getDescription();
		// The path must start with the type description followed by "/"; otherwise null is
		// returned.
		if(TextUtils.isEmpty(backupRelativePath) || !backupRelativePath.startsWith(sourceTypeDescription + "/")){
			return null;
		}
		backupRelativePath = backupRelativePath.substring(sourceTypeDescription.length() + 1);  // 1 for remove separator.


		// The next segment is the folder name, so a path with no further "/" cannot be mapped and
		// yields null.
		int pos = backupRelativePath.indexOf('/');
		if(pos == -1){
			return null;
		}
		// Example: "<desc>/DCIM/Camera/a.jpg" gives folder DCIM and rest "Camera/a.jpg", which
		// restores to DCIM's directory + "/Camera/a.jpg". For fs the directory is "", so "/" +
		// rest rebuilds the absolute path that getBackupPath stored.
		String checkDirString = backupRelativePath.substring(0, pos);
		String afterString = backupRelativePath.substring(pos + 1);			
		// Any ".." segment is refused, so the result stays under the looked-up directory.
		if (hasParentSegment(afterString)) {
			return null;
		}
		String originalDirPath = getOriginalDirectoryPath(checkDirString);
		// A folder name that getOriginalDirectoryPath does not recognise raises a file-IO
		// BIUException instead of returning null.
		if (originalDirPath == null) {
			throw new BIUException(ErrorCode.ERROR_FILEIO, 20500);
		}
		return originalDirPath +"/" + afterString;
	}
	
	/**
	 * Get the restore relative Path to build the default restore path for one file.
	 * eg, 
	 * For photo, return Pictures/restored/DCIM/filename
	 * For Videos, return Movies/restored/DCIM/filename
	 * @param sourceType
	 * @param restoreRelativePath
	 * @return
	 */
	public static String getDefaultRestorePath(SourceType sourceType, String restoreRelativePath) {
		// restoreRelativePath eg. /DCIM/filename.jpg		
		String parentCategoryDir = getDefaultMediaPath(sourceType);
		// Null for types other than Photo and Video, or when no external files directory exists.
		// restoreRelativePath must begin with a separator, since none is added before it.
		if(null== parentCategoryDir){
			return null;
		} 
		else return parentCategoryDir + File.separator + "restored" + restoreRelativePath;
	}

	/**
	 * A non-empty path is returned unchanged. "" is replaced by the app-specific external
	 * directory named sysType, created if missing, as a canonical path. If that also fails, ""
	 * comes back, and the next call tries again.
	 */
	public static String checkOriginalDirectory(String origPath, String sysType){
		if (!"".equals(origPath)) {
			return origPath;
		}
		
		// Relies on OTGApplication.sInstance being set before any lookup.
		File sysFile = OTGApplication.sInstance.getExternalFilesDir(sysType);
		if (sysFile != null) {
			if (!sysFile.exists()) {
				sysFile.mkdirs();
			}
			try {
				return sysFile.getCanonicalPath();
			} catch (IOException e) {
				return "";
			}
		}
		return "";
	}
	
	/**
	 * Get original directory path by backup directory name.
	 * @param checkDirString ,the backup directory name string.
	 */
	public static String getOriginalDirectoryPath(String checkDirString) {
		// Returns null for a null or unknown name. Each branch stores the resolved path back into
		// its static field, so a successful fallback is computed once.
		String result = null;
		if (TextUtils.equals(checkDirString, DEFAULT_FS_DIR)) {
			result = "";
		} else if (TextUtils.equals(checkDirString, DOWNLOAD_CACHE_DIR)) {
			DOWNLOAD_CACHE_DIR_PATH = checkOriginalDirectory(DOWNLOAD_CACHE_DIR_PATH, DOWNLOAD_CACHE_DIR);
			result = DOWNLOAD_CACHE_DIR_PATH;
		} else if (TextUtils.equals(checkDirString, EXTERNAL_DIR)) {
			EXTERNAL_DIR_PATH = checkOriginalDirectory(EXTERNAL_DIR_PATH, EXTERNAL_DIR);
			result = EXTERNAL_DIR_PATH;
		} else if (TextUtils.equals(checkDirString, ALARMS_DIR)) {
			ALARMS_DIR_PATH = checkOriginalDirectory(ALARMS_DIR_PATH, ALARMS_DIR);
			result = ALARMS_DIR_PATH;
		} else if (TextUtils.equals(checkDirString, DCIM_DIR)) {
			DCIM_DIR_PATH = checkOriginalDirectory(DCIM_DIR_PATH, DCIM_DIR);
			result = DCIM_DIR_PATH;
		} else if (TextUtils.equals(checkDirString, DOWNLOADS_DIR)) {
			DOWNLOADS_DIR_PATH = checkOriginalDirectory(DOWNLOADS_DIR_PATH, DOWNLOADS_DIR);
			result = DOWNLOADS_DIR_PATH;
		} else if (TextUtils.equals(checkDirString, MOVIES_DIR)) {
			MOVIES_DIR_PATH = checkOriginalDirectory(MOVIES_DIR_PATH, MOVIES_DIR);
			result = MOVIES_DIR_PATH;
		} else if (TextUtils.equals(checkDirString, MUSIC_DIR)) {
			MUSIC_DIR_PATH = checkOriginalDirectory(MUSIC_DIR_PATH, MUSIC_DIR);
			result = MUSIC_DIR_PATH;
		} else if (TextUtils.equals(checkDirString, NOTIFICATION_DIR)) {
			NOTIFICATION_DIR_PATH = checkOriginalDirectory(NOTIFICATION_DIR_PATH, NOTIFICATION_DIR);
			result = NOTIFICATION_DIR_PATH;
		} else if (TextUtils.equals(checkDirString, PICTURES_DIR)) {
			PICTURES_DIR_PATH = checkOriginalDirectory(PICTURES_DIR_PATH, PICTURES_DIR);
			result = PICTURES_DIR_PATH;
		} else if (TextUtils.equals(checkDirString, PODCASTS_DIR)) {
			PODCASTS_DIR_PATH = checkOriginalDirectory(PODCASTS_DIR_PATH, PODCASTS_DIR);
			result = PODCASTS_DIR_PATH;
		} else if (TextUtils.equals(checkDirString, RINGTONES_DIR)) {
			RINGTONES_DIR_PATH = checkOriginalDirectory(RINGTONES_DIR_PATH, RINGTONES_DIR);
			result = RINGTONES_DIR_PATH;
		}
		return result;
	}

	/**
	 * Photo maps to Pictures and Video to Movies, with the same fallback; every other type gets
	 * "".
	 */
	public static String getOriginalDirectoryForSDCard(SourceType sourceType){
		String result = "";
		switch(sourceType){
		case Photo:
			PICTURES_DIR_PATH = checkOriginalDirectory(PICTURES_DIR_PATH, PICTURES_DIR);
			result = PICTURES_DIR_PATH;
			break;
		case Video:
			MOVIES_DIR_PATH = checkOriginalDirectory(MOVIES_DIR_PATH, MOVIES_DIR);
			result = MOVIES_DIR_PATH;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Returns null for an empty path or when no folder matches, and fs when checkFolders is null.
	 * The appended "/" keeps "/x/DCIM2/a" from matching a DCIM directory of "/x/DCIM". A folder
	 * that still resolves to "" has prefix "/", so it matches any absolute path.
	 */
	public static String getBackupSubDirectoryName(String originalPath, String[] checkFolders) {
		if (TextUtils.isEmpty(originalPath)) {
			return null;
		}
		
		if (checkFolders == null) {
			return DEFAULT_FS_DIR; // For fs folder
		}

		String originalDirPath = null;

		for (String checkDirString : checkFolders) {
			originalDirPath = getOriginalDirectoryPath(checkDirString);

			if (originalDirPath != null) {
				if (originalPath.startsWith(originalDirPath + "/")) {
					return checkDirString;
				} else if (TextUtils.equals(checkDirString, DEFAULT_FS_DIR)) {
					return DEFAULT_FS_DIR;
				}
			}
		}

		return null;
	}

	/**
	 * Gets the app-specific media directory for the given source type.
	 * @param sourceType
	 * @return
	 */
	public static String getDefaultMediaPath(SourceType sourceType){
		// Uses the absolute rather than canonical path of the app-specific directory; null for
		// other types or without external storage.
		File file = null;
		switch(sourceType){
		case Photo:
            file = OTGApplication.sInstance.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			break;
		case Video:
            file = OTGApplication.sInstance.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
			break;
		default:
			break;			
		}
		
		if(file == null){
			return null;
		}
		return file.getAbsolutePath();
	}
	
	private static boolean hasParentSegment(String path) {
		// Checks whole segments only, so a name like "a..b" is allowed.
		for (String segment : path.split("/")) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	private static String getBackupDirectoryPath(File dir){
		// Only an existing, visible directory yields a canonical path; "" marks the entry for
		// fallback in checkOriginalDirectory.
		if(dir != null && dir.exists() && !dir.isHidden() && dir.isDirectory()){
			try {
				return dir.getCanonicalPath(); 
			} catch (IOException e) {
				return "";
			}
		} else {
			return "";
		}

	}
}
