package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Plain stand-in for AMap's camera changes (see {@link AMap}), the ones the app calls. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centre on the point at this zoom level. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    /** Centre on the point, keeping the zoom. */
    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }
}
