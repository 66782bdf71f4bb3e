package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Plain stand-in for AMap's camera change (see {@link AMap}): a new centre and/or zoom, a zoom step,
 * or bounds to fit in an area (the map view's own size when none is given). Zoom stays in AMap's 3-20.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int width, height, padding;

    CameraUpdate(LatLng target, float zoom) {
        this(target, zoom, 0, null, 0, 0, 0);
    }

    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition from, MapView view) {
        if (bounds == null) {
            float z = Float.isNaN(zoom) ? from.zoom + zoomBy : zoom;
            return new CameraPosition(target == null ? from.target : target, Math.max(3, Math.min(20, z)));
        }
        int w = width > 0 ? width : view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int h = height > 0 ? height : view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        double x0 = Projection.worldX(bounds.southwest), x1 = Projection.worldX(bounds.northeast);
        double y0 = Projection.worldY(bounds.northeast), y1 = Projection.worldY(bounds.southwest);
        LatLng centre = Projection.fromWorld((x0 + x1) / 2, (y0 + y1) / 2);
        double scale = Math.min((w - 2 * padding) / Math.max(x1 - x0, 1e-12), (h - 2 * padding) / Math.max(y1 - y0, 1e-12));
        float z = (float) (Math.log(scale / 256) / Math.log(2));
        return new CameraPosition(centre, Math.max(3, Math.min(20, z)));
    }
}
