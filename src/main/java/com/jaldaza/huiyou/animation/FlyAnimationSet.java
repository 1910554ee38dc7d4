/*
 * Builds a curved flight from three animations that run together over one duration: a linear
 * sideways move, an accelerating fall and a linear shrink. Only the difference between the
 * endpoints matters, since the translations are relative to where the view already is.
 */
package com.jaldaza.huiyou.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Flies a view from start to end along a curve, the way an item drops into the cart: it moves
 * sideways at a steady speed and falls faster and faster, shrinking on the way.
 * Both points are {x, y} in the same window coordinates; the view must be placed at start.
 */
public class FlyAnimationSet extends AnimationSet {

    /**
     * 800 ms; setDuration on the set applies it to all three parts.
     */
    private static final long DURATION = 800;

    public FlyAnimationSet(int[] start, int[] end) {
        // Each part keeps its own interpolator, so x and y together make the curve.
        super(false);
        float deltaX = end[0] - start[0];
        float deltaY = end[1] - start[1];

        // Example: start {100,200} and end {500,1200} give 400 and 1000. Halfway through, the view
        // is 200 to the right but only 250 down, because the accelerating fall squares the elapsed
        // fraction.
        TranslateAnimation moveX = new TranslateAnimation(0, deltaX, 0, 0);
        moveX.setInterpolator(new LinearInterpolator());
        TranslateAnimation moveY = new TranslateAnimation(0, 0, 0, deltaY);
        moveY.setInterpolator(new AccelerateInterpolator());
        // Scales about the view's top-left corner, since no pivot is given.
        ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f);
        shrink.setInterpolator(new LinearInterpolator());

        addAnimation(shrink);
        addAnimation(moveX);
        addAnimation(moveY);
        setDuration(DURATION);
        // The view is hidden in the listener's onAnimationEnd, so it does not stay at the end.
        setFillAfter(false);
    }
}
