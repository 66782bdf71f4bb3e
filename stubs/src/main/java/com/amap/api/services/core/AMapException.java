package com.amap.api.services.core;

/**
 * Plain stand-in for AMap's search services error (com.amap.api.services), whose web services
 * can't be reached here; see geocoder.GeocodeSearch.
 */
public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
