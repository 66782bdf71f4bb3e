package com.amap.api.maps.model;

/** Plain stand-in for AMap's camera position (see com.amap.api.maps.AMap): centre and zoom. */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    /**
     * No tilt or bearing, which AMap's camera position also carries.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
