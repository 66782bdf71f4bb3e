package com.jallatec.hdxw.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallatec.hdxw.R;

/**
 * Image loading through Glide.
 */
public class ImgUtils {

    private ImgUtils() {
    }

    /**
     * Loads the image at url into the view, cropped to a circle (used for the portrait); the
     * default portrait shows while it loads and when there is none. Nothing
     * happens when the activity is already finishing, since Glide refuses destroyed activities.
     */
    public static void showCircleImg(Context context, String url, ImageView imageView) {
        // A null context or view leaves the image untouched, placeholder included.
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Glide.with throws for a destroyed activity; a finishing one is skipped as well,
            // since its result would never be seen.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_default_portrait).error(R.drawable.ic_default_portrait))
                .into(imageView);
    }
}
