package com.amap.api.maps;

import android.location.Location;

/**
 * Plain stand-in for AMap's location source (see {@link AMap}): the app gives positions to the map's
 * my-location layer through the listener the map hands to {@link #activate}.
 */
public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
