package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for AMap's navigator, whose route service and guidance can't run here (one per
 * process, as the real one). A drive route calculation gives one route: the straight path from the
 * start through the way points to the end, its length on the sphere, its time at
 * {@value #SPEED_KMH} km/h and one step a leg; the answer reaches the listeners on the main thread.
 * startNavi and stopNavi are recorded ({@link #getStartedNaviType}); nothing is guided or drawn.
 */
public class AMapNavi {

    public static final int SPEED_KMH = 40;
    private static final int ROUTE_ID = 12;
    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private int selectedRouteId = -1;
    private int emulatorNaviSpeed = 60;
    private int naviType = -1;

    private AMapNavi() {
    }

    /**
     * The context is ignored and AMapException is never thrown here, though callers must still
     * catch it.
     */
    public static synchronized AMapNavi getInstance(Context context) throws AMapException {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * The strategy is ignored, where AMap plans by it; every call gives the same straight route.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        final AMapCalcRouteResult result;
        if (from == null || from.isEmpty()) {
            result = new AMapCalcRouteResult(3, "起点错误", new int[0]);
        } else if (to == null || to.isEmpty()) {
            result = new AMapCalcRouteResult(6, "终点错误", new int[0]);
        } else {
            List<NaviLatLng> points = new ArrayList<>();
            points.add(from.get(0));
            if (wayPoints != null) {
                points.addAll(wayPoints);
            }
            points.add(to.get(0));
            List<AMapNaviStep> steps = new ArrayList<>();
            int length = 0, time = 0;
            for (int i = 1; i < points.size(); i++) {
                int metres = (int) Math.round(distance(points.get(i - 1), points.get(i)));
                int seconds = (int) Math.round(metres / (SPEED_KMH / 3.6));
                List<NaviLatLng> leg = new ArrayList<>();
                leg.add(points.get(i - 1));
                leg.add(points.get(i));
                steps.add(new AMapNaviStep(leg, metres, seconds));
                length += metres;
                time += seconds;
            }
            paths.clear();
            paths.put(ROUTE_ID, new AMapNaviPath(points, steps, length, time));
            selectedRouteId = ROUTE_ID;
            result = new AMapCalcRouteResult(1, "路径规划成功", new int[]{ROUTE_ID});
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AMapNaviListener listener : listeners) {
                if (result.getErrorCode() == 1) {
                    listener.onCalculateRouteSuccess(result);
                } else {
                    listener.onCalculateRouteFailure(result);
                }
            }
        });
        return true;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return paths;
    }

    public boolean selectRouteId(int routeId) {
        if (!paths.containsKey(routeId)) {
            return false;
        }
        selectedRouteId = routeId;
        return true;
    }

    /** The route selected (the last calculated one until another is selected), or null. */
    public AMapNaviPath getNaviPath() {
        return paths.get(selectedRouteId);
    }

    public void setEmulatorNaviSpeed(int speed) {
        emulatorNaviSpeed = speed;
    }

    public boolean startNavi(int naviType) {
        if (getNaviPath() == null) {
            return false;
        }
        this.naviType = naviType;
        return true;
    }

    public void stopNavi() {
        naviType = -1;
    }

    /** Stand-in read-back: the type startNavi was given (1 GPS, 2 emulator) while navigating, else -1. */
    public int getStartedNaviType() {
        return naviType;
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
