/*
 * Copies the load-more footer's layout id and its loading, failed and ended view ids from the
 * app's generated R into constants grouped by nested classes.
 */
package com.jaldaza.ui;

import com.qlkj.shoper.R;

/**
 * Resource ids of the load-more footer, taken from the app's generated R.
 */
public final class ResourceIds {

    public static final class LayoutIds {
        public static final int quick_view_load_more = R.layout.quick_view_load_more;
    }

    public static final class LoadMoreViewIds {
        public static final int load_more_loading_view = R.id.load_more_loading_view;
        public static final int load_more_load_fail_view = R.id.load_more_load_fail_view;
        public static final int load_more_load_end_view = R.id.load_more_load_end_view;
    }
}
