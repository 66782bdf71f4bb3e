package com.jallatec.hdxw.widgets.viewpagerscroll.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the page views of a gallery and loads an image (any source the loader accepts) into one.
 */
public interface ImageLoaderInterface<T extends View> {

    /**
     * path is untyped, so each loader decides which sources it accepts.
     */
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
