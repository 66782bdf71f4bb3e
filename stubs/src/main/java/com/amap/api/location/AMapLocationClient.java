package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for AMap's location client, a device service (GPS, cell and Wi-Fi positioning)
 * that can't run here. As the real one, it can't be made before the privacy flags are set. After
 * startLocation it reports once, on the main thread, the position the system property
 * {@value #POSITION_PROPERTY} gives ("lat,lng[,city]"); without it, the failure AMap reports when
 * no signal gives a position (code 13).
 */
public class AMapLocationClient {

    public static final String POSITION_PROPERTY = "amap.location";

    private static boolean privacyShown, privacyAgreed;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("隐私合规校验失败: updatePrivacyShow/updatePrivacyAgree");
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public AMapLocationClientOption getLocationOption() {
        return option;
    }

    public void startLocation() {
        started = true;
        main.post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(locate());
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation locate() {
        String setting = System.getProperty(POSITION_PROPERTY, "");
        String[] parts = setting.split(",");
        AMapLocation location = new AMapLocation("lbs");
        if (parts.length < 2) {
            location.setErrorCode(13);
            location.setErrorInfo("定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用");
            return location;
        }
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        if (parts.length > 2) {
            location.setCity(parts[2].trim());
        }
        return location;
    }
}
