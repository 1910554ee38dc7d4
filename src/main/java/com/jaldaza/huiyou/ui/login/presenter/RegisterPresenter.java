/*
 * Sets a password for the current account from a mobile, an SMS code and a new password, using the
 * user id stored in UserPrefs. Loading is shown before the request and dismissed on completion.
 * Success notifies the view, while failure shows a toast directly.
 */
package com.jaldaza.huiyou.ui.login.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToastUtil;

public class RegisterPresenter extends BasePresenter<UiCallbacks.PasswordView> {

    public RegisterPresenter(Context context, UiCallbacks.PasswordView view) {
        super(context, view);
    }

    /**
     * Sets the password of the stored user id, from the given mobile, code and new password.
     */
    public void setPassword(String mobile, String verifyCode, String password) {
        if (mView != null) {
            mView.showLoading();
        }

        // The user id is read at call time, so the user must already be stored in UserPrefs before
        // this runs.
        int userId = UserPrefs.getUserId(mContext);
        addApiCallback(HuiyouApi.getInstance().setPassword(userId, mobile, verifyCode, password), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void empty) {
                if (mView != null) {
                    mView.showPasswordChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The toast uses mContext rather than mView, so the error message appears even
                // when the view is null.
                ToastUtil.showTextShort(msg, mContext);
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
     * Changes the logged-in user's password: the same call as setPassword, in its (old, new,
     * repeat) form.
     */
    public void changePassword(String oldPassword, String newPassword, String repeatPassword) {
        setPassword(oldPassword, newPassword, repeatPassword);
    }
}
