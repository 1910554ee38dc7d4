// Stand-in for the ImagePicker library (com.lzy.imagepicker.bean.ImageItem), which no registry
// serves: one picked image, passed between activities in an ArrayList extra.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** Absolute file path of the image. */
    public String path;
}
