/*
 * Binds a mobile number to the current account. sendCode requests an SMS code, and bindMobile
 * submits the mobile with that code for the user id stored in UserPrefs. Both methods show
 * loading, register the request and a ResultCallback through addApiCallback, and report back to
 * the view only while mView is non-null.
 */
package com.jaldaza.huiyou.ui.login.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

public class LoginPresenter extends BasePresenter<UiCallbacks.AddressView> {

    public LoginPresenter(Context context, UiCallbacks.AddressView view) {
        super(context, view);
    }

    /**
     * Binds the given mobile to the stored user id with its SMS code; on success the bound mobile
     * is passed to the view.
     */
    public void bindMobile(String mobile, String verifyCode) {
        if (mView != null) {
            mView.showLoading();
        }

        // The user id is read at call time, so a user must already be saved in UserPrefs. Whatever
        // getUserId returns is sent unchanged.
        int userId = UserPrefs.getUserId(mContext);
        addApiCallback(HuiyouApi.getInstance().bindMobile(userId, mobile, verifyCode), new ResultCallback<String>() {
            @Override
            public void onSuccess(String boundMobile) {
                if (mView != null) {
                    mView.showBoundMobile(boundMobile);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null) {
                    mView.showBindError(msg);
                }
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });
    }

    /**
     * Only requests a verification code for the mobile; the view gets showCodeSent on success and a
     * toast message on failure.
     */
    public void sendCode(String mobile) {
        if (mView != null) {
            mView.showLoading();
        }

        addApiCallback(HuiyouApi.getInstance().sendVerifyCode(mobile), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void empty) {
                if (mView != null) {
                    mView.showCodeSent();
                }
            }

            // The error code is ignored; only the message is shown.
            @Override
            public void onFailure(int code, String msg) {
                if (mView != null) {
                    mView.showErrorToast(msg);
                }
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });
    }
}
