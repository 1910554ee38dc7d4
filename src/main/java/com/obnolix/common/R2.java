/*
 * Copies layout, view, colour, string, animation and drawable ids from the app's generated R into
 * nested holder classes, so code in this package reads them as R2 constants. Each name matches the
 * R field it copies, so a resource that R lacks stops this file from compiling.
 */
package com.obnolix.common;

import com.qlkj.shoper.R;

/**
 * Resource ids the common classes read, taken from the app's generated R.
 */
public final class R2 {

    /**
     * Ids of views in the toolbar, message, error, empty, loading and toast layouts. The names
     * match the R fields they copy, spelling included.
     */
    public static final class ViewIds {
        public static final int toolbar = R.id.toolbar;
        public static final int toolbar_left = R.id.toolbar_left;
        public static final int toolbar_right = R.id.toolbar_right;
        public static final int toolbar_tittle = R.id.toolbar_tittle;
        public static final int right_text = R.id.right_text;
        public static final int message_info = R.id.message_info;
        public static final int message_icon = R.id.message_icon;
        public static final int error_message = R.id.error_message;
        public static final int error_refresh = R.id.error_refresh;
        public static final int empty_message = R.id.empty_message;
        public static final int loading_msg = R.id.loading_msg;
        public static final int tv_toast_nomal = R.id.tv_toast_nomal;
        public static final int tv_toast_error = R.id.tv_toast_error;
        public static final int tv_toast_right = R.id.tv_toast_right;
        public static final int tv_toast_warning = R.id.tv_toast_warning;
    }

    /**
     * Layouts for the message, error, empty and loading states and for the four toast styles.
     */
    public static final class LayoutIds {
        public static final int message = R.layout.message;
        public static final int error = R.layout.error;
        public static final int empty = R.layout.empty;
        public static final int loading = R.layout.loading;
        public static final int toast_nomal = R.layout.toast_nomal;
        public static final int toast_error = R.layout.toast_error;
        public static final int toast_right = R.layout.toast_right;
        public static final int toast_warning = R.layout.toast_warning;
    }

    /**
     * Only the white colour is copied.
     */
    public static final class ColorIds {
        public static final int white = R.color.white;
    }

    /**
     * These holders use R's lower-case class names rather than the Ids suffix above, so callers
     * write R2.string.x as they would write R.string.x.
     */
    public static final class string {
        public static final int common_no_network_msg = R.string.common_no_network_msg;
        public static final int common_error_msg = R.string.common_error_msg;
        public static final int common_empty_msg = R.string.common_empty_msg;
        public static final int recommend_sku_null = R.string.recommend_sku_null;
    }

    public static final class anim {
        public static final int alpha_in = R.anim.alpha_in;
    }

    public static final class drawable {
        public static final int ic_no_network = R.drawable.ic_no_network;
    }
}
