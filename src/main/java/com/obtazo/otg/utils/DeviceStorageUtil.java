/*
 * Finds the SD card's root from the app's own external folders and tests whether a file lies
 * beneath it. Nothing is cached, so each call rescans.
 */
package com.obtazo.otg.utils;

import android.os.Environment;

import com.obtazo.otg.OTGApplication;

import java.io.File;

/**
 * The phone's removable SD card, found through the app's external files folders.
 */
public class DeviceStorageUtil {

	/**
	 * Root of the SD card, such as "/storage/ABCD-1234", or "" when there is none.
	 */
	public static String getSDCardRoot() {
		for (File dir : OTGApplication.sInstance.getExternalFilesDirs(null)) {
			// getExternalFilesDirs can list null for storage that is not mounted, and the primary,
			// non-removable storage is skipped.
			if (dir == null || !Environment.isExternalStorageRemovable(dir)) {
				continue;
			}
			// The folder is <root>/Android/data/<package>/files.
			String path = dir.getAbsolutePath();
			int index = path.indexOf("/Android/");
			// For "/storage/ABCD-1234/Android/data/p/files" the index is 18 and the root is
			// "/storage/ABCD-1234"; index > 0 rules out an empty root.
			if (index > 0) {
				return path.substring(0, index);
			}
		}
		return "";
	}

	public static boolean isSDCardFile(File file) {
		String root = getSDCardRoot();
		// The added separator stops "/storage/ABCD-12345/x" from matching root
		// "/storage/ABCD-1234". With no card, every file gives false.
		return !root.isEmpty() && file.getAbsolutePath().startsWith(root + File.separator);
	}
}
