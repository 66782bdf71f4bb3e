package com.amap.api.maps.model;

/**
 * Plain stand-in for AMap's marker icon (see com.amap.api.maps.AMap): a drawable resource, or a
 * default marker of a hue.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** Stand-in read-back: the drawable resource, 0 for a default marker. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in read-back: the hue of a default marker. */
    public float getHue() {
        return hue;
    }
}
