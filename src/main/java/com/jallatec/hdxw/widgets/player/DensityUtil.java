package com.jallatec.hdxw.widgets.player;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp to pixel conversion, for sizing the player.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static float getWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return metrics(context).heightPixels;
    }

    public static float dip2px(Context context, float dp) {
        return dp * metrics(context).density + 0.5f;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
