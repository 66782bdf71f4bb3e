package com.jallatec.hdxw.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions for sizes.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * sp to px, rounded; uses the system metrics when the context is null.
     */
    public static int sp2px(Context context, float spValue) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // scaledDensity is used, so the user's font size setting applies. Adding 0.5f rounds to
        // the nearest pixel: 14 sp at 3.0 is 42 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                resources.getDisplayMetrics()) + 0.5f);
    }
}
