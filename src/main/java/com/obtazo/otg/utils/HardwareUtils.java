/*
 * Reads identity and storage facts about the phone from system services: the ANDROID_ID setting,
 * the current user's serial number, and the size of primary shared storage.
 */
package com.obtazo.otg.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.UserManager;
import android.provider.Settings;

public class HardwareUtils {

	public static String getAndroidId(Context context) {
		// Read afresh from the secure settings provider on every call.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Stable id of this phone (and app signing key), used as the name of the phone's marker on a
	 * drive.
	 */
	public static String getPhoneIdentity(Context context) {
		return getAndroidId(context);
	}

	/**
	 * Serial number of the current Android user.
	 */
	public static long getUserSerial(Context context) {
		UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
		// Process.myUserHandle names the user this process runs as, so each profile on the phone
		// gets its own serial.
		return userManager.getSerialNumberForUser(Process.myUserHandle());
	}

	/**
	 * Free bytes of the phone's primary shared storage.
	 */
	public static long getAvailableExternalStorageSize() {
		// A new StatFs on each call gives current figures. getAvailableBytes counts only space
		// open to apps, so it can be less than the raw free space.
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	/**
	 * Capacity in bytes of the phone's primary shared storage.
	 */
	public static long getTotalExternalStorageSize() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
	}
}
