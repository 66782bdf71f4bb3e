package com.amap.api.maps.model;

/** Plain stand-in for AMap's my-location style (see com.amap.api.maps.AMap): the type is kept. */
public class MyLocationStyle {

    /** Locate once (the type the app's navigation screen sets as 1). */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
