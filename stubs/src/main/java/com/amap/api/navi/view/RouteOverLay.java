package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import java.util.ArrayList;

/**
 * Plain stand-in for AMap's route overlay: it puts a route on the stand-in map as one polyline (in
 * the colour of unknown traffic, as the stand-in has no traffic data) with a start (green) and an
 * end (red) marker, and fits the camera to it.
 */
public class RouteOverLay {

    private final AMap map;
    private final AMapNaviPath path;
    private RouteOverlayOptions options = new RouteOverlayOptions();
    private boolean trafficLine;
    private float transparency;
    private int zindex;
    private Polyline line;
    private Marker start, end;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        this.options = options;
    }

    /**
     * Only stored in this stub, so the line keeps one colour; AMap's overlay colours the route by
     * traffic when this is on.
     */
    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }

    public boolean isTrafficLine() {
        return trafficLine;
    }

    public void addToMap() {
        removeFromMap();
        PolylineOptions lineOptions = new PolylineOptions().color(0xFF3F8CF5).width(options.getLineWidth());
        for (NaviLatLng p : path.getCoordList()) {
            lineOptions.add(latLng(p));
        }
        line = map.addPolyline(lineOptions);
        line.setTransparency(transparency);
        line.setZIndex(zindex);
        start = map.addMarker(new MarkerOptions().position(latLng(path.getStartPoint())).title("起点")
                .icons(one(BitmapDescriptorFactory.defaultMarker(120))));
        end = map.addMarker(new MarkerOptions().position(latLng(path.getEndPoint())).title("终点")
                .icons(one(BitmapDescriptorFactory.defaultMarker(0))));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            start.remove();
            end.remove();
            line = null;
        }
    }

    public void zoomToSpan() {
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(path.getBoundsForPath(), 100));
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
        if (line != null) {
            line.setTransparency(transparency);
        }
    }

    public void setZindex(int zindex) {
        this.zindex = zindex;
        if (line != null) {
            line.setZIndex(zindex);
        }
    }

    public AMapNaviPath getAMapNaviPath() {
        return path;
    }

    private static LatLng latLng(NaviLatLng p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    private static ArrayList<BitmapDescriptor> one(BitmapDescriptor icon) {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(icon);
        return icons;
    }
}
