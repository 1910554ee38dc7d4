/*
 * Fetches the user info for the id stored in UserPrefs and shows it through a SingleValueView.
 * Success calls showValue, failure calls showEmpty, and onComplete calls dismissLoading.
 * loadUserInfo never calls showLoading itself, so the indicator that onComplete dismisses is one
 * shown elsewhere, if it was shown at all.
 */
package com.jaldaza.huiyou.ui.my.card;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.ui.UiCallbacks.SingleValueView;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

public class UserInfoPresenter extends BasePresenter<SingleValueView<UserInfoBean>> {

    public UserInfoPresenter(Context context, SingleValueView<UserInfoBean> view) {
        super(context, view);
    }

    public void loadUserInfo() {
        int uid = UserPrefs.getUserId(mContext);
        addApiCallback(ApiClient.getInstance().getUserInfo(uid), new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                if (mView != null)mView.showValue(data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (mView != null)mView.showEmpty();
            }

            @Override
            public void onComplete() {
                if (mView != null)mView.dismissLoading();
            }
        });

    }
}
