/*
 * Requests a share URL from the API for the user id stored in UserPrefs. The presenter is bound to
 * a plain IView.BaseBiz rather than a goods view.
 */
package com.jaldaza.huiyou.ui.goods.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.HuiyouApi;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.base.inter.IView;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

public class GoodsUrlPresenter extends BasePresenter {

    public GoodsUrlPresenter(Context context, IView.BaseBiz biz) {
        super(context, biz);
    }

    public void loadShareUrl() {
        // The user id is read each time the method runs, so each request uses whichever user is
        // stored at that moment.
        int userId = UserPrefs.getUserId(mContext);
        addApiCallback(HuiyouApi.getInstance().getShareUrl(userId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(int error, String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
