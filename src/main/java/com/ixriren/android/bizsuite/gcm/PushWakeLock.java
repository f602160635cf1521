package com.ixriren.android.bizsuite.gcm;

import android.content.Context;
import android.os.PowerManager;

/**
 * 푸시 수신 처리 동안 CPU 를 깨워 두는 wake lock. Acquiring while held and releasing while not
 * held do nothing.
 */
public class PushWakeLock {

	private static PowerManager.WakeLock	sCpuWakeLock;

	public static synchronized void acquireCpuWakeLock(Context context) {
		if (sCpuWakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BizboxSuite:PushWakeLock");
		sCpuWakeLock.acquire();
	}

	public static synchronized void releaseCpuLock() {
		if (sCpuWakeLock != null) {
			if (sCpuWakeLock.isHeld()) {
				sCpuWakeLock.release();
			}
			sCpuWakeLock = null;
		}
	}
}
