package com.jallatec.hdxw.base;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Glide loader for the image picker. Path is a file path, or a content:// URI string when the
 * file path can't be read.
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Object source = path != null && path.startsWith("/") ? new File(path) : path;
        // The image is decoded at the requested size and cropped to fill the view.
        Glide.with(activity).load(source).override(width, height).centerCrop().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide manages its memory cache itself.
    }
}
