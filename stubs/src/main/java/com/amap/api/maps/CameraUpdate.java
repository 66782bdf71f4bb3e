package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Plain stand-in for AMap's camera change (see {@link AMap}): a new centre and/or zoom. */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition from) {
        return new CameraPosition(target == null ? from.target : target, Float.isNaN(zoom) ? from.zoom : zoom);
    }
}
