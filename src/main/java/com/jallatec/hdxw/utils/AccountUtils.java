package com.jallatec.hdxw.utils;

import com.jallatec.hdxw.common.ConstantValues;
import com.jallatec.hdxw.common.CustomApplication;

/**
 * Account helpers.
 */
public class AccountUtils {

    private AccountUtils() {
    }

    /**
     * Forgets the saved login so SplashActivity no longer logs in by itself (it needs both
     * key_account and key_password) and the push socket has no random key. key_account is kept, so
     * LoginActivity can still pre-fill the user name.
     */
    public static void clearLoginInfo() {
        // Reads the shared preferences through the application context, so any caller can use this
        // once CustomApplication.gContext is set.
        PrefsUtil prefs = PrefsUtil.getInstance(CustomApplication.gContext);
        prefs.saveString(ConstantValues.KEY_PASSWORD, "");
        prefs.saveString(ConstantValues.KEY_RANDOM_KEY, "");
    }
}
