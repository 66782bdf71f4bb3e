package com.amap.api.maps.model;

/** Plain stand-in for AMap's my-location style (see com.amap.api.maps.AMap): the type is kept. */
public class MyLocationStyle {

    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
