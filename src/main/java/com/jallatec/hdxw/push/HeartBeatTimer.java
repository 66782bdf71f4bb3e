/*
 * Keeps the session alive by posting to the session URL every five minutes from one shared timer
 * thread. On each successful reply it releases the wake lock when the stored screen state is "1".
 */
package com.jallatec.hdxw.push;

import android.content.Context;

import com.jallatec.hdxw.callback.MySelfDefStringCallback;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.WakeLockUtil;
import com.lzy.okgo.OkGo;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class HeartBeatTimer extends Timer {

    /**
     * Created eagerly, so the timer thread starts when the class loads.
     */
    private static HeartBeatTimer instance = new HeartBeatTimer();

    private HeartBeatTimer() {
    }

    public static HeartBeatTimer getInstance() {
        return instance;
    }

    /**
     * Each call adds one more task to the same shared timer; the context is kept only for reading
     * preferences when a reply arrives.
     */
    public void startHeartBeat(final Context context) {
        instance.schedule(new TimerTask() {
            @Override
            public void run() {
                OkGo
                        .post(Urls.ACT_SESSION)
                        .params("appType", "1")
                        .params("platform", "1")
                        .execute(new MySelfDefStringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                if ("1".equals(PrefsUtil.getInstance(context).getString("screen_state"))) {
                                    WakeLockUtil.releaseWakeLock();
                                }
                            }
                        });
            }
        }, 1000 * 60 * 5, 1000 * 60 * 5);
    }
}
