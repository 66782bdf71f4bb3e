package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for AMap's map (com.amap.api.maps), whose native renderer and tile servers can't
 * run here. Written from the app's calls, members called only: it keeps the markers, polylines,
 * camera and info window the app sets, so a run can read them back, and MapView draws them
 * plainly. Camera moves end at once (no animation). A tap is made with {@link #clickMarker} or
 * {@link #clickMap}, handled as the map does: the app's listener first, then the info window.
 * The my-location layer activates the app's LocationSource when enabled and keeps the position it
 * is given ({@link #getMyLocation}), drawn as a blue dot. Text labels are kept and drawn too;
 * camera listeners and callbacks, and info windows shown from other threads, run on the main thread.
 */
public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    /** AMap's first view: Beijing at zoom 10. */
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnMapLoadedListener loadedListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;
    private Marker infoWindowMarker;
    private final List<Text> texts = new CopyOnWriteArrayList<>();
    private final List<OnMapTouchListener> touchListeners = new CopyOnWriteArrayList<>();
    private volatile OnCameraChangeListener cameraChangeListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private volatile Location myLocation;
    private final LocationSource.OnLocationChangedListener myLocationListener = location -> {
        myLocation = location;
        changed();
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Replaces the touch listeners by this one (none for null). */
    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListeners.clear();
        addOnMapTouchListener(listener);
    }

    public void addOnMapTouchListener(OnMapTouchListener listener) {
        if (listener != null) {
            touchListeners.add(listener);
        }
    }

    /** Told, on the main thread, of every camera move (the stand-in's moves end at once). */
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public Text addText(TextOptions options) {
        Text text = new Text(this, options);
        texts.add(text);
        changed();
        return text;
    }

    /** Stand-in read-back: the text labels on the map. */
    public List<Text> getTexts() {
        return new ArrayList<>(texts);
    }

    /** Removes every marker, polyline and text (the my-location dot stays) and the info window. */
    public void clear() {
        for (Marker m : markers) {
            m.remove();
        }
        polylines.clear();
        texts.clear();
        changed();
    }

    /** Activated at once when the layer is already enabled. */
    public void setLocationSource(LocationSource source) {
        locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(myLocationListener);
        }
    }

    /** True activates the location source, false deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /** The last position the location source gave, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    public Projection getProjection() {
        return new Projection(this, mapView);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        changed();
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, mapView);
        changed();
        OnCameraChangeListener l = cameraChangeListener;
        if (l != null) {
            CameraPosition now = camera;
            main.post(() -> {
                l.onCameraChange(now);
                l.onCameraChangeFinish(now);
            });
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Moves at once; the callback is told it finished, on the main thread. */
    public void animateCamera(CameraUpdate update, long durationMillis, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            main.post(callback::onFinish);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The markers on the map (AMap's name for this read-back). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in read-back: the polylines on the map. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** Stand-in read-back: the marker whose info window is shown, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** Stand-in read-back: the info window view shown, or null. */
    public View getInfoWindowView() {
        return mapView.infoWindow;
    }

    /** Stand-in tap on a marker: the click listener, then the info window unless it took the tap. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** Stand-in tap on the map at a point. */
    public void clickMap(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    void loaded() {
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
    }

    /** Stand-in internal, called by Marker: shows (from the adapter's view) or hides its info window. */
    public void infoWindow(Marker marker, boolean show) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> infoWindow(marker, show));
            return;
        }
        if (show) {
            View view = null;
            if (infoWindowAdapter != null) {
                view = infoWindowAdapter.getInfoWindow(marker);
                if (view == null) {
                    view = infoWindowAdapter.getInfoContents(marker);
                }
            }
            infoWindowMarker = marker;
            mapView.showInfoWindow(view, marker);
        } else if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            mapView.showInfoWindow(null, null);
        }
    }

    /** Stand-in internal, called by Marker and Polyline when they are removed. */
    public void removed(Object markerOrPolyline) {
        if (markerOrPolyline instanceof Marker) {
            infoWindow((Marker) markerOrPolyline, false);
        }
        markers.remove(markerOrPolyline);
        texts.remove(markerOrPolyline);
        polylines.remove(markerOrPolyline);
        changed();
    }

    /** May come from a worker thread (the trace player moves its marker from one). */
    public void changed() {
        mapView.postInvalidate();
    }
}
