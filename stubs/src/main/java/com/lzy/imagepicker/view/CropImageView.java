// Replacement for the unavailable lzy ImagePicker library, written from the app's calls.
package com.lzy.imagepicker.view;

/** Only the crop-frame style is used by the app (ImagePicker.setStyle). */
public final class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    /**
     * Cannot be created here; the library's CropImageView is an ImageView that shows the crop
     * frame.
     */
    private CropImageView() {
    }
}
