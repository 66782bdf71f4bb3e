package com.jallatec.hdxw.widgets.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in pixels and an icon.
 */
public class SwipeMenuItem {

    private Context mContext;
    private Drawable background;
    private int width;
    private int icon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
