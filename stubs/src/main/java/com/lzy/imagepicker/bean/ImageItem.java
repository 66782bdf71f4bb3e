// Replacement for the unavailable lzy ImagePicker library, written from the app's calls.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picked image. {@code path} is a file path that can be read with new File(path). */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String path;

    public ImageItem() {
    }

    public ImageItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
