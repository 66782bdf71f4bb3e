package com.amap.api.services.core;

/**
 * Plain stand-in for AMap's search services error (com.amap.api.services), whose web services
 * can't be reached here; see geocoder.GeocodeSearch. The codes are the answers' result codes.
 */
public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String message) {
        super(message);
    }
}
