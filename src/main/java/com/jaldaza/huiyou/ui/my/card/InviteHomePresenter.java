/*
 * Fetches the home invite list with the fixed arguments 1 and 100 and, on success, hands it to
 * showHomeInvites. No user id is read from UserPrefs, and no loading indicator is shown or
 * dismissed. Failure and completion are both no-ops.
 */
package com.jaldaza.huiyou.ui.my.card;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.HomeInviteListBean;
import com.jaldaza.huiyou.ui.UiCallbacks.HomeInviteView;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

public class InviteHomePresenter extends BasePresenter<HomeInviteView> {

    public InviteHomePresenter(Context context, HomeInviteView view) {
        super(context, view);
    }

    public void loadInviteHome() {
        addApiCallback(ApiClient.getInstance().getHomeInviteList(1, 100), new ResultCallback<HomeInviteListBean>() {

            @Override
            public void onSuccess(HomeInviteListBean data) {
                if (mView != null) {
                    mView.showHomeInvites(data);
                }
            }

            // The error is dropped, so the view keeps whatever it showed before and gets no error
            // state.
            @Override
            public void onFailure(int errCode, String errMsg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
