/*
 * Supplies the load-more layout and the ids of its loading, failure and end views, which
 * LoadMoreView shows or hides by status.
 */
package com.jaldaza.c.loadmore;

import com.jaldaza.ui.ResourceIds;

public final class DefaultLoadMoreView extends LoadMoreView {

    @Override
    public int getLoadMoreLayoutId() {
        return ResourceIds.LayoutIds.quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return ResourceIds.LoadMoreViewIds.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return ResourceIds.LoadMoreViewIds.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return ResourceIds.LoadMoreViewIds.load_more_load_end_view;
    }
}
