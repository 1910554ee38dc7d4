// Stand-in for the ImagePicker library (com.lzy.imagepicker.loader.ImageLoader), which no registry
// serves: the app's image loading, given to ImagePicker and used by the picker screens.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
