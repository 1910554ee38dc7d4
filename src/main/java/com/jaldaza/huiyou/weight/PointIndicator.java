/*
 * Fills a LinearLayout with one ImageView dot per page and marks the current page through the
 * dots' enabled state. init stores the context, container and count; draw rebuilds the dots from
 * that state, so it must follow init, and setPointDrawable, setSize, setWidth and setHeight take
 * effect only on the next draw. Each setter returns this for chaining.
 */
package com.jaldaza.huiyou.weight;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qlkj.shoper.R;
import com.obnolix.common.ui.DensityUtils;

/**
 * 描述：用于轮播上的点样式，可自定义
 */

public class PointIndicator {
    /**
     * Dot size in dp, converted to pixels when draw builds the layout params.
     */
    private int width = 5, height = 5;
    private Context context;
    private LinearLayout container;
    private int count, pointDrawable;
    public static final int DEFAULT_MARGIN = 4;

    public PointIndicator() {

    }

    public PointIndicator(Context context, LinearLayout container, int count) {
        // Draws at once with the default size and drawable; the no-argument constructor needs init
        // before draw.
        init(context, container, count);
        draw();
    }

    public PointIndicator init(Context context, LinearLayout container, int count) {
        this.container = container;
        this.count = count;
        this.context = context;
        return this;
    }


    /**
     * 设置指示器样式，为0时使用默认样式
     */
    public PointIndicator setPointDrawable(int pointDrawable) {
        this.pointDrawable = pointDrawable;
        return this;
    }

    /**
     * 设置单个点的宽高
     */
    public PointIndicator setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public PointIndicator draw() {
        // Old dots are removed first, so calling draw again replaces them instead of adding more.
        container.removeAllViews();
        // A single dot is hidden but still added; INVISIBLE keeps the container's space in the
        // layout. Several dots show the container again.
        if (count == 1) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
        for (int i = 1; i <= count; i++) {
            ImageView imageView = new ImageView(context);
            if (pointDrawable != 0) {
                imageView.setImageResource(pointDrawable);
            } else {
                imageView.setImageResource(R.drawable.selector_banner_point);
            }
            imageView.setImageLevel(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, width), DensityUtils.dp2px(context, height));
            // 4dp on each side, so neighbouring dots are 8dp apart.
            params.setMargins(DensityUtils.dp2px(context, DEFAULT_MARGIN), 0, DensityUtils.dp2px(context, DEFAULT_MARGIN), 0);
            imageView.setLayoutParams(params);
            container.addView(imageView);
        }
        return this;
    }

    public PointIndicator select(int current) {
        // An index at or above the dot count changes nothing; a negative index still disables
        // every dot, and getChildAt then returns null so none is enabled.
        if (container.getChildCount() > current) {
            for (int i = 0; i < container.getChildCount(); i++) {
                ((ImageView) container.getChildAt(i)).setEnabled(false);
            }
            ImageView imageView = ((ImageView) container.getChildAt(current));
            if (imageView != null)
                imageView.setEnabled(true);
        }
        return this;
    }

    public PointIndicator setWidth(int width) {
        this.width = width;
        return this;
    }

    public PointIndicator setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getCount() {
        // Counts the dots now in the container, not the count field, and gives 0 before init.
        return container != null ? container.getChildCount() : 0;
    }

}
