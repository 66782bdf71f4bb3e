package com.jallatec.hdxw.widgets.viewpagerscroll;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all take the set duration, so a pager put on it pages at that speed.
 */
public class BannerScroller extends Scroller {
    private int mDuration = 800;

    public BannerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The given duration is ignored; every scroll takes mDuration, 800 ms unless setDuration
        // changed it.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setDuration(int time) {
        mDuration = time;
    }
}
