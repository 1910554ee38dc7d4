/*
 * Sends requests to create, update and delete an address and reports the results to a
 * LocationView. Each method follows the same pattern: showLoading before the request, the result
 * handed to the view on success, the server message toasted on failure, and dismissLoading in
 * onComplete. Requests are registered through addApiCallback, and each view call first checks
 * mView for null.
 */
package com.jaldaza.huiyou.ui.location.presenter;

import android.content.Context;
import android.widget.Toast;

import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.GoodsListBean;
import com.jaldaza.huiyou.bean.LocationBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

public class LocationPresenter extends BasePresenter<UiCallbacks.LocationView> {
    public LocationPresenter(Context context, UiCallbacks.LocationView view) {
        super(context, view);
    }

    /**
     * 保存新增的地址
     */
    public void saveLocation(int userId, String mobile, String receiveName, int areaId, String addressDetail, int isDefault) {
        // isDefault is forwarded unchanged; the list adapter shows the default badge only when it
        // equals 1.
        if(null != mView) {
            mView.showLoading();
        }
        addApiCallback(HuiyouApi.getInstance().saveLocation(userId, mobile,receiveName,areaId,addressDetail,isDefault), new ResultCallback<LocationBean>() {
            @Override
            public void onSuccess(LocationBean bean) {
                if(null != mView) {
                    // The LocationBean from the response goes straight to the view.
                    mView.showLocation(bean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The toast uses mContext rather than mView, so it appears even when the view is
                // null.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                if(null != mView) {
                    mView.dismissLoading();
                }
            }
        });
    }

    /**
     * 更新地址
     */
    public void updateLocation(int addressId, int userId, String mobile, String receiveName, int areaId, String addressDetail, int isDefault, int changeMobile) {
        // addressId selects the record to change; changeMobile is forwarded as given with the
        // other fields.
        if(null != mView) {
            mView.showLoading();
        }
        // The arguments are passed in signature order, with addressDetail between areaId and
        // isDefault. Callers must keep that order.
        addApiCallback(HuiyouApi.getInstance().updateLocation(addressId,userId,mobile,receiveName,areaId,addressDetail,isDefault,changeMobile), new ResultCallback<LocationBean>() {
            @Override
            public void onSuccess(LocationBean bean) {
                // An update reaches the view through showLocation, the same call a new address
                // uses.
                if(null != mView) {
                    mView.showLocation(bean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                if(null != mView) {
                    mView.dismissLoading();
                }
            }
        });
    }

    public void deleteLocation(int addressId) {
        if(null != mView) {
            mView.showLoading();
        }
        // Success calls showLocationDeleted without reading the returned GoodsListBean.
        addApiCallback(HuiyouApi.getInstance().deleteLocation(addressId), new ResultCallback<GoodsListBean>() {
            @Override
            public void onSuccess(GoodsListBean bean) {
                if(null != mView) {
                    mView.showLocationDeleted();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                if(null != mView) {
                    mView.dismissLoading();
                }
            }
        });
    }
}
