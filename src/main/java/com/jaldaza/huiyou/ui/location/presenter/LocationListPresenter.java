/*
 * Fetches the address list for the user id stored in UserPrefs and reports it to a
 * LocationListView. The loading layout is shown first. On success it is hidden and showLocations
 * receives the bean; on failure the error layout is requested with an empty message.
 */
package com.jaldaza.huiyou.ui.location.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.LocationListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

public class LocationListPresenter extends BasePresenter<UiCallbacks.LocationListView> {
    public LocationListPresenter(Context context, UiCallbacks.LocationListView view) {
        super(context, view);
    }

    public void loadLocationList() {
        if(null != mView) {
            mView.showLoadingLayout(true);
        }
        // Read at call time, so each load uses whichever user is stored then.
        int userId = UserPrefs.getUserId(mContext);
        addApiCallback(HuiyouApi.getInstance().getLocationList(userId), new ResultCallback<LocationListBean>() {
            @Override
            public void onSuccess(LocationListBean bean) {
                if(null != mView) {
                    mView.showLoadingLayout(false);
                    mView.showLocations(bean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(null != mView) {
                    // The server code and message are dropped; the view gets only an empty string.
                    mView.showErrorLayout(true,"");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
