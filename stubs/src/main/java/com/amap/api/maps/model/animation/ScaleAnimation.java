package com.amap.api.maps.model.animation;

/** Plain stand-in for AMap's marker scale animation (see com.amap.api.maps.AMap): the scales from and to, kept. */
public class ScaleAnimation extends Animation {

    public final float fromX, toX, fromY, toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }
}
