/*
 * A ViewFlipper that setAdapter fills with every row at once and then cycles on its own timer: a
 * flip every 3 seconds, each one a half-second slide.
 */
package com.obnolix.common.weight.xmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 跑马灯
 * Shows the adapter's rows one at a time, each sliding up out of the view as the next comes in.
 */
public class XMarqueeView extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final long ANIM_DURATION = 500;

    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(slide(1.0f, 0.0f));
        setOutAnimation(slide(0.0f, -1.0f));
    }

    private Animation slide(float fromY, float toY) {
        // Offsets are fractions of the row's own height: the incoming row goes from 1 (one row
        // below) to 0, the outgoing one from 0 to -1 (one row above), so both move up together.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the rows with the adapter's. A single row stays still; more rows take turns.
     */
    public void setAdapter(MarqueeViewAdapter adapter) {
        // Stopped first so no flip runs while the rows are removed and added again.
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.createView(this);
            adapter.bindView(this, view, i);
            addView(view);
        }
        // With 0 or 1 rows, flipping stays stopped, so a single row never slides out and back in.
        if (count > 1) {
            startFlipping();
        }
    }
}
