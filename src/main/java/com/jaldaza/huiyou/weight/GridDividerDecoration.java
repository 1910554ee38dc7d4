/*
 * Spaces the items of a grid or staggered-grid RecyclerView by a fixed pixel gap and fills those
 * gaps with one color. getItemOffsets splits the column gaps so every item in a row gives up the
 * same width, and leaves out the bottom gap on the last row. drawDividers then paints a strip
 * under and a strip to the right of every visible child. Span count and the last-row test come
 * from the layout manager, with separate rules for GridLayoutManager and each
 * StaggeredGridLayoutManager orientation.
 */
package com.jaldaza.huiyou.weight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private Paint paint;

    /**
     * @param spacing 间隔（px）
     * @param color   颜色
     */
    public GridDividerDecoration(int spacing, @ColorInt int color) {
        this.spacing = spacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The column is taken as layout position % spanCount, which treats every item as taking
        // exactly one span.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        // Needs an attached adapter; the full item count lets isLastRow find the final row even
        // when it is off screen.
        int childCount = parent.getAdapter().getItemCount();
        boolean isLastRow = isLastRow(parent, position, spanCount, childCount);

        int totalSpace = spacing * (spanCount - 1);//总间隔
        // lrMargin is the width each item gives up so all columns stay equal; with spacing 10 and
        // spanCount 3, totalSpace is 20 and lrMargin is 6 after integer division.
        int lrMargin = totalSpace / spanCount;//每个item左右平均间隔

        //由第一个减少间隔，逐渐向最后一个
        int left = spacing - lrMargin;
        int skipCount = position % spanCount;// 略过的item个数
        left *= skipCount;
        // Continuing that example, columns 0, 1 and 2 get left 0, 4, 8 and right 6, 2, -2, so each
        // item loses 6px in total and neighbouring pairs give 6+4 and 2+8, a 10px gap between
        // columns with none at the outer edges.
        int right = lrMargin - left;
        // The last row gets no bottom gap, so the grid ends flush with the list's bottom.
        int bottom = isLastRow ? 0 : spacing;

        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

            //画横向分割线
            int dl = child.getLeft();
            // The strip under the child spans the child's own left to right edge and starts below
            // its bottom margin, spacing pixels tall.
            int dt = child.getBottom() + lp.bottomMargin;
            int dr = child.getRight();
            int db = dt + spacing;
            if (paint != null)
                canvas.drawRect(dl, dt, dr, db, paint);
            //画竖线
            int top = child.getTop();
            // The strip to the right runs spacing past the child's bottom, which also fills the
            // corner where it meets the strip below.
            int bottom = child.getBottom() + spacing;
            int left = child.getRight() + lp.rightMargin;
            int right = left + spacing;

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }

        }
    }

    /**
     * 是否是最后一列
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            return (pos + 1) % spanCount == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return (pos + 1) % spanCount == 0;
            } else {
                return pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            }
        }
        return false;
    }

    /**
     * 是否是最后一行
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            // Row count is the item count over spanCount rounded up; for 7 items and 3 spans that
            // is 3 rows, and only position 6 (6 / 3 + 1 == 3) counts as last.
            int lines = childCount % spanCount == 0 ? childCount / spanCount : childCount
                    / spanCount + 1;
            return lines == pos / spanCount + 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // In a vertical staggered grid the last row is the trailing childCount % spanCount
                // items, or a full spanCount when that remainder is 0; 7 items over 3 spans gives
                // pos >= 6.
                return pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            } else {
                // In a horizontal staggered grid the test instead matches every spanCount-th
                // position, e.g. 2, 5 and 8 for 3 spans.
                return (pos + 1) % spanCount == 0;
            }
        }
        return false;
    }

    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            return pos / spanCount + 1 == 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return pos >= childCount - childCount % spanCount;
            } else {
                return (pos + 1) % spanCount == 0;
            }
        }
        return false;
    }

    private int getSpanCount(RecyclerView parent) {

        // 列数
        int spanCount = -1;

        // spanCount stays -1 when the layout manager is neither a GridLayoutManager nor a
        // StaggeredGridLayoutManager.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();

        }
        return spanCount;
    }

}
