// Replacement for the unavailable lzy ImagePicker library, written from the app's calls.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/** Shows images for the picker. The app supplies an implementation via ImagePicker.setImageLoader. */
public interface ImageLoader {

    /** Shows the image at {@code path} (a file path or a content:// URI string) in {@code imageView}. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** Frees any memory cache the loader holds. */
    void clearMemoryCache();
}
