package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

/** Plain stand-in for what AMap's route page is opened with (see {@link AmapNaviPage}): kept as given. */
public class AmapNaviParams {

    private final Poi start;
    private final List<Poi> ways;
    private final Poi end;
    private final AmapNaviType naviType;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
    }

    public Poi getStart() {
        return start;
    }

    public List<Poi> getWays() {
        return ways;
    }

    public Poi getEnd() {
        return end;
    }

    public AmapNaviType getNaviType() {
        return naviType;
    }
}
