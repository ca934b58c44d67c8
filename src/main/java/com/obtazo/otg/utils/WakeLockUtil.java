/*
 * Holds a partial wake lock tagged with the app name: powerLock acquires it with a timeout, and
 * powerUnlock releases it if it is still held.
 */
package com.obtazo.otg.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.obtazo.otg.R;

public class WakeLockUtil {
	Context mContext;
	
	public WakeLockUtil(Context context){
		mContext = context;
	}
	
	PowerManager.WakeLock wakeLock = null;
	@SuppressWarnings("deprecation")
	@SuppressLint("Wakelock")
	public void powerLock() {		
		if(mContext == null){
			return;
		}
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				mContext.getString(R.string.app_name));
		// 600000 ms is ten minutes; after that the system releases the lock even without
		// powerUnlock.
		wakeLock.acquire(600000);
	}

	public void powerUnlock() {
		// isHeld guards against releasing a lock the timeout already freed.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
