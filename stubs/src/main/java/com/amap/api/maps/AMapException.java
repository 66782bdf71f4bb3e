package com.amap.api.maps;

/**
 * Plain stand-in for AMap's map/navigation error (see {@link AMap}), which
 * com.amap.api.navi.AMapNavi.getInstance declares.
 */
public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
