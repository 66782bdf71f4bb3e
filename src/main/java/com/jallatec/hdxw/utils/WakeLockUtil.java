package com.jallatec.hdxw.utils;

import android.os.PowerManager;

/**
 * Holder of the app's wake lock. Only releasing is used in this code base (HeartBeatTimer); no
 * call acquires the lock, so releaseWakeLock is a no-op until something stores one in sWakeLock.
 */
public class WakeLockUtil {

    private static PowerManager.WakeLock sWakeLock;

    private WakeLockUtil() {
    }

    /**
     * Releases the held wake lock, if any.
     */
    public static synchronized void releaseWakeLock() {
        if (sWakeLock != null) {
            // Releasing a lock that is not held throws; the check avoids that.
            if (sWakeLock.isHeld()) {
                sWakeLock.release();
            }
            // Cleared so a second call does nothing.
            sWakeLock = null;
        }
    }
}
