package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * Plain stand-in for AMap's MapView (see {@link AMap}): a plain view that draws the polylines and
 * markers of its map on a flat background (lines by z-index), the my-location dot, and the info
 * window above its marker. The map counts as loaded on the first onResume (the app's
 * OnMapLoadedListener is called then, posted).
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;
    View infoWindow;
    private Marker infoWindowMarker;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (!loaded) {
            loaded = true;
            post(map::loaded);
        }
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Ends the my-location layer, deactivating the app's location source. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    void showInfoWindow(View view, Marker marker) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = view;
        infoWindowMarker = marker;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeInfoWindow();
    }

    /** Above its marker, where the camera shows the marker now. */
    private void placeInfoWindow() {
        if (infoWindow != null && infoWindowMarker != null) {
            Point p = map.getProjection().toScreenLocation(infoWindowMarker.getPosition());
            int x = p.x - infoWindow.getMeasuredWidth() / 2;
            int y = p.y - infoWindow.getMeasuredHeight() - 40;
            infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), y + infoWindow.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEC, 0xE0));
        placeInfoWindow();
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        List<Polyline> lines = map.getPolylines();
        lines.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Polyline line : lines) {
            List<LatLng> points = line.getPoints();
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setAlpha(Math.round(Color.alpha(line.getColor()) * (1 - line.getTransparency())));
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            List<BitmapDescriptor> icons = marker.getIcons();
            BitmapDescriptor icon = icons.isEmpty() ? null : icons.get(0);
            Bitmap bitmap = icon == null || icon.getResourceId() == 0 ? null
                    : BitmapFactory.decodeResource(getResources(), icon.getResourceId());
            canvas.save();
            canvas.rotate(-marker.getRotateAngle(), p.x, p.y);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight() / 2f, paint);
            } else {
                float hue = icon == null ? 0 : icon.getHue();
                paint.setColor(Color.HSVToColor(new float[]{hue, 1, 1}));
                canvas.drawCircle(p.x, p.y, 18, paint);
            }
            canvas.restore();
        }
        Location me = map.getMyLocation();
        if (me != null) {
            Point p = projection.toScreenLocation(new LatLng(me.getLatitude(), me.getLongitude()));
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 16, paint);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, 11, paint);
        }
    }
}
