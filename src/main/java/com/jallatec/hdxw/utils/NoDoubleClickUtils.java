package com.jallatec.hdxw.utils;

import android.os.SystemClock;
import android.view.View;

import com.jallatec.hdxw.common.ConstantValues;

import java.lang.ref.WeakReference;

/**
 * Filters repeated taps on the same view.
 */
public class NoDoubleClickUtils {

    /**
     * Weak, so the remembered view and its activity can still be collected; after that get() is
     * null and matches no view.
     */
    private static WeakReference<View> sLastView = new WeakReference<>(null);
    private static long sLastClickTime;

    private NoDoubleClickUtils() {
    }

    /**
     * True when the same view was accepted less than NO_DOUBLE_CLICK_TIME ms ago; such a tap
     * should be ignored. An accepted tap restarts the interval.
     */
    public static synchronized boolean isDoubleClick(View view) {
        // elapsedRealtime ignores wall-clock changes, so the interval cannot jump or go negative.
        long now = SystemClock.elapsedRealtime();
        // A tap on another view is always accepted and becomes the remembered one.
        if (view == sLastView.get() && now - sLastClickTime < ConstantValues.NO_DOUBLE_CLICK_TIME) {
            return true;
        }
        sLastView = new WeakReference<>(view);
        sLastClickTime = now;
        return false;
    }
}
