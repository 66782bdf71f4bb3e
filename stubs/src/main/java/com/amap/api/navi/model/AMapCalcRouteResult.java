package com.amap.api.navi.model;

/**
 * Plain stand-in for AMap's route calculation result (see com.amap.api.navi.AMapNavi): error code
 * (1 success, 3 start point error, 6 end point error), its text and the ids of the routes.
 */
public class AMapCalcRouteResult {

    private final int errorCode;
    private final String errorDescription;
    private final int[] routeid;

    public AMapCalcRouteResult(int errorCode, String errorDescription, int[] routeid) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.routeid = routeid;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public int[] getRouteid() {
        return routeid;
    }
}
