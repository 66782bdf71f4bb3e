package com.jallatec.hdxw.widgets.viewpagerscroll.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loader whose page views are plain ImageViews; subclasses only load the image.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        // A bare ImageView; subclasses fill it in displayImage.
        return new ImageView(context);
    }
}
