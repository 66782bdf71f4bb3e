/*
 * Loads an image from any source Glide accepts into the given ImageView, binding the request to
 * the application context instead of the caller's.
 */
package com.jallatec.hdxw.widgets.viewpagerscroll;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jallatec.hdxw.widgets.viewpagerscroll.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }
}
