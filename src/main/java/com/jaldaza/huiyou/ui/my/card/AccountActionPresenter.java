/*
 * Sends a logout request for the user id stored in UserPrefs and keeps the LoadingView informed
 * around it. The sequence is showLoading before the request, showLoggedOut on success, a short
 * toast with the server message on failure, and dismissLoading in onComplete. Every view call
 * checks mView for null first, so a result that arrives after the view is gone changes nothing on
 * screen.
 */
package com.jaldaza.huiyou.ui.my.card;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.ui.UiCallbacks.LoadingView;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToastUtil;

/**
 * Presenter for logging the stored user out.
 */
public class AccountActionPresenter extends BasePresenter<LoadingView> {

    public AccountActionPresenter(Context context, LoadingView view) {
        super(context, view);
    }

    public void logout() {
        if (mView != null) mView.showLoading();
        int uid = UserPrefs.getUserId(mContext);
        addApiCallback(ApiClient.getInstance().logout(uid), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (mView != null) {
                    // Success calls showLoggedOut instead of dismissing; dismissal is left to
                    // onComplete.
                    mView.showLoggedOut();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (mView != null) {
                    // The toast is built from mContext rather than the view, but it is still
                    // skipped when mView is null.
                    ToastUtil.showTextShort(errMsg, mContext);
                }
            }

            @Override
            public void onComplete() {
                if (mView != null) mView.dismissLoading();
            }
        });
    }
}
