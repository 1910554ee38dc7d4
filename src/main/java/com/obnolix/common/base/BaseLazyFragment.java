/*
 * Base fragment for pager pages that holds back the first load until the page is both attached and
 * shown to the user. onActivityCreated and the first true visibility hint each call initPrepare,
 * and the second of the two fires onFirstUserVisible. After that, visibility hints, resumes and
 * pauses drive onUserVisible and onUserInvisible, which also report page start and end to
 * analytics. The presenter is created and registered as the view is created, and released in
 * onDestroyView.
 */
package com.obnolix.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaza.analytics.AnalyticsHolder;
import com.obnolix.common.base.inter.IView;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.PhoneUtils;

/**
 * Des: 懒加载基类
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends CommonBaseFragment implements IView.BaseBiz {
    // 标志位
    private boolean isFirstResume = true;
    /**
     * These flags give the first visible hint, the first hidden hint and the first resume each a
     * one-time path.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    private boolean isPrepared;
    protected P mBasePresenter;

    protected abstract P createPresenter();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBasePresenter = createPresenter();
        // Registered right after creation, before the parent inflates or reuses the root view.
        if (null != mBasePresenter) {
            mBasePresenter.register();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mBasePresenter) {
            mBasePresenter.unRegister();
            mBasePresenter.detachView();
        }
    }

    /**
     * 第一次onResume中的调用onUserVisible避免操作与onFirstUserVisible操作重复
     */
    @Override
    public void onResume() {
        super.onResume();
        // Example: the page is shown, the user leaves the app and comes back; the second onResume
        // finds isFirstResume false and the hint true, so onUserVisible runs.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                // Only the first true hint counts toward preparation; onUserVisible still runs on
                // this hint and on every later true hint.
                initPrepare();
            }
            onUserVisible();
        } else {
            // Only the first false hint reaches onFirstUserInvisible; a false hint calls
            // onUserInvisible only once the fragment has been visible, as a pager hides its pages
            // before they are attached.
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            }
            if (!isFirstVisible) {
                onUserInvisible();
            }
        }
    }

    private synchronized void initPrepare() {
        // Two calls are needed. Whichever of onActivityCreated and the first true hint comes first
        // only sets isPrepared, and the second triggers onFirstUserVisible. isPrepared is never
        // reset, so a later onActivityCreated calls onFirstUserVisible again. A fragment that
        // never gets a true hint never reaches it.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    protected abstract void onUserVisible();

    /**
     * 第一次fragment可见（进行初始化工作）
     */
    protected void onFirstUserVisible() {
        AnalyticsHolder.getInstance().pageStart(mContext, PhoneUtils.getPageName(mContext,getClass()));
        AnalyticsHolder.getInstance().onUserLogin(mContext, UserPrefs.getUserId(mContext), UserPrefs.getUserName(mContext), UserPrefs.isLogin(mContext));
    }

    /**
     * 第一次fragment不可见（不建议在此处理事件）
     */
    private void onFirstUserInvisible() {

    }

    /**
     * fragment不可见（不建议在此处理事件）
     */
    protected void onUserInvisible() {
        AnalyticsHolder.getInstance().pageEnd(mContext, PhoneUtils.getPageName(mContext,getClass()));
    }


    @Override
    protected void initData() {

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
        toggleShowError(show, tipStr, reloadClickListener);
    }


    @Override
    public void showLoadingLayout(boolean show) {
        toggleShowLoading(show, null);
    }

    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry hides the error layout and repeats the first-visible work instead of calling
            // initData.
            showErrorLayout(false, "");
            onFirstUserVisible();
        }
    };
}
