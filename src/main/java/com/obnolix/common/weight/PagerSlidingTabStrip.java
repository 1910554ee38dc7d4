/*
 * A horizontal tab strip bound to a ViewPager, with one TextView per page in a single
 * LinearLayout. A PageListener on the pager feeds scroll progress into currentPosition and
 * currentPositionOffset, which onDraw turns into the indicator's place, and feeds the selected
 * page into selectedPosition, which updateTabStyles turns into text colours. The strip also
 * scrolls itself so the moving tab stays near its left edge. Setters that only change drawing call
 * invalidate; setters that change the tab views restyle all of them.
 */
package com.obnolix.common.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面标签栏
 * One tab per ViewPager page, titled from the adapter's getPageTitle. A tap on a tab opens its
 * page; a line under the tabs follows the pager as it scrolls, and the selected tab gets its own
 * text colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint rectPaint;
    private ViewPager pager;

    /**
     * Number of tabs built, taken from the adapter when setViewPager ran; it is not refreshed if
     * the adapter's count changes later.
     */
    private int tabCount;
    /**
     * Page the pager is scrolled from, and how far towards the next one (0 to 1).
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Tab drawn in selectedTextColor; it changes only when a page is selected, not while dragging.
     */
    private int selectedPosition = 0;
    /**
     * Last x passed to scrollTo, so repeated scroll events at the same place skip the call.
     */
    private int lastScrollX = 0;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private float indicatorHeight;
    private float underlineHeight;
    private boolean indicatorFollowText = false;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int textSize;
    private int tabBackgroundResId = 0;
    private boolean shouldExpand = false;
    private boolean tabsScroll = true;
    private int tabPadding;
    private int scrollOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, which lets equal-width tabs fill it
        // when shouldExpand is on.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed for onDraw to run, since the indicator and underline are painted there rather
        // than by child views.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        // Pixel values for the current density, e.g. at density 3 the 52 dp scroll offset is 156
        // px.
        tabPadding = (int) dp(12);
        scrollOffset = (int) dp(52);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The pager must already have its adapter. Tabs are built from it now.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Starts from the pager's current item, so a pager opened on page 2 shows tab 2 selected,
        // with the line under it, before any scroll.
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each click opens its own page; the pager's
                // listener then restyles the tabs and moves the line.
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, position);
    }

    /**
     * Applies the current settings to every tab; each setter calls it, so the order of the
     * setters and setViewPager does not matter.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // With shouldExpand each tab gets width 0 and weight 1, so n tabs split the width
            // equally, e.g. 4 tabs in 1080 px get 270 px each; otherwise each tab is as wide as
            // its title plus padding.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            } else {
                tab.setBackground(null);
            }
            // textSize already holds pixels, so it is applied as pixels to avoid scaling it a
            // second time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        if (!tabsScroll || tabCount == 0) {
            return;
        }
        // Target x is the tab's left edge plus how far the drag has moved into that tab.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Keeps the tab before the selected one in sight.
        if (position > 0 || offset > 0) {
            // Only the first tab at rest stays flush at 0; e.g. tab 2 with left 300 and
            // scrollOffset 156 gives scrollTo(144).
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        rectPaint.setColor(underlineColor);
        // The thin underline spans the whole tab row, which can be wider than the visible strip.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // Between two pages the line moves and resizes from one tab to the next.
        float[] current = indicatorBounds(currentPosition);
        float lineLeft = current[0];
        float lineRight = current[1];
        // The last tab has no next one, so the line stays under it whatever the offset.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            // Linear blend of the two tabs' bounds; e.g. offset 0.25, going from a tab at 0 to 200
            // towards one at 200 to 360, gives a line from 50 to 240.
            lineLeft = currentPositionOffset * next[0] + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * next[1] + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    /**
     * Left and right of the line under a tab: the whole tab, or only its text when the line
     * follows the text.
     */
    private float[] indicatorBounds(int position) {
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorFollowText) {
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            // Half the free space on each side, floored at 0 so a title wider than its tab leaves
            // the line at full tab width; e.g. a tab 200 wide with text 80 wide gives margin 60.
            float margin = Math.max(0f, (tab.getWidth() - textWidth) / 2f);
            left += margin;
            right -= margin;
        }
        return new float[]{left, right};
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores pages that have no tab, as when the adapter has grown since the tabs were
            // built.
            if (position >= tabCount) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The fraction of the page scrolled becomes the same fraction of the tab's width, e.g.
            // 0.5 over a 200 px tab scrolls 100 px into it.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, the strip snaps to the current page's tab with no partial
                // offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // Recolours all tabs, since the previously selected one must lose its colour.
            updateTabStyles();
        }
    }

    public void setIndicatorHeight(float indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * true: the line is as wide as the tab's text; false: as wide as the tab.
     */
    public void setIndicatorinFollowerTv(boolean followText) {
        this.indicatorFollowText = followText;
        invalidate();
    }

    /**
     * Kept for the pager that shows message counts; this strip draws no count badge, so the flag
     * changes nothing on screen.
     */
    public void setMsgToastPager(boolean msgToastPager) {
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setUnderlineHeight(float underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    /**
     * 0 leaves the tabs without a background.
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    /**
     * true: the tabs share the strip's width equally; false: each is as wide as its title.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    /**
     * true: the strip scrolls to keep the selected tab in sight.
     */
    public void setTabsScroll(boolean tabsScroll) {
        // Read on the next scroll event; the present scroll position is left as it is.
        this.tabsScroll = tabsScroll;
    }
}
