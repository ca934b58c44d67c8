/*
 * String constants name the folders, database files and cache entries of the backup storage
 * layout. Stateless static helpers split, join and normalise '/'-separated path strings, pick the
 * app cache directory, create a temp database file in it and build random strings.
 */
package com.obtazo.otg.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obtazo.otg.backupcore.exception.BIUException;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;

public class PathUtils {

	// file structure
	public static final String ROOT_NAME = "Nero BackItUp Device Backup";
	public static final String FOLDER_DATA = ".data";
	public static final String FOLDER_META = ".meta";
	public static final String FOLDER_HISTORY = "history";

	// database files
	public static final String DATABASE_DATA = "data.sqlite";
	public final static String DATABASE_DATA_TEMP_PREFIX = "data_";
	public static final String DATABASE_HISTORY = "backup_history.sqlite";
	public static final String DATABASE_META = "meta.sqlite";
	public static final String DATABASE_META_TEMP = "meta_tmp.sqlite";
	public static final String DATABASE_BACKUP_INFO = "backup_info.sqlite";
	public static final String FILENAME_REMOTE_SQLITE = "RemoteSQLite";
	public static final String FILENAME_DBCACHE_SQLITE = "DBcache.sqlite";

	// local cache
	public static final String FILE_NOMEDIA = ".nomedia";
	public static final String FOLDER_BACKUP_CACHE = "backup_handler.tmp";
	public static final String FOLDER_RESTORE_CACHE = "RestoreCache";
	public static final String FOLDER_RESTORECOUNT_CACHE = "RestoreCountCache";

	// path resolve.
	public static String append(String parent, String leaf) {
		// An empty or null leaf returns parent unchanged. Otherwise one slash is trimmed from each
		// side of the join, so append("/a/", "/b") and append("/a", "b") both give "/a/b".
		if (leaf == null || leaf.length() == 0)
			return parent;
		String tmp = parent;
		if (tmp.endsWith("/")) {
			tmp = tmp.substring(0, tmp.length() - 1);
		}
		if (leaf.startsWith("/")) {
			leaf = leaf.substring(1);
		}
		return tmp + "/" + leaf;
	}

	public static String getParent(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		if (path.endsWith(File.separator)) {
			path = path.substring(0, path.length() - 1);
		}
		int index = path.lastIndexOf('/');
		// One trailing separator is dropped first, so "/a/b/" gives "/a". Index 0 (as in "/a") and
		// -1 (no slash, as in "a") both map to the root "/".
		if (index <= 0) {
			return "/";
		}
		return path.substring(0, index);
	}

	public static String getLastComponent(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		// A path ending in a separator has no last component here: "/a/b/" gives "" while "/a/b"
		// gives "b".
		if (path.endsWith(File.separator)) {
			return "";
		}

		int index = path.lastIndexOf('/');
		if (index >= 0) {
			path = path.substring(index + 1);
		}

		return path;
	}
	
	public static String removeSlashEnd(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		if (path.endsWith("/")) {
			int rightLen = path.length() - 1;
			path = path.substring(0, rightLen);
		}
		return path;
	}

	public static File getCacheDir(boolean isUseExternal, Context context) {
		if (isUseExternal) {
			return context.getExternalCacheDir();
		} else {
			return context.getCacheDir();
		}
	}

	public static File createBackupInfoDBLocalCacheFile(Context context)
			throws BIUException {
		try {
			// createTempFile puts a random part between the prefix and suffix and creates the
			// empty file in the internal cache dir. An IOException yields null, so callers must
			// check for it.
			File f = File.createTempFile(
					FILENAME_REMOTE_SQLITE,
					FILENAME_DBCACHE_SQLITE,
					getCacheDir(false, context));
			return f;
		} catch (IOException e) {
		}

		return null;
	}

	public static String ensurePath(String path) {
    	if (TextUtils.isEmpty(path)) {
    		return path;
    	}
    	// The regex "\\\\" matches one backslash, turning those separators into '/'. Doubled
    	// slashes then collapse and one trailing slash is cut, e.g. C:\dir\\sub\ becomes
    	// C:/dir/sub.
    	String result = path.replaceAll("\\\\", "/");
    	result = result.replaceAll("//", "/");
    	if (result.endsWith("/")) {
    		result = result.substring(0, result.length()-1);
    	}
    	return result;
    }

	public static String getPrefix(String path) {
		if (TextUtils.isEmpty(path))
			return null;
		int endIndex = path.lastIndexOf(".");
		// No dot (-1) or only a leading dot (0, as in ".nomedia") gives null; "a.tar.gz" gives
		// "a.tar".
		if (endIndex <= 0)
			return null;
		return path.substring(0, endIndex);
	}

	public static String getSuffix(String path) {
		if (TextUtils.isEmpty(path))
			return null;
		int total = path.length();
		int startIndex = path.lastIndexOf(".");
		// A trailing dot gives null. With no dot startIndex is -1 and the whole path comes back:
		// "a.tar.gz" gives "gz" but "readme" gives "readme".
		if (startIndex >= total - 1)
			return null;
		return path.substring(startIndex + 1, total);
	}

	public static String trimEndOfPrefix(String path, String regex) {
		if (TextUtils.isEmpty(path))
			return null;
		String prefix = PathUtils.getPrefix(path);
		String suffix = PathUtils.getSuffix(path);
		// The prefix is split by the regex, only the first piece is kept, and the suffix is
		// re-attached: ("photo_1.jpg", "_") gives "photo.jpg".
		String[] arr = prefix.split(regex);
		String shortname = prefix;
		if (arr.length > 0) {
			shortname = arr[0];
		}
		return shortname + "." + suffix;
	}
	
	public static String getRandomString(int length) {
		String base = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz1234567890";
		// The alphabet has 57 characters, so longer requests are capped at 57. Each character is
		// drawn independently with Math.random, so repeats can occur.
		if (length > base.length()) {
			length = base.length();
		}
		String tmp = "";
		for (int i = 0; i < length; i++) {
			int number = (int) (Math.random() * base.length());
			tmp += base.charAt(number);
		}
		return tmp;
	}
	
	// get password code.
	private String getRandomPassword() {
		String base = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz1234567890_-.,:;!\u00a7\\/*+#?$%";
		// Six characters are drawn uniformly from the fixed alphabet with
		// SecureRandom.nextInt(base.length()).
		int passwordLength = 6;
		SecureRandom random = new SecureRandom();
		String tmp = "";
		for (int i = 0; i < passwordLength; i++) {
			int number = random.nextInt(base.length());
			tmp += base.charAt(number);
		}
		return tmp;
	}
}
