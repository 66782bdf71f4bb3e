package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for AMap's marker (see com.amap.api.maps.AMap): it keeps its position, icons,
 * angle, object and info window state; the getters are the read-back.
 */
public final class Marker {

    private final AMap map;
    private volatile LatLng position;
    private final String title;
    private final String snippet;
    private volatile List<BitmapDescriptor> icons;
    private final int period;
    private volatile float rotateAngle;
    private volatile Object object;
    private boolean infoWindowShown;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icons = new ArrayList<>(options.icons);
        period = options.period;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
        map.changed();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        List<BitmapDescriptor> one = new ArrayList<>();
        one.add(icon);
        icons = one;
        map.changed();
    }

    public List<BitmapDescriptor> getIcons() {
        return icons;
    }

    public int getPeriod() {
        return period;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
        map.changed();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        map.infoWindow(this, true);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        map.infoWindow(this, false);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        map.removed(this);
    }
}
