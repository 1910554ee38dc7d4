/*
 * Reserves spacing around RecyclerView items and paints that spacing as bars, using either a
 * Drawable or a filled Paint depending on the constructor. getItemOffsets reserves the gaps and
 * onDraw fills them, and both pick their branch the same way: a plain LinearLayoutManager by
 * orientation, a GridLayoutManager by mode. Each draw helper walks only the currently attached
 * children and builds rectangles from their edges and margins, each bar spacing pixels thick. With
 * no layout manager set, nothing is reserved or drawn.
 */
package com.jaldaza.huiyou.weight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * fun 分割线装饰类，比如分割宝贝的列表之间的间隔，支持背景和画笔，背景可以通过selector来方便实现
 *
 */
public class DividerDecoration2 extends RecyclerView.ItemDecoration {
    private int spacing;  //间距
    private Drawable divider;  //分割线的背景
    private Paint paint;
    /**
     * Stays -1 unless a color constructor or setColor supplies a value; getColor returns it
     * exactly as stored.
     */
    private int color = -1;
    /**
     * 0, which is also what the constructors without a mode parameter leave, selects
     * drawGridSimple; any other value selects drawGridFull.
     */
    private int mode;

    public DividerDecoration2(int spacing) {
        this.spacing = spacing;
    }

    public DividerDecoration2(int spacing, int color) {
        this.spacing = spacing;
        this.color = color;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(spacing * 2);
    }

    public DividerDecoration2(int spacing, int color, int mode) {
        this.spacing = spacing;
        this.color = color;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(spacing * 2);
        this.mode = mode;
    }

    /**
     * Only this constructor sets divider, and it leaves paint null, so bars come solely from the
     * Drawable's bounds and current state.
     */
    public DividerDecoration2(int spacing, Drawable divider) {
        this.spacing = spacing;
        this.divider = divider;
    }

    public int getColor() {
        return color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        // When no color constructor was used, paint is null, so the new value is only stored and
        // nothing drawn changes.
        if (paint != null) {
            paint.setColor(color);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() != null) {
            // GridLayoutManager extends LinearLayoutManager, so this exclusion is what routes
            // grids to the all-sides branch below.
            if (parent.getLayoutManager() instanceof LinearLayoutManager && !(parent.getLayoutManager() instanceof GridLayoutManager)) {
                if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    // Both neighbors add their own spacing, so adjacent items end up 2 * spacing
                    // apart; for example, spacing 8 gives a 16 px gap.
                    outRect.set(spacing, 0, spacing, 0);
                } else {
                    outRect.set(0, spacing, 0, spacing);
                }
            } else {
                // Grids, and any layout manager that is not linear, get spacing on all four sides.
                outRect.set(spacing, spacing, spacing, spacing);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent.getLayoutManager() != null) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager && !(parent.getLayoutManager() instanceof GridLayoutManager)) {
                if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    drawColumnDividers(c, parent);
                } else {
                    drawRowDividers(c, parent);
                }
            } else if (parent.getLayoutManager() instanceof GridLayoutManager) {
                if (mode == 0) {
                    drawGridSimple(c, parent);
                } else {
                    drawGridFull(c, parent);
                }
            }
        }
    }

    /**
     * fun 绘制竖向分割线
     */
    private void drawColumnDividers(Canvas c, RecyclerView parent) {
        // The bars run from the top padding to the measured height minus the bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with right edge 300, rightMargin 4 and spacing 8 gets a bar from x
            // 304 to 312, filling the first half of the gap to its neighbor.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + spacing;
            // If both divider and paint were set, the paint rectangle would cover the Drawable;
            // each constructor sets at most one of them.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * fun 绘制横向分割线
     */
    private void drawRowDividers(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each bar sits directly under the child's bottom margin, spacing tall, and spans the
            // padded width of the list rather than the child's width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private void drawGridSimple(Canvas c, RecyclerView parent) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        int childCount = parent.getChildCount();
        int line = (parent.getChildCount() / layoutManager.getSpanCount()) - 1;
        // With fewer than two full rows, line would be 0 or negative; clamping it to 1 makes
        // bottomBarCount one span.
        if (line < 1) {
            line = 1;
        }
        int bottomBarCount = line * layoutManager.getSpanCount();
        // Example: 2 children with span 3 would otherwise give bottomBarCount 3; this lowers it to
        // the actual child count of 2.
        if (parent.getChildCount() < layoutManager.getSpanCount()) {
            bottomBarCount = parent.getChildCount();
        }

        // The row counting here treats every child as taking one span, with rows starting at child
        // index 0.
        int lastColumn = layoutManager.getSpanCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (i < bottomBarCount) {
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + spacing;
                // Horizontal extent is the child's own, margins included.
                final int left = child.getLeft() - params.leftMargin;
                final int right = child.getRight() + params.rightMargin;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }

            // lastColumn is the index that gets no right-hand bar: the last column of each row.
            if (i != lastColumn) {
                // Vertical extent is the child's own, down through the bar below it.
                final int top = child.getTop() - params.topMargin;
                // Adding spacing extends the vertical bar down through the horizontal bar's band,
                // so the two meet at the corner.
                final int bottom = child.getBottom() + params.bottomMargin + spacing;
                final int left = child.getRight() + params.rightMargin;
                final int right = left + spacing;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            } else {
                // Moves to the last index of the next row, so with span 3 the children at indices
                // 2, 5, 8 and so on get no right-hand bar.
                lastColumn = lastColumn + layoutManager.getSpanCount();
            }
        }
    }

    private void drawGridFull(Canvas c, RecyclerView parent) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        int childCount = parent.getChildCount();

        int column = layoutManager.getSpanCount();


        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Every child gets a bar below it and one to its right, both spacing thick; the right
            // bar runs down through the bar below so the corner is filled.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }

            final int topd = child.getTop() - params.topMargin;
            final int bottomd = child.getBottom() + params.bottomMargin + spacing;
            final int leftd = child.getRight() + params.rightMargin;
            final int rightd = leftd + spacing;
            if (divider != null) {
                divider.setBounds(leftd, topd, rightd, bottomd);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(leftd, topd, rightd, bottomd, paint);
            }

            // Children whose index is below the span count, which is the first row of attached
            // children, also get a bar starting at their top edge plus their top margin.
            if (i < column) {
                final int topq = child.getTop() + params.topMargin;
                final int bottomq = topq + spacing;
                final int leftq = child.getLeft() - params.leftMargin;
                final int rightq = child.getRight() + params.rightMargin;
                if (divider != null) {
                    divider.setBounds(leftq, topq, rightq, bottomq);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(leftq, topq, rightq, bottomq, paint);
                }
            }

            // Children at indices 0, span, 2 * span and so on also get a left bar. It starts at
            // their left edge plus their left margin, is spacing wide, and runs down through the
            // band below.
            if (i % column == 0) {
                final int tope = child.getTop() - params.topMargin;
                final int bottome = child.getBottom() + params.bottomMargin + spacing;
                final int lefte = child.getLeft() + params.leftMargin;
                final int righte = lefte + spacing;
                if (divider != null) {
                    divider.setBounds(lefte, tope, righte, bottome);
                    divider.draw(c);
                }
                if (paint != null) {
                    c.drawRect(lefte, tope, righte, bottome, paint);
                }
            }
        }
    }
}
