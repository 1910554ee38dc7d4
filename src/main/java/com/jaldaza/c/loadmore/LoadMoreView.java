/*
 * Tracks the state of a list's load-more footer and maps it onto view visibility. Callers set one
 * of the four state constants, then call applyStatus with a ViewVisibilityHelper, which shows at
 * most one of the loading, failure and end views. Subclasses supply the layout and those view ids.
 * An end view id of 0 means the subclass has no end view, and both applyStatus and isLoadEndGone
 * handle that case.
 */
package com.jaldaza.c.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.jaldaza.adapter.ViewVisibilityHelper;

public abstract class LoadMoreView {

    public static final int stateComplete = 1;

    public static final int stateLoading = 2;

    public static final int stateFailed = 3;

    public static final int stateEnd = 4;

    /**
     * Starts as complete, so the first applyStatus hides all three views.
     */
    private int loadMoreStatus = stateComplete;

    private boolean loadEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void applyStatus(ViewVisibilityHelper helper) {
        // For example, stateFailed (3) shows only the fail view, while a value outside 1 to 4
        // matches no case and leaves every view as it was.
        switch (loadMoreStatus) {
            case stateLoading:
                setLoadingVisible(helper, true);
                setFailVisible(helper, false);
                setEndVisible(helper, false);
                break;
            case stateComplete:
                setLoadingVisible(helper, false);
                setFailVisible(helper, false);
                setEndVisible(helper, false);
                break;
            case stateEnd:
                setLoadingVisible(helper, false);
                setFailVisible(helper, false);
                setEndVisible(helper, true);
                break;
            case stateFailed:
                setLoadingVisible(helper, false);
                setFailVisible(helper, true);
                setEndVisible(helper, false);
                break;
            default:
                break;
        }
    }

    private void setLoadingVisible(ViewVisibilityHelper helper, boolean visible) {
        helper.setVisible(getLoadingViewId(), visible);
    }

    private void setFailVisible(ViewVisibilityHelper helper, boolean visible) {
        helper.setVisible(getLoadFailViewId(), visible);
    }

    private void setEndVisible(ViewVisibilityHelper helper, boolean visible) {
        int id = getLoadEndViewId();
        // An id of 0 means there is no end view, so the call is skipped rather than passing 0 to
        // the helper.
        if (id != 0) {
            helper.setVisible(id, visible);
        }
    }

    /**
     * 设置是否加载完全部数据后隐藏“加载完毕”视图
     * 如果子类没有提供{@link #getLoadEndViewId()},则默认就是true
     */
    public final void setLoadEndGone(boolean loadEndGone) {
        this.loadEndGone = loadEndGone;
    }

    /**
     * @return whether the end load view is hidden
     */
    public final boolean isLoadEndGone() {
        // With no end view the stored flag is ignored and true is returned, whatever
        // setLoadEndGone stored.
        if (getLoadEndViewId() == 0) {
            return true;
        } else {
            return loadEndGone;
        }
    }

    /**
     * Returns the stored flag without the 0-id check, so it can differ from isLoadEndGone.
     */
    @Deprecated
    public boolean getLoadEndGone() {
        return loadEndGone;
    }

    @LayoutRes
    public abstract int getLoadMoreLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();
}
