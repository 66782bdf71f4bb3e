package com.amap.api.maps.model;

/** Plain stand-in for AMap's text label options (see com.amap.api.maps.AMap): kept as given. */
public final class TextOptions {

    String text;
    LatLng position;
    int fontSize = 20;
    int fontColor = 0xFF000000;
    int backgroundColor = 0xFFFFFFFF;
    int alignX, alignY;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Pixels. */
    public TextOptions fontSize(int size) {
        fontSize = size;
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    public TextOptions backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    /**
     * These values are only stored, since Text never reads them, whereas AMap places the label by
     * them.
     */
    public TextOptions align(int alignX, int alignY) {
        this.alignX = alignX;
        this.alignY = alignY;
        return this;
    }
}
