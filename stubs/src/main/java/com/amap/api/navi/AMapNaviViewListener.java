package com.amap.api.navi;

/** Plain stand-in for the listener of AMap's navigation view (see {@link AMapNaviView}). */
public interface AMapNaviViewListener {

    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean isLock);

    void onNaviViewLoaded();

    void onMapTypeChanged(int type);

    void onNaviViewShowMode(int mode);
}
