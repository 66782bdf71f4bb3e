package com.amap.api.navi;

import android.content.Context;

/**
 * Plain stand-in for AMap's own route and navigation page, which needs AMap's route service and
 * can't run here: showRouteActivity records what it is given (start, way points, end, type and the
 * callback) for a run to read back, and opens nothing.
 */
public class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private volatile AmapNaviParams lastParams;
    private volatile INaviInfoCallback lastCallback;
    private volatile int shown;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastParams = params;
        lastCallback = callback;
        shown++;
    }

    /** Stand-in read-back: the last page asked for, or null. */
    public AmapNaviParams getLastParams() {
        return lastParams;
    }

    public INaviInfoCallback getLastCallback() {
        return lastCallback;
    }

    /** Stand-in read-back: how many times the page was asked for. */
    public int getShownCount() {
        return shown;
    }
}
