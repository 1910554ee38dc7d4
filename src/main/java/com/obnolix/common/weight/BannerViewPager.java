/*
 * Shows a list of image urls as ViewPager pages and advances them on a timer. A Runnable posted to
 * the view moves one page on and reposts itself. startAutoScroll always removes any pending post
 * first, so setImages, touch release and attachment never stack two timers. Touch down and
 * detachment remove the post. The adapter reads the same image list the view owns and rebuilds
 * every page when that list changes.
 */
package com.obnolix.common.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnolix.common.router.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 * One image per page, turning to the next page every few seconds and back to the first after the
 * last. Turning stops while the pager is touched or off the window.
 */
public class BannerViewPager extends ViewPager {

    /**
     * Milliseconds between page turns.
     */
    private static final long INTERVAL = 3000;

    private final List<String> images = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Reposts itself only while more than one image exists, so emptying the list ends the cycle at
     * its next run.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                // Example: with 4 images, page 3 gives (3 + 1) % 4 = 0, which jumps back to the
                // first page.
                int next = (getCurrentItem() + 1) % count;
                // The way back to the first page jumps rather than scrolling across every page.
                setCurrentItem(next, next != 0);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BannerViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is set once here and reads images directly, so setImages only has to notify
        // it.
        setAdapter(new BannerAdapter());
    }

    /**
     * Replaces the images (full urls, or paths on the image host) and starts from the first one.
     * null shows no page.
     */
    public void setImages(List<String> images) {
        // The caller's list is copied in, so later changes to it show only after setImages is
        // called again.
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
        // Restarting the timer gives the first page a full interval.
        startAutoScroll();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void startAutoScroll() {
        // Removing first keeps at most one pending post, however often this is called.
        removeCallbacks(autoScroll);
        if (images.size() > 1) {
            postDelayed(autoScroll, INTERVAL);
        }
    }

    private void stopAutoScroll() {
        removeCallbacks(autoScroll);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Down stops the timer, and up or cancel restarts it with a full interval, so the timer
        // never turns a page while it is being dragged.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        // The event is still passed on, so swiping and page clicks work as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detaching leaves no page turn queued for a view that is off the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Makes one ImageView per image; the ViewPager asks it to create and remove pages as they come
     * into and out of range.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Every page is rebuilt after setImages, since the old pages may show other images.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and recreate each page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(container.getContext(), images.get(position), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The reported position is the image index captured when this page was
                        // created.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            // A page added without layout params fills the pager.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Each page object is its own ImageView, as isViewFromObject expects, so it can be
            // removed directly.
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
