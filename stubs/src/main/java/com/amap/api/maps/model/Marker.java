package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for AMap's marker (see com.amap.api.maps.AMap): it keeps its position, icons,
 * angle, object, animation and info window state; the getters are the read-back.
 */
public final class Marker {

    private final AMap map;
    private volatile LatLng position;
    private volatile MarkerOptions options;
    private volatile String title;
    private volatile String snippet;
    private volatile List<BitmapDescriptor> icons;
    private final int period;
    private volatile float rotateAngle;
    private volatile Object object;
    private boolean infoWindowShown;
    private volatile Animation animation;
    private volatile boolean animationStarted;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        period = options.period;
        take(options);
    }

    private void take(MarkerOptions options) {
        this.options = options;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icons = new ArrayList<>(options.icons);
        rotateAngle = options.rotateAngle;
    }

    /** Takes position, icon, angle, title and snippet of the new options. */
    public void setMarkerOptions(MarkerOptions options) {
        take(options);
        map.changed();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
        animationStarted = false;
    }

    /** Starts the animation set; the stand-in draws the marker at its end state and only records the start. */
    public boolean startAnimation() {
        animationStarted = animation != null;
        return animationStarted;
    }

    /** Stand-in read-back: the animation set, and whether it was started. */
    public Animation getAnimation() {
        return animation;
    }

    public boolean isAnimationStarted() {
        return animationStarted;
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
