/*
 * Overrides the horizontal margins of each tab view in a TabLayout, so the spacing comes from
 * explicit values and not from default padding or minimum width. With three tabs, edge 20 and
 * middle 10, the margins come out as 20/10, 10/10 and 10/20, so neighbouring tabs sit 20 apart,
 * which is twice middleSpacing.
 */
package com.obnolix.common.router;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * TabLayout标签间距设置工具类
 */
public class TabLayoutHelper {

    /**
     * 设置TabLayout标签间距
     *
     * @param tabLayout     TabLayout实例
     * @param edgeSpacing   第一个标签start边距与最后一个标签end边距
     * @param middleSpacing 标签之间的边距
     */
    public static void setTabSpacing(TabLayout tabLayout, int edgeSpacing, int middleSpacing) {
        // The first child of TabLayout is the strip that holds the tab views; if it is not a
        // ViewGroup, nothing changes.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabLayoutGroup = (ViewGroup) tabStrip;
            int childCount = ((ViewGroup) tabStrip).getChildCount();

            // With a single tab, only the i == 0 branch runs, and it gets edgeSpacing at both ends.
            for (int i = 0; i < childCount; i++) {
                View tabView = tabLayoutGroup.getChildAt(i);
                // A minimum width of 0 lets each tab shrink to its content, so the margins alone
                // set the gaps.
                tabView.setMinimumWidth(0);
                
                // 先移除原有的左右padding
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());

                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();

                    // 根据位置设置不同的边距
                    if (i == 0) {
                        // 第一个标签，只有一个标签时也是最后一个
                        setHorizontalMargins(layoutParams, edgeSpacing, childCount == 1 ? edgeSpacing : middleSpacing);
                    } else if (i == childCount - 1) {
                        // 最后一个标签
                        setHorizontalMargins(layoutParams, middleSpacing, edgeSpacing);
                    } else {
                        // 中间标签
                        setHorizontalMargins(layoutParams, middleSpacing, middleSpacing);
                    }
                }
            }
            // The margins are changed on the existing params objects, so a new layout pass is
            // needed to apply them.
            tabLayout.requestLayout();
        }
    }
    
    /**
     * 设置水平边距，兼容各版本Android
     */
    private static void setHorizontalMargins(ViewGroup.MarginLayoutParams layoutParams, int startDp, int endDp) {
        // Values go into the margins as given, in pixels with no dp conversion; from API 17 start
        // and end follow layout direction, and below that they map to left and right.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(startDp);
            layoutParams.setMarginEnd(endDp);
        } else {
            layoutParams.leftMargin = startDp;
            layoutParams.rightMargin = endDp;
        }
    }
}
