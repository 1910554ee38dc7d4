/*
 * Drives the password-reset screen. sendResetCode requests an SMS code for a mobile, and
 * resetPassword then submits that code together with the new password twice. Each method shows the
 * loading indicator first, hands the API request and a ResultCallback to addApiCallback, and
 * routes success, failure and completion to the view. Every callback checks mView for null before
 * it touches the view.
 */
package com.jaldaza.huiyou.ui.login.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

public class ForgetPasswordPresenter extends BasePresenter<UiCallbacks.ProfileEditView> {

    public ForgetPasswordPresenter(Context context, UiCallbacks.ProfileEditView view) {
        super(context, view);
    }

    /**
     * The mobile and SMS code are expected from an earlier sendResetCode. All four values go to
     * the API as given, and nothing here compares the two passwords.
     */
    public void resetPassword(String mobile, String smsVerifyCode, String newPassword, String confirmPassword) {
        if (mView != null) {
            mView.showLoading();
        }

        addApiCallback(HuiyouApi.getInstance()
                .resetPassword(mobile, smsVerifyCode, newPassword, confirmPassword), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void empty) {
                if (mView != null) {
                    mView.showPasswordReset();
                }
            }

            // Only the message reaches the view; the numeric code is dropped.
            @Override
            public void onFailure(int code, String msg) {
                if (mView != null) {
                    mView.showResetError(msg);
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

    public void sendResetCode(String mobile) {
        if (mView != null) {
            mView.showLoading();
        }

        addApiCallback(HuiyouApi.getInstance()
                .sendVerifyCode(mobile), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void empty) {
                if (mView != null) {
                    // Success starts the resend countdown on the view; failure passes the
                    // message to showCodeError.
                    mView.showCodeSent();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null) {
                    mView.showCodeError(msg);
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
