/*
 * Exposes the device model reported by the system build properties.
 */
package com.obtazo.otg.utils;

import android.os.Build;

public class AppUtil {

	/**
	 * The phone's model name, used as its folder name on a drive.
	 */
	public static String getLocalDeviceName() {
		return Build.MODEL;
	}
}
