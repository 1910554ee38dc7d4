/*
 * Contract for a place where status views stand in for content. It inflates layouts, shows a view
 * in place, restores the original, and reports the current and original views.
 */
package com.obnolix.common.weight.status;

import android.content.Context;
import android.view.View;

/**
 * <pre>
 * desc   : 一个界面切换状态的 目标
 * </pre>
 */
public interface StatusTarget {

    public View getCurrentView();

    public void showView(View view);

    public View inflate(int layoutId);

    public Context getContext();

    public void restore();

    View getOriginalView();
}
