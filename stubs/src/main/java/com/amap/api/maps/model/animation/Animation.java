package com.amap.api.maps.model.animation;

/** Plain stand-in for AMap's marker animation (see com.amap.api.maps.AMap): its duration is kept. */
public abstract class Animation {

    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
