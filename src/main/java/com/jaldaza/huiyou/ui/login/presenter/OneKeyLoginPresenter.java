/*
 * Runs sign-up by SMS. sendCode requests a verification code for a mobile. registerAccount then
 * sends the mobile, code, password and install channel, and hands the resulting user info to the
 * view. Each request shows loading, is registered with addApiCallback, and reports success,
 * failure and completion to the view, skipping the view when mView is null.
 */
package com.jaldaza.huiyou.ui.login.presenter;

import android.content.Context;

import com.jaldaza.analytics.ChannelHelper;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.network.ResultCallback;

public class OneKeyLoginPresenter extends BasePresenter<UiCallbacks.UserInfoView> {

    public OneKeyLoginPresenter(Context context, UiCallbacks.UserInfoView view) {
        super(context, view);
    }

    /**
     * Registers with the mobile, SMS code and password plus the install channel.
     */
    public void registerAccount(String mobile, String code, String password) {
        if (mView != null) {
            mView.showLoading();
        }

        // The channel is read from the presenter's context on each call and sent along with the
        // registration fields.
        String channel = ChannelHelper.getChannel(mContext);
        addApiCallback(HuiyouApi.getInstance().register(mobile, code, password, channel), new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // A null UserInfoBean leaves the view untouched here.
                if (mView != null && userInfoBean != null) {
                    mView.showUserInfo(userInfoBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Unlike the failure path of sendCode, both the numeric code and the message are
                // passed to the view.
                if (mView != null) {
                    mView.showError(code, msg);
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
     * Only requests a verification code for the mobile.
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
