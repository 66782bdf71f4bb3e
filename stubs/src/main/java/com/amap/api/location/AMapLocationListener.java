package com.amap.api.location;

/** Plain stand-in for AMap's location listener (see {@link AMapLocationClient}). */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
