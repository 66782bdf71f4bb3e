package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plain stand-in for AMap's polyline options (see com.amap.api.maps.AMap): kept as given. */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000;
    private float width = 10;

    public PolylineOptions add(LatLng... latLngs) {
        points.addAll(Arrays.asList(latLngs));
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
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
