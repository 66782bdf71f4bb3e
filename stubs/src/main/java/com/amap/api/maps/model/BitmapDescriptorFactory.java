package com.amap.api.maps.model;

/** Plain stand-in for AMap's icon factory (see com.amap.api.maps.AMap). */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, 0);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, hue);
    }
}
