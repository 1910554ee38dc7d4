/*
 * Draws a solid strip after every visible child of a RecyclerView and reserves the same room in
 * each item's offsets. VERTICAL puts the strip on the right edge of each child, spanning the
 * parent's padded height; HORIZONTAL puts it under each child, spanning the parent's padded width.
 * getItemOffsets and the draw methods both branch on the same orientation field, so the reserved
 * gap and the painted rect sit on the same side of each item.
 */
package com.jaldaza.huiyou.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private Context context;
    private int orientation;
    //分割线大小
    private float dividerSize = 2;
    //分割线颜色
    private int dividerColor = Color.parseColor("#00ffffff");
    private TextPaint paint;

    public DividerDecoration(Context context, int orientation, int dividerSize) {
        this.context = context;
        paint = new TextPaint();
        paint.setColor(dividerColor);
        this.dividerSize = dividerSize;
        // setOrientation throws IllegalArgumentException for anything but VERTICAL or HORIZONTAL,
        // so a bad value fails at construction time.
        setOrientation(orientation);
    }

    public DividerDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this.context = context;
        paint = new TextPaint();
        this.dividerColor = dividerColor;
        paint.setColor(this.dividerColor);
        this.dividerSize = dividerSize;
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != VERTICAL && orientation != HORIZONTAL)
            throw new IllegalArgumentException("invalid orientation");
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        super.onDraw(c, parent);
        if (orientation == VERTICAL)
            drawVerticalDividers(c, parent);
        else
            drawHorizontalDividers(c, parent);
    }

    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin, inside the space added by
            // getItemOffsets; a child ending at y 100 with no margin and dividerSize 2 gets a
            // strip from 100 to 102.
            int top = child.getBottom() + lp.bottomMargin;
            float bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + lp.rightMargin;
            float right = left + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only HORIZONTAL reserves space below each item; every other value, which after
        // setOrientation can only be VERTICAL, reserves it on the right.
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, 0, (int) dividerSize);
        } else {
            outRect.set(0, 0, (int) dividerSize, 0);
        }
    }
}
