/*
 * Fetches logistics information for one order number and shows the result in the item view. The
 * loading layout appears before the request, then gives way to the item on success or to the error
 * layout on failure. Each callback touches the view only when mView is non-null.
 */
package com.jaldaza.huiyou.ui.order.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.LogisticsInfoBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

public class LogisticsPresenter extends BasePresenter<UiCallbacks.ItemView<LogisticsInfoBean>> {

    public LogisticsPresenter(Context context, UiCallbacks.ItemView<LogisticsInfoBean> view) {
        super(context, view);
    }

    public void loadLogistics(String orderNumber) {
        if (mView != null) {
            mView.showLoadingLayout(true);
        }
        addApiCallback(ApiClient.getInstance().getLogistics(orderNumber), new ResultCallback<LogisticsInfoBean>() {
            @Override
            public void onSuccess(LogisticsInfoBean logisticsInfoBean) {
                if (mView != null) {
                    mView.showLoadingLayout(false);
                    mView.showItem(logisticsInfoBean);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mView != null) {
                    // The failure code and message are not passed on; the error layout gets an
                    // empty string.
                    mView.showErrorLayout(true,"");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
