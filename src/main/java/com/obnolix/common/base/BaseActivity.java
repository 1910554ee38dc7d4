/*
 * Base activity that ties a presenter to the activity lifecycle and sends the IView.BaseBiz status
 * calls to the status-layout toggles of CommonBaseActivity. The presenter is built before the
 * parent onCreate, so it already exists when initView and initData run. It is registered on each
 * resume, unregistered on each pause and detached on destroy.
 */
package com.obnolix.common.base;

import android.os.Bundle;
import android.view.View;

import com.obnolix.common.base.inter.IView;
import com.obnolix.common.base.inter.Presenter;

/**
 * Des: 基类  没有 title
 */
public abstract class BaseActivity<P extends Presenter> extends CommonBaseActivity implements IView.BaseBiz {
    protected P mBasePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, because the parent onCreate calls initView and
        // initData, which would otherwise see a null presenter.
        mBasePresenter=createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    public void showSuccess() {
    }

    @Override
    public void showFail() {

    }

    @Override
    public void showPrompt(String errorMsg) {

    }

    @Override
    public void showErrorPrompt(String errorMsg) {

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
        // Tapping reload on the error layout hides the layout and runs initData again.
        toggleShowError(show, tipStr, reloadClickListener);
    }

    @Override
    public void showLoadingLayout(boolean show) {
        toggleShowLoading(show, null);
    }
    public View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showErrorLayout(false, "");
            initData();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // createPresenter may return null, so each of the three lifecycle hooks checks before
        // using it.
        if (null != mBasePresenter) {
            mBasePresenter.register();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (null != mBasePresenter) {
            mBasePresenter.unRegister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mBasePresenter) {
            mBasePresenter.detachView();
        }
    }
}
