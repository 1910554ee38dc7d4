/*
 * Wraps a toolbar layout: the constructor finds its left icon, right icon, title and right text
 * views by R2.ViewIds and registers itself as their click listener. Chained setters return this
 * and change those views; setRightIcon and setRightText each show their own view and hide the
 * other, so only one right-side control is visible after either call. Taps go through onClick to
 * an optional ToolbarClickListener, with the right icon and the right text both reporting
 * onRightClick. The Toolbar's own title is blanked so only the custom title view shows text.
 */
package com.obnolix.common.ui;

import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.Size;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolix.common.R2;

public class ToolbarHelper implements View.OnClickListener {

    private final ViewGroup container;
    private Toolbar toolbar;
    private ImageView leftIcon, rightIcon;
    private TextView titleView, rightText;
    ToolbarClickListener listener;


    public ToolbarHelper(Toolbar toolbar) {
        // Failing here gives a clear error before any lookup runs on a null view.
        if(toolbar == null)
            throw new NullPointerException("Toolbar becant null");

        // findViewById also matches the view itself, so the Toolbar passed in may carry this id or
        // contain a child that does; if neither does, the calls below throw.
        this.toolbar = toolbar.findViewById(R2.ViewIds.toolbar);
        container = (ViewGroup) this.toolbar.getParent();
        this.toolbar.setTitle("");
        this.leftIcon = this.toolbar.findViewById(R2.ViewIds.toolbar_left);
        this.rightIcon = this.toolbar.findViewById(R2.ViewIds.toolbar_right);
        this.titleView = this.toolbar.findViewById(R2.ViewIds.toolbar_tittle);
        this.rightText = this.toolbar.findViewById(R2.ViewIds.right_text);
        // The title view gets no listener, so taps on the title are never reported.
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    public ToolbarHelper setTitle(String title) {
        // The Toolbar title is blanked again so it cannot show beside the custom title view.
        toolbar.setTitle("");
        // A null title is shown as empty text.
        titleView.setText(title == null ? "" : title);
        return this;
    }

    public ToolbarHelper setTitleColor(@Size(min = 1) int color) {
        // color is a color value such as 0xFFFF0000, not a resource id.
        titleView.setTextColor(color);
        return this;
    }

    public ToolbarHelper setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        return this;
    }

    public ToolbarHelper setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public ToolbarHelper setToolbarColor(@Size(min = 1) String color) {
        // Color.parseColor accepts forms like "#RRGGBB" or a color name and throws
        // IllegalArgumentException for anything it cannot read.
        toolbar.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public ToolbarHelper setToolbarBackground(@ColorRes int backgroundResId) {
        toolbar.setBackgroundResource(backgroundResId);
        return this;
    }

    public ToolbarHelper setRightText(String rightStr) {
        rightText.setText(rightStr);
        rightText.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        return this;
    }

    public void reset() {
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored.
        if(listener == null)
            return;

        int id = v.getId();
        if(R2.ViewIds.toolbar_left ==id){
            listener.onLeftClick();
        }else if(R2.ViewIds.toolbar_right == id){
            listener.onRightClick();
        }else if(R2.ViewIds.right_text == id){
            listener.onRightClick();
        }
    }

    /**
     * Callback for toolbar taps: onLeftClick for the left icon, onRightClick for the right icon or
     * the right text.
     */
    public interface ToolbarClickListener{
        void onLeftClick();
        void onRightClick();
    }

    public ToolbarHelper setOnToolbarClickListener(ToolbarClickListener listener){
        // Replaces any earlier listener; passing null stops clicks from being reported.
        this.listener = listener;
        return this;
    }
}
