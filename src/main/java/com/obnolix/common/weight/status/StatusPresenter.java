/*
 * Replaces a content view with one of four status layouts (no network, error, empty, loading) and
 * puts the content back with restore. The actual swap is done by a StatusTarget; the View
 * constructor wraps the view in a ViewTarget. Each show call inflates a fresh layout, fills its
 * text with the given message or a default string resource, attaches an optional click listener,
 * and passes the view to showView.
 */
package com.obnolix.common.weight.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolix.common.R2;
import com.obnolix.common.ui.TextHelper;

public class StatusPresenter {

    private StatusTarget target;

    public StatusPresenter(View target) {
        this(new ViewTarget(target));
    }

    public StatusPresenter(StatusTarget target) {
        this.target = target;
    }

    /**
     * Here the listener covers the whole status view, so a tap anywhere on it triggers the action.
     */
    public void showNoNetwork(View.OnClickListener onClickListener) {
        View statusView = target.inflate(R2.LayoutIds.message);
        TextView tip = (TextView) statusView.findViewById(R2.ViewIds.message_info);
        String str = target.getContext().getResources().getString(R2.string.common_no_network_msg);
        tip.setText(str);
        ImageView imgTip = statusView.findViewById(R2.ViewIds.message_icon);
        imgTip.setImageResource(R2.drawable.ic_no_network);
        if (onClickListener != null) {
            statusView.setOnClickListener(onClickListener);
        }
        target.showView(statusView);
    }


    /**
     * Only the refresh view gets the listener. A message that TextHelper reports as empty is
     * replaced by the default error string.
     */
    public void showError(String message, View.OnClickListener onClickListener) {
        View errorView = target.inflate(R2.LayoutIds.error);
        TextView errorTv = (TextView) errorView.findViewById(R2.ViewIds.error_message);
        TextView errorRefresh = (TextView) errorView.findViewById(R2.ViewIds.error_refresh);

        if (!TextHelper.isEmpty(message)) {
            errorTv.setText(message);
        } else {
            String str = target.getContext().getResources().getString(R2.string.common_error_msg);
            errorTv.setText(str);
        }

        if (onClickListener != null) {
            errorRefresh.setOnClickListener(onClickListener);
        }
        target.showView(errorView);
    }

    /**
     * As with no network, the listener covers the whole empty view. A blank message falls back to
     * the default empty string.
     */
    public void showEmpty(String msg, View.OnClickListener clickListener) {
        View emptyView = target.inflate(R2.LayoutIds.empty);
        TextView emptyTv = (TextView) emptyView.findViewById(R2.ViewIds.empty_message);
        if (!TextHelper.isEmpty(msg)) {
            emptyTv.setText(msg);
        } else {
            emptyTv.setText(target.getContext().getString(R2.string.common_empty_msg));
        }
        if (clickListener != null) {
            emptyView.setOnClickListener(clickListener);
        }

        target.showView(emptyView);
    }

    /**
     * There is no default text here; a blank message leaves whatever text the loading layout
     * itself declares.
     */
    public void showLoading(String msg) {
        View loadingView = target.inflate(R2.LayoutIds.loading);
        if (!TextHelper.isEmpty(msg)) {
            TextView textView = (TextView) loadingView.findViewById(R2.ViewIds.loading_msg);
            textView.setText(msg);
        }

        target.showView(loadingView);
    }

    /**
     * Puts the original content view back in place of the current status view.
     */
    public void restore() {
        target.restore();
    }
}
