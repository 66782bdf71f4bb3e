package com.amap.api.location;

import android.location.Location;

/**
 * Plain stand-in for AMap's location fix (see {@link AMapLocationClient}): a Location with AMap's
 * error code (0 for a fix), error text and city.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String city = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
