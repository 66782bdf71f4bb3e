package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain stand-in for AMap's navigation view, whose native renderer can't run here: it draws nothing
 * but a flat map background, tells its listener it is loaded on the first onResume (posted), and
 * {@link #clickBack} taps its back button.
 */
public class AMapNaviView extends FrameLayout {

    private AMapNaviViewListener listener;
    private boolean loaded;

    public AMapNaviView(Context context) {
        super(context);
        setBackgroundColor(0xFFE8ECE0);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8ECE0);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (!loaded) {
            loaded = true;
            post(() -> {
                if (listener != null) {
                    listener.onNaviViewLoaded();
                }
            });
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Stand-in tap on the view's back button. */
    public void clickBack() {
        if (listener != null) {
            listener.onNaviBackClick();
        }
    }
}
