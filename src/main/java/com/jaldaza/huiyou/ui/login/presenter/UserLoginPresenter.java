/*
 * Provides password login, an SMS code request and WeChat login. Each one shows loading, registers
 * an API request with addApiCallback and reports to the view while mView is non-null.
 * uploadCachedCart is separate: it pushes the locally cached cart to the server and clears it on
 * success, with no view involvement. Login results reach the view as UserInfoBean objects.
 */
package com.jaldaza.huiyou.ui.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jaldaza.analytics.ChannelHelper;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.service.CartManager;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.util.CartJsonUtil;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserLoginPresenter extends BasePresenter<UiCallbacks.UserProfileView> {

    public UserLoginPresenter(Context context, UiCallbacks.UserProfileView view) {
        super(context, view);
    }

    public void loginWithPassword(String account, String password) {
        if (mView != null) {
            mView.showLoading();
        }

        String channel = ChannelHelper.getChannel(mContext);
        addApiCallback(HuiyouApi.getInstance()
                .loginWithPassword(account, password, channel), new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // A null UserInfoBean is ignored here, whereas loginWithWechat passes its result
                // on without this check.
                if (mView != null && userInfoBean != null) {
                    mView.showUserInfo(userInfoBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Password login, code sending and WeChat login all report failures through the
                // same showMessage and drop the numeric code.
                if (mView != null) {
                    mView.showMessage(msg);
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
                    mView.showMessage(msg);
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
     * The WeChat openId and tokens must already be saved in UserPrefs. They are read through the
     * context passed in, while the channel is read through mContext.
     */
    public void loginWithWechat(Context context) {
        if (mView != null) {
            mView.showLoading();
        }

        String openId = UserPrefs.getWxOpenId(context);
        String accessToken = UserPrefs.getWxAccessToken(context);
        String refreshToken = UserPrefs.getWxRefreshToken(context);
        String channel = ChannelHelper.getChannel(mContext);
        // Sent as the same fixed value with every WeChat login.
        String huiyouBiz = "huiyoubao";
        addApiCallback(HuiyouApi.getInstance()
                .loginWithWechat(openId, accessToken, refreshToken, channel, huiyouBiz), new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                if (mView != null) {
                    // Unlike password login, the result goes to appendUserInfo and is passed on
                    // even if it is null.
                    mView.appendUserInfo(userInfoBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null) {
                    mView.showMessage(msg);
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
     * Serializes every good held by CartManager to JSON. A null or empty string means there is
     * nothing to upload, so no request is made.
     */
    public void uploadCachedCart() {
        String json = CartJsonUtil.toCartJson(CartManager.getAllGoods());
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // The JSON is sent as the raw request body with media type application/json, not as form
        // fields.
        MediaType type = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(type, json);

        addApiCallback(HuiyouApi.getInstance().uploadCart(body), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void vis) {
                // The cart is cleared only after success, so a failed upload keeps the goods
                // locally and a later call sends them again.
                CartManager.clearCart();
            }

            // Failure and completion do nothing. No loading was shown for this call, and the local
            // cart stays as it was.
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
