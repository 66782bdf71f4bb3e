package com.amap.api.navi.model;

/** Plain stand-in for AMap's route overlay options (see com.amap.api.navi.view.RouteOverLay): the line width. */
public class RouteOverlayOptions {

    private float lineWidth = 25;

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
