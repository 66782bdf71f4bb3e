package com.amap.api.navi.model;

import java.util.List;

/** Plain stand-in for one step of a route (see com.amap.api.navi.AMapNavi): its points, length and time. */
public class AMapNaviStep {

    private final List<NaviLatLng> coords;
    private final int length;
    private final int time;

    public AMapNaviStep(List<NaviLatLng> coords, int length, int time) {
        this.coords = coords;
        this.length = length;
        this.time = time;
    }

    public List<NaviLatLng> getCoords() {
        return coords;
    }

    public int getLength() {
        return length;
    }

    public int getTime() {
        return time;
    }

    /** The stand-in knows no roads: no traffic lights. */
    public int getTrafficLightNumber() {
        return 0;
    }
}
