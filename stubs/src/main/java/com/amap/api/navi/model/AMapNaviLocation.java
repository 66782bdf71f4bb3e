package com.amap.api.navi.model;

/** Plain stand-in for a position AMap's navigation reports (see com.amap.api.navi.INaviInfoCallback): where and when. */
public class AMapNaviLocation {

    private NaviLatLng coord;
    private long time;

    public NaviLatLng getCoord() {
        return coord;
    }

    public void setCoord(NaviLatLng coord) {
        this.coord = coord;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
