package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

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

    /** The stand-in draws the map flat: the tilt changes nothing. */
    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate(null, Float.NaN);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, Float.NaN, 1, null, 0, 0, 0);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, Float.NaN, -1, null, 0, 0, 0);
    }

    /** Fit the bounds, with the padding, in an area of this size (pixels). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(null, Float.NaN, 0, bounds, width, height, padding);
    }

    /** Fit the bounds, with the padding, in the map view. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, Float.NaN, 0, bounds, 0, 0, padding);
    }
}
