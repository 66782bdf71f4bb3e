package com.jallatec.hdxw.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.jallatec.hdxw.common.CustomApplication;

/**
 * Short toasts on the application context. Safe to call from any thread and with a null or empty
 * message (nothing is shown then). A new toast replaces the one still on screen.
 */
public class Toa {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Only touched in showNow, which always runs on the main thread.
     */
    private static Toast sToast;

    private Toa() {
    }

    public static void showShort(String msg) {
        show(CustomApplication.gContext, msg);
    }

    /**
     * The context is only a fallback; the toast uses CustomApplication.gContext when it is set.
     */
    public static void showShort(Context context, String msg) {
        show(CustomApplication.gContext != null ? CustomApplication.gContext : context, msg);
    }

    private static void show(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // A toast needs a Looper thread; calls from background threads are posted to the main
        // thread instead of failing there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(appContext, msg);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showNow(appContext, msg);
                }
            });
        }
    }

    private static void showNow(Context context, String msg) {
        if (sToast != null) {
            // Cancelling hides the previous toast at once, so quick calls do not queue up.
            sToast.cancel();
        }
        sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
