/*
 * Base fragment that owns one presenter per created view and maps the IView.BaseBiz status and
 * toast calls onto CommonBaseFragment. Each onCreateView creates a fresh presenter, which is
 * registered once the view exists and is unregistered and detached in onDestroyView. Presenter
 * work is therefore tied to the view's lifetime rather than the fragment's. Toasts here show an
 * inflated custom layout through ToastUtil.
 */
package com.obnolix.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnolix.common.R2;
import com.obnolix.common.base.inter.IView;

/**
 * Des: 基类
 */
public abstract class BaseFragment<P extends BasePresenter> extends CommonBaseFragment implements IView.BaseBiz {
    protected P mBasePresenter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before super.onCreateView because the parent calls initView there and initData
        // in onViewCreated, and both may use the presenter.
        mBasePresenter = createPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens after super.onViewCreated, so initData has already run by the time
        // register is called.
        if (null != mBasePresenter) {
            mBasePresenter.register();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with register in onViewCreated; because onCreateView builds a new presenter each
        // time, the detached one is never reused.
        if (null != mBasePresenter) {
            mBasePresenter.unRegister();
            mBasePresenter.detachView();
        }
    }

    @Override
    public void showSuccess() {

    }

    @Override
    public void showFail() {

    }

    @Override
    public void showPrompt(String msg) {

    }

    @Override
    public void showErrorPrompt(String msg) {

    }

    @Override
    public void showShortToast(String msg) {
        // Inflates the normal toast layout, fills its text view and shows the whole view for the
        // short duration; showLongToast does the same with the long duration.
        View view = LayoutInflater.from(getActivity()).inflate(R2.LayoutIds.toast_nomal, null);
        TextView toast_text = (TextView) view.findViewById(R2.ViewIds.tv_toast_nomal);

        toast_text.setText(msg);
        com.obnolix.common.ui.ToastUtil.showViewShort(view, getActivity());
    }

    @Override
    public void showErrorToast(String errStr) {
        // Same pattern with the error layout and its own text view id; showRightToast and
        // showWarningToast follow it with their own layouts.
        View view = LayoutInflater.from(getActivity()).inflate(R2.LayoutIds.toast_error, null);
        TextView toast_text = (TextView) view.findViewById(R2.ViewIds.tv_toast_error);
        toast_text.setText(errStr);

        com.obnolix.common.ui.ToastUtil.showViewShort(view, getActivity());
    }

    @Override
    public void showRightToast(String successStr) {
        View view = LayoutInflater.from(getActivity()).inflate(R2.LayoutIds.toast_right, null);
        TextView toast_text = (TextView) view.findViewById(R2.ViewIds.tv_toast_right);
        toast_text.setText(successStr);
        com.obnolix.common.ui.ToastUtil.showViewShort(view, getActivity());
    }

    @Override
    public void showWarningToast(String warningStr) {
        View view = LayoutInflater.from(getActivity()).inflate(R2.LayoutIds.toast_warning, null);
        TextView toast_text = (TextView) view.findViewById(R2.ViewIds.tv_toast_warning);
        toast_text.setText(warningStr);

        com.obnolix.common.ui.ToastUtil.showViewShort(view, getActivity());
    }

    @Override
    public void showLongToast(String msg) {
        View view = LayoutInflater.from(getActivity()).inflate(R2.LayoutIds.toast_nomal, null);
        TextView toast_text = (TextView) view.findViewById(R2.ViewIds.tv_toast_nomal);
        toast_text.setText(msg);
        com.obnolix.common.ui.ToastUtil.showViewLong(view, getActivity());
    }

    @Override
    public void showNetErrorLayout(boolean show) {
        toggleNetworkError(show, null);
    }

    @Override
    public void showEmptyLayout(boolean show) {
        toggleShowEmpty(show, null, null);
    }

    @Override
    public void showEmptyLayout(boolean show, String tipStr) {
        toggleShowEmpty(show, tipStr, null);
    }



    @Override
    public void showErrorLayout(boolean show, String tipStr) {
        // Passes the reload listener so the error layout can retry; the empty and network-error
        // variants pass no listener.
        toggleShowError(show, tipStr, reloadClickListener);
    }


    @Override
    public void showLoadingLayout(boolean show) {
        toggleShowLoading(show, null);
    }

    /**
     * Reruns initData when the retry control on the error layout is tapped.
     */
    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };
}
