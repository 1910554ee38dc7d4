/*
 * Loads a remote image into an ImageView with Glide, centre-cropped, and shows a placeholder until
 * the image arrives.
 */
package com.jaldaza.huiyou.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qlkj.shoper.R;

public class GlideImageLoader {

    public static final String SUFFIX_230 = "_230x230";
    public static final String SUFFIX_330 = "_330x330";

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, "", imageView);
    }

    public static void loadImage(Context context, String url, String suffix, ImageView imageView) {
        if (context == null || imageView == null)
            return;

        // The suffix is appended to the URL text as it is, so a.jpg with SUFFIX_230 is requested
        // as a.jpg_230x230; the shorter overload passes an empty suffix.
        Glide.with(context)
                .load(url + suffix)
                .placeholder(R.mipmap.ic_recommend_default)
                .centerCrop()
                .into(imageView);
    }
}
