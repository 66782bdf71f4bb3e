package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

/**
 * Plain stand-in for a calculated route (see com.amap.api.navi.AMapNavi): its points, steps, length
 * (metres), time (seconds) and toll (none: the stand-in knows no roads).
 */
public class AMapNaviPath {

    private final List<NaviLatLng> coordList;
    private final List<AMapNaviStep> steps;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(List<NaviLatLng> coordList, List<AMapNaviStep> steps, int allLength, int allTime) {
        this.coordList = coordList;
        this.steps = steps;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public NaviLatLng getStartPoint() {
        return coordList.get(0);
    }

    public NaviLatLng getEndPoint() {
        return coordList.get(coordList.size() - 1);
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    /**
     * Always 0 in this stub, whereas AMap's path reports the route's actual toll.
     */
    public int getTollCost() {
        return 0;
    }

    public LatLngBounds getBoundsForPath() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (NaviLatLng p : coordList) {
            builder.include(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        return builder.build();
    }
}
