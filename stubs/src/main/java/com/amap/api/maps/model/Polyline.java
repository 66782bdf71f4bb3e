package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

/** Plain stand-in for AMap's polyline (see com.amap.api.maps.AMap): the points added, as added. */
public final class Polyline {

    private final AMap map;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private volatile float transparency;
    private volatile float zIndex;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
    }

    public void remove() {
        map.removed(this);
    }

    /** 0 opaque .. 1 clear. */
    public void setTransparency(float transparency) {
        this.transparency = transparency;
        map.changed();
    }

    public float getTransparency() {
        return transparency;
    }

    /** Lines of a higher z-index are drawn over lower ones. */
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        map.changed();
    }

    public float getZIndex() {
        return zIndex;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
