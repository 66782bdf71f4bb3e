package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * Plain stand-in for AMap's geocoding web service, which can't be reached here. A reverse
 * geocode answers on the main thread, with code 1000 (success), an address made from the
 * coordinates it is given ("北纬39.98342° 东经116.32299°").
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        final String address = String.format(Locale.ROOT, "%s%.5f° %s%.5f°",
                p.getLatitude() < 0 ? "南纬" : "北纬", Math.abs(p.getLatitude()),
                p.getLongitude() < 0 ? "西经" : "东经", Math.abs(p.getLongitude()));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address)), 1000);
            }
        });
    }
}
