package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for AMap's smooth-move overlay (see com.amap.api.maps.AMap): startSmoothMove moves
 * its marker along the points, at an even speed, over the total duration (seconds), in steps of
 * 40 ms on a thread of its own, ending exactly on the last point.
 */
public class MovingPointOverlay {

    private final Marker marker;
    private final List<LatLng> points = new ArrayList<>();
    private volatile int totalDuration = 10;
    private volatile Thread mover;

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    /** The marker goes to the first point. */
    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        if (!points.isEmpty()) {
            marker.setPosition(points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
    }

    public void startSmoothMove() {
        stopMove();
        List<LatLng> path = new ArrayList<>(points);
        if (path.size() < 2) {
            return;
        }
        double[] at = new double[path.size()];
        for (int i = 1; i < path.size(); i++) {
            // Leg lengths are measured in plain degrees, so the pace on each leg differs from
            // AMap, which spreads the move by ground distance between points.
            at[i] = at[i - 1] + Math.hypot(path.get(i).latitude - path.get(i - 1).latitude,
                    path.get(i).longitude - path.get(i - 1).longitude);
        }
        long millis = Math.max(0, totalDuration) * 1000L;
        Thread t = new Thread(() -> {
            long start = System.currentTimeMillis();
            try {
                for (long now = 0; now < millis; now = System.currentTimeMillis() - start) {
                    marker.setPosition(along(path, at, at[at.length - 1] * now / millis));
                    Thread.sleep(40);
                }
            } catch (InterruptedException e) {
                return;
            }
            marker.setPosition(path.get(path.size() - 1));
        }, "amap-smooth-move");
        t.setDaemon(true);
        mover = t;
        t.start();
    }

    public void stopMove() {
        Thread t = mover;
        if (t != null) {
            t.interrupt();
        }
        mover = null;
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    private static LatLng along(List<LatLng> path, double[] at, double d) {
        int i = 1;
        while (i < at.length - 1 && at[i] < d) {
            i++;
        }
        double seg = at[i] - at[i - 1];
        double f = seg == 0 ? 1 : (d - at[i - 1]) / seg;
        LatLng a = path.get(i - 1), b = path.get(i);
        return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
    }
}
