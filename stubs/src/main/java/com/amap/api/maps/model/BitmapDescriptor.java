package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Plain stand-in for AMap's marker icon (see com.amap.api.maps.AMap): a drawable resource, or a
 * default marker of a hue.
 */
public final class BitmapDescriptor {

    private static volatile Context context;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** Stand-in read-back: the drawable resource, 0 for a default marker. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in internal, called by MapView: the context whose resources the icons come from. */
    public static void useContext(Context c) {
        context = c.getApplicationContext();
    }

    /** Pixels: of the drawable, or 48 for a default marker (or before a MapView exists). */
    public int getHeight() {
        Context c = context;
        if (resourceId == 0 || c == null) {
            return 48;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(c.getResources(), resourceId, o);
        return o.outHeight > 0 ? o.outHeight : 48;
    }

    /** Stand-in read-back: the hue of a default marker. */
    public float getHue() {
        return hue;
    }
}
