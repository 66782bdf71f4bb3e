package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Plain stand-in for AMap's projection (see {@link AMap}): Web Mercator with 256-pixel tiles, the
 * camera target at the centre of the map view, as the map shows it now.
 */
public class Projection {

    private final AMap map;
    private final MapView view;

    Projection(AMap map, MapView view) {
        this.map = map;
        this.view = view;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double scale = 256 * Math.pow(2, camera.zoom);
        double x = (worldX(latLng) - worldX(camera.target)) * scale + view.getWidth() / 2.0;
        double y = (worldY(latLng) - worldY(camera.target)) * scale + view.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double worldX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    static double worldY(LatLng p) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
