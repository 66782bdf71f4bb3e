/*
 * Groups the mutable state of a map trace playback in public fields: screen size, playback
 * position and speed, a delay value, a play flag, and the AMap projection, line options and marker
 * in use. Callers read and write the fields directly and call clearTraceOptions to reset the map
 * objects between runs.
 */
package com.jallatec.hdxw.entities;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;

public class TracePlayControl {
    // 屏幕的宽度和高度
    public int screenWidth;
    public int screenHeight;

    // 播放位置、播放速度
    public int playPosition;
    public int playSpeed;
    // 毫秒点数
    public int drawPointSleep;
    // 播放状态  true播放 false停止
    public boolean playStatus ;

    public Projection projection;
    public PolylineOptions normalLine;
    public Marker playMarker;

    /**
     * Removes the marker from the map before dropping the reference, so it does not stay drawn.
     * playPosition returns to 0, while speed, delay, play status and screen size are kept.
     */
    public void clearTraceOptions() {
        projection = null;
        normalLine = null;
        if (playMarker != null) {
            playMarker.remove();
            playMarker = null;
        }
        playPosition = 0;
    }

    @Override
    public String toString() {
        return "TracePlayControl{" +
                "screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", playPosition=" + playPosition +
                ", playSpeed=" + playSpeed +
                ", drawPointSleep=" + drawPointSleep +
                ", playStatus=" + playStatus +
                ", projection=" + projection +
                ", normalLine=" + normalLine +
                ", playMarker=" + playMarker +
                '}';
    }

}
