package com.amap.api.location;

/** Plain stand-in for AMap's location options (see {@link AMapLocationClient}): the mode is kept. */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }
}
