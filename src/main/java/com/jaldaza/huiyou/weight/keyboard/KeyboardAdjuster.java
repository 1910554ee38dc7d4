package com.jaldaza.huiyou.weight.keyboard;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obnolix.common.ui.DensityUtils;

import java.util.ArrayList;

/**
 * Deals with moving views and resizing views to adjust for keyboard views and viewgroups and their
 * contents.
 */
public abstract class KeyboardAdjuster implements KeyboardHeightWatcher.Callback{
    private KeyboardHeightWatcher detector;

    /**
     * Configures the adjuster to watch for changes in keyboard visibility
     * @param view, part of the view hierarchy to monitor for keyboard changes.
     */
    public KeyboardAdjuster(View view) {
        // Starts in the hidden state, so the first layout that measures more than 200 px triggers
        // onShown.
        detector = new KeyboardHeightWatcher(view, false);
        detector.addCallback(this);
    }

    @Override
    public void onShown(int height) {
        ArrayList<View> liftviewarray = getLiftViews();
        ArrayList<View> resizeviewarray = getResizeViews();

        if (liftviewarray != null) {
            for (View liftView : liftviewarray) {
                // A lift view is raised until its first child's top sits 70 dp below the view's
                // top. Example: child top 400 px and 70 dp = 210 px give translationY -190.
                int targetTop = DensityUtils.dp2px(liftView.getContext(), 70); //dip
                // A lift view that is not a ViewGroup uses a fixed top of 200 px.
                float currenttop = 200;
                //liftView is viewgroup
                if (liftView instanceof ViewGroup) {
                   currenttop = (((ViewGroup) liftView).getChildAt(0)).getTop();
                }
                float offset = currenttop - targetTop;

                ViewCompat.animate(liftView)
                        .translationY(-offset)
                        .setDuration(200)
                        .start();
            }
        }

        if (resizeviewarray != null) {
            for (View resizeview : resizeviewarray) {
                // Resize views must be children of a LinearLayout, or this cast fails.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resizeview.getLayoutParams();
                // Resize views take the full keyboard height in pixels.
                params.height = height;
                resizeview.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onHidden() {
        // The lists are fetched again on each event, so their contents may change between show and
        // hide. A null list is skipped.
        ArrayList<View> liftviewarray = getLiftViews();
        ArrayList<View> resizeviewarray = getResizeViews();

        if (liftviewarray != null) {
            for (View liftView : liftviewarray) {
                ViewCompat.animate(liftView)
                        .translationY(0)
                        .setDuration(200)
                        .start();

            }
        }

        if (resizeviewarray != null) {

            for (View resizeview : resizeviewarray) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resizeview.getLayoutParams();
                // Height 0 collapses the space that was reserved while the keyboard was shown.
                params.height = 0;
                resizeview.setLayoutParams(params);
            }
        }
    }

    /**
     * View you want to move vertically, using the keyboard height as the offset desired.
     * This can be multiple items.
     */
    abstract public ArrayList<View> getLiftViews();

    /**
     * View you want to resize in height, using the keyboard height
     * as the height desired. This can be multiple items.
     */
    abstract public ArrayList<View> getResizeViews();

}
