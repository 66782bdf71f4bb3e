package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for AMap's input tips web service, which can't be reached here: it answers on the
 * main thread, with code 1000, up to 10 places of core.StandInPlaces whose names hold the keyword.
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (Object[] p : StandInPlaces.find(query.getKeyword())) {
            if (tips.size() < 10) {
                tips.add(new Tip(p[3] == null ? "" : (String) p[4], (String) p[0], (String) p[2], (String) p[1], (LatLonPoint) p[3]));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
