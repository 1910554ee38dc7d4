/*
 * Shows one full-page image per URL in images inside a ViewPager. instantiateItem inflates an item
 * layout, loads the URL into it with a default image and adds it to the container, and destroyItem
 * removes it again. The inflated view itself is the page key, so isViewFromObject compares the two
 * by identity.
 */
package com.jaldaza.huiyou.ui.goods.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qlkj.shoper.R;
import com.obnolix.common.router.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> images;

    public BannerPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout's root is cast straight to ImageView, so it must be one; images must hold an
        // entry at position.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_introduction_page, container,
                false);
        ImageView banner = (ImageView) itemView;
        ImageLoader.loadImageWithDefault(context, images.get(position), banner);
        container.addView(banner);
        return banner;
    }
}
