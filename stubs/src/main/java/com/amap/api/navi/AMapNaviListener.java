package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;

/** Plain stand-in for AMap's navigation listener (see {@link AMapNavi}): the route calculation's answers. */
public interface AMapNaviListener {

    void onCalculateRouteSuccess(AMapCalcRouteResult result);

    void onCalculateRouteFailure(AMapCalcRouteResult result);
}
