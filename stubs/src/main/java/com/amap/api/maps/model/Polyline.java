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

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
    }

    public void remove() {
        map.removed(this);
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
