package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plain stand-in for AMap's navigation view, whose native renderer can't run here: it draws no
 * guidance, only a flat map background and the view's own back button ("退出", bottom left, which
 * calls the listener's onNaviBackClick; {@link #clickBack} taps it), and tells its listener it is
 * loaded on the first onResume (posted).
 */
public class AMapNaviView extends FrameLayout {

    private AMapNaviViewListener listener;
    private boolean loaded;

    private final TextView back;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8ECE0);
        float dp = getResources().getDisplayMetrics().density;
        back = new TextView(context);
        back.setText("退出");
        back.setTextSize(16);
        back.setTextColor(0xFF333333);
        back.setBackgroundColor(0xFFFFFFFF);
        back.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams((int) (72 * dp), (int) (44 * dp), Gravity.BOTTOM | Gravity.LEFT);
        params.setMargins((int) (12 * dp), 0, 0, (int) (12 * dp));
        addView(back, params);
        back.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNaviBackClick();
            }
        });
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    /**
     * Lifecycle calls do nothing here except onResume's first load notice, though AMap's view runs
     * its map from them.
     */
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
        back.performClick();
    }
}
