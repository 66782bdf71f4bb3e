package com.jallatec.hdxw.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallatec.hdxw.common.ConstantValues;
import com.jallatec.hdxw.utils.PrefsUtil;

/**
 * 在线状态广播：登录成功(BR_ONLINE)或被挤下线(BR_OFFLINE)时，把状态存入prefs，HomeActivity在onResume时读取
 */
public class OnlineStatusBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefsUtil prefsUtil = PrefsUtil.getInstance(context);
        // Every broadcast overwrites the saved status, and a missing extra saves 1.
        prefsUtil.saveInt(ConstantValues.ONLINE_STATUS, intent.getIntExtra(ConstantValues.ONLINE_STATUS, 1));
        if (ConstantValues.BR_OFFLINE.equals(intent.getAction())) {
            // Only an offline broadcast writes the kick-off text; an online one leaves the old
            // text in prefs.
            prefsUtil.saveString(ConstantValues.KICKOFF_DESC, intent.getStringExtra(ConstantValues.KICKOFF_DESC));
        }
    }
}
