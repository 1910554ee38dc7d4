/*
 * Fragment base class that inflates its layout once and reuses the same root view when the view is
 * recreated. It runs initView on each creation and initData once the view exists. Like the
 * activity base, it reports page start and end to analytics on resume and pause and keeps one
 * loading dialog. Short toasts use a custom layout and the other toasts plain text. Loading,
 * empty, error and no-network states are switched through a StatusPresenter, which exists only
 * when getLoadingTargetView returns a view.
 */
package com.obnolix.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaza.analytics.AnalyticsHolder;
import com.obnolix.common.R2;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.weight.LoadingDialog;
import com.obnolix.common.weight.status.StatusPresenter;

public abstract class CommonBaseFragment extends Fragment  {
    private StatusPresenter mVaryViewHelperController;
    protected final boolean isToastDefault = true;

    /**
     * Set in onCreate from BaseApplication.getContext() rather than from the host activity, and
     * used for the analytics calls.
     */
    protected Context mContext;

    /**
     * Kept across onDestroyView, so a fragment whose view is recreated, as on a back stack, gets
     * back the same view objects.
     */
    private View mRootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootview == null) {
            mRootview = inflater.inflate(getLayoutID(), container, false);
        }
        // A reused root may still be attached to the previous container, and a view that has a
        // parent cannot be added again, so it is removed first.
        ViewGroup parent = (ViewGroup) mRootview.getParent();
        if (parent != null) {
            parent.removeView(mRootview);
        }
        // Runs on every onCreateView, including when the cached root is returned, so initView must
        // cope with a view it has already set up.
        initView(mRootview);
        return mRootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here rather than in onCreateView so getLoadingTargetView can use views bound in
        // initView; without a target view every toggle method throws.
        if (getLoadingTargetView()!=null){
            mVaryViewHelperController=new StatusPresenter(getLoadingTargetView());
        }
        // initData runs on each view creation, after the status controller exists.
        initData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned in onCreate so it is set before onResume and onPause use it for analytics.
        mContext=BaseApplication.getContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume and is paired with pageEnd in onPause.
        AnalyticsHolder.getInstance().pageStart(mContext, PhoneUtils.getPageName(mContext,getClass()));
        AnalyticsHolder.getInstance().onUserLogin(mContext, UserPrefs.getUserId(mContext), UserPrefs.getUserName(mContext), UserPrefs.isLogin(mContext));
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHolder.getInstance().pageEnd(mContext, PhoneUtils.getPageName(mContext,getClass()));
    }

    //    TODO 得到view id 需要实现
    protected abstract int getLayoutID();

    //    TODO 触发数据 请求
    protected abstract void initData();

    public void initImmersionBar(){}
    /**
     * 进页面之前 时调用
     */
    public void prepareShowPage() {

    }
    protected abstract void initView(View bindView);

    private LoadingDialog loadingDialog;
    public void showLoading(){
        // Created on first use and shown through this fragment's FragmentManager only when it is
        // not already showing.
        if (loadingDialog==null){
            loadingDialog=new LoadingDialog();
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.showDialog(getFragmentManager());
        }
    }
    public void dismissLoading(){
        if (loadingDialog!=null){
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }

    public void showShortToast(String msg) {
        // isToastDefault is always true, so this branch always runs; the normal toast layout is
        // shown as a view for the short duration.
        if (isToastDefault) {
            View view = LayoutInflater.from(getActivity()).inflate(R2.LayoutIds.toast_nomal, null);
            TextView toast_text = (TextView) view.findViewById(R2.ViewIds.tv_toast_nomal);
            toast_text.setText(msg);
            com.obnolix.common.ui.ToastUtil.showViewShort(view, getActivity());
        }

    }


    /**
     * 提示
     *
     * @param errStr
     */
    public void showErrorToast(String errStr) {
        if (isToastDefault) {
            View view = LayoutInflater.from(getActivity()).inflate(R2.LayoutIds.toast_error, null);
            TextView toast_text = (TextView) view.findViewById(R2.ViewIds.tv_toast_error);
            toast_text.setText(errStr);
            com.obnolix.common.ui.ToastUtil.showTextLong(errStr, getActivity());
            // Showing an error also closes the loading dialog if one is up.
            dismissLoading();
        }

    }


    /**
     * 提示
     *
     * @param s
     */
    public void showRightToast(String s) {

        if (isToastDefault) {
            View view = LayoutInflater.from(getActivity()).inflate(R2.LayoutIds.toast_right, null);
            TextView toast_text = (TextView) view.findViewById(R2.ViewIds.tv_toast_right);
            toast_text.setText(s);
            // Right, warning and long toasts show the message as plain text for the long duration.
            com.obnolix.common.ui.ToastUtil.showTextLong(s, getActivity());
        }

    }

    /**
     * 提示
     *
     * @param warningStr
     */
    public void showWarningToast(String warningStr) {


        if (isToastDefault) {
            View view = LayoutInflater.from(getActivity()).inflate(R2.LayoutIds.toast_warning, null);
            TextView toast_text = (TextView) view.findViewById(R2.ViewIds.tv_toast_warning);
            toast_text.setText(warningStr);
            com.obnolix.common.ui.ToastUtil.showTextLong(warningStr, getActivity());
        }
    }


    /**
     * 提示
     *
     * @param msg
     */
    public void showLongToast(String msg) {

        if (isToastDefault) {
            View view = LayoutInflater.from(getActivity()).inflate(R2.LayoutIds.toast_nomal, null);
            TextView toast_text = (TextView) view.findViewById(R2.ViewIds.tv_toast_nomal);
            toast_text.setText(msg);
            com.obnolix.common.ui.ToastUtil.showTextLong(msg, getActivity());
        }
    }


    /**
     * @return 得到状态切换view
     * 需要 状态view 交由 这个view 切换时
     */
    public View getLoadingTargetView(){
        return null;
    }


    /**
     * 显示、隐藏加载视图
     */
    protected void toggleShowLoading(boolean show, String msg) {

        // Throws when no target view was supplied; a false flag restores the original content.
        if (mVaryViewHelperController==null){
            throw new IllegalArgumentException(
                    "You must return a right target view for loading");
        }


        if (show) {
            mVaryViewHelperController.showLoading(msg);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    /**
     * 空提示
     *  @param show 是否显示空提示
     * @param msg
     * @param listener
     */
    protected void toggleShowEmpty(boolean show, String msg, View.OnClickListener listener){

        if (mVaryViewHelperController==null){
            throw new IllegalArgumentException(
                    "You must return a right target view for loading");
        }


        if (show) {
            mVaryViewHelperController.showEmpty(msg, listener);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    /**
     * 错误提示
     *
     * @param show
     * @param msg
     * @param listener 重新加载的事件
     */
    protected void toggleShowError(boolean show, String msg,
                                   View.OnClickListener listener) {
        if (mVaryViewHelperController==null){
            throw new IllegalArgumentException(
                    "You must return a right target view for loading");
        }
        // Each toggle restores the same target on false, so any of them clears whatever state is
        // showing.
        if (show) {
            mVaryViewHelperController.showError(msg, listener);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    /**
     * 网络错误提示
     *
     * @param show
     * @param listener
     */
    protected void toggleNetworkError( boolean show,
                                       View.OnClickListener listener) {
        if (mVaryViewHelperController==null){
            throw new IllegalArgumentException(
                    "You must return a right target view for loading");
        }
        if (show) {
            mVaryViewHelperController.showNoNetwork(listener);
        } else {
            mVaryViewHelperController.restore();
        }
    }

}
