/*
 * Inserts a FrameLayout where the view was, at the same index and with the same layout params, and
 * puts the view inside it filling the frame. An empty placeholder view is added above it, and all
 * status switching is delegated to a ViewTarget on that placeholder. Status views therefore cover
 * the original, which stays in the hierarchy. restore brings back the empty placeholder rather
 * than swapping the view out.
 */
package com.obnolix.common.weight.status;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * <pre>
 * desc   : 包装一个后的 view
 * </pre>
 */
public class WrappedTarget implements StatusTarget {

    private View wrapped;
    private StatusTarget delegate;

    public WrappedTarget(View wrapped) {
        this.wrapped = wrapped;
        // The wrapped view must already have a parent when this is constructed.
        ViewGroup parent = (ViewGroup) this.wrapped.getParent();

        ViewGroup.LayoutParams params = wrapped.getLayoutParams();

        // 插入一层
        FrameLayout wrapLayout = new FrameLayout(wrapped.getContext());

        // 将自己从父容器中移除
        int index = parent.indexOfChild(wrapped);
        // The view is removed before it goes into the frame, because a view can belong to only one
        // parent.
        parent.removeView(wrapped);

        // The frame takes the wrapped view's former index among the parent's children.
        parent.addView(wrapLayout, index, params);

        // Both children fill the frame, so a status view shown in the runner's place covers the
        // wrapped view exactly.
        ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 用于切换状态的view
        View runnerView = new View(wrapped.getContext());
        // 先添加自己
        wrapLayout.addView(wrapped, wrapParams);
        //第二次添加runner
        wrapLayout.addView(runnerView, wrapParams);

        // The runner is the frame's second child, and a FrameLayout draws later children on top.
        // Status views swapped in at that index are therefore drawn above the wrapped view.
        this.delegate = new ViewTarget(runnerView);

    }

    @Override
    public View getCurrentView() {
        return this.delegate.getCurrentView();
    }

    @Override
    public void restore() {
        this.delegate.restore();
    }

    @Override
    public void showView(View view) {
        this.delegate.showView(view);
    }

    @Override
    public View inflate(int layout) {
        return this.delegate.inflate(layout);
    }

    @Override
    public Context getContext() {
        return this.delegate.getContext();
    }

    @Override
    public View getOriginalView() {
        return this.wrapped;
    }
}
