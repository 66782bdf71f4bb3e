package com.jallatec.hdxw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings stored in the SharedPreferences file "hdkj" (DownLoadVideoService reads the same
 * file directly). One instance is shared; it holds the application context only.
 */
public class PrefsUtil {

    public static final String PREFS_NAME = "hdkj";

    /**
     * The first caller's context decides; contexts passed in later calls are ignored.
     */
    private static PrefsUtil instance;

    private final SharedPreferences mPrefs;

    private PrefsUtil(Context context) {
        // The application context keeps the shared instance from holding an activity. The
        // activity's own context is used only when none is returned.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        mPrefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsUtil(context);
        }
        return instance;
    }

    /**
     * Returns "" when the key is unset, so callers can test it with TextUtils.isEmpty.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        try {
            // ClassCastException is thrown when the key holds another type, e.g. a boolean; the
            // default is returned instead.
            return mPrefs.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background, but later reads see the new value at once.
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return mPrefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void saveBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key is unset. A value stored as text is parsed if it can be.
     */
    public int getIntger(String key) {
        try {
            return mPrefs.getInt(key, 0);
        } catch (ClassCastException e) {
            try {
                // "42" stored as text gives 42; "abc" gives 0. A boolean makes getString throw,
                // which is also caught.
                return Integer.parseInt(mPrefs.getString(key, "0"));
            } catch (RuntimeException ignored) {
                return 0;
            }
        }
    }
}
