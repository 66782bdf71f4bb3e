package com.amap.api.maps.model;

import java.util.ArrayList;

/** Plain stand-in for AMap's marker options (see com.amap.api.maps.AMap): kept as given. */
public final class MarkerOptions {

    LatLng position;
    String title;
    String snippet;
    final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    float anchorU = 0.5f;
    float anchorV = 1f;
    boolean draggable;
    int period = 20;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** Frames of an animated marker, shown in turn every {@link #period} frames. */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }
}
