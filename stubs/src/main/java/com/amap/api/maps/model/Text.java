package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * Plain stand-in for AMap's text label on the map (see com.amap.api.maps.AMap): it keeps its text,
 * position, colours, visibility and object; the getters are the read-back. MapView draws it centred
 * on its position.
 */
public final class Text {

    private final AMap map;
    private volatile String text;
    private volatile LatLng position;
    private volatile boolean visible = true;
    private volatile Object object;
    public final int fontSize, fontColor, backgroundColor;

    public Text(AMap map, TextOptions options) {
        this.map = map;
        text = options.text;
        position = options.position;
        fontSize = options.fontSize;
        fontColor = options.fontColor;
        backgroundColor = options.backgroundColor;
    }

    public void setText(String text) {
        this.text = text;
        map.changed();
    }

    public String getText() {
        return text;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.changed();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void remove() {
        map.removed(this);
    }
}
