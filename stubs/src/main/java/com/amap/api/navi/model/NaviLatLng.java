package com.amap.api.navi.model;

/** Plain stand-in for AMap's navigation point (see com.amap.api.navi.AMapNavi). */
public class NaviLatLng {

    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
