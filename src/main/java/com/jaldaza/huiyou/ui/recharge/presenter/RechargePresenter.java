/*
 * Fetches the full list of recharge options in a single request and passes it to the view. Unlike
 * the card list presenter, it shows the loading layout on every call. A success hides the loading
 * layout and shows the list; a failure shows the error layout with an empty message.
 */
package com.jaldaza.huiyou.ui.recharge.presenter;

import android.content.Context;

import com.jaldaza.huiyou.bean.RechargeBean;
import com.jaldaza.huiyou.api.ApiManager;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

import java.util.List;

public class RechargePresenter extends BasePresenter<UiCallbacks.RechargeListView> {


    public RechargePresenter(Context context, UiCallbacks.RechargeListView view) {
        super(context, view);
    }

    /**
     * There are no paging arguments; the whole list arrives in one response.
     */
    public void loadRecharges() {
        if (mView != null){
            mView.showLoadingLayout(true);
        }
        addApiCallback(ApiManager.getApi().getRechargeList(), new ResultCallback<List<RechargeBean>>() {
            @Override
            public void onSuccess(List<RechargeBean> data) {
                // The view is checked for null in each callback because the response can arrive
                // after the view has been released.
                if (mView != null){
                    mView.showLoadingLayout(false);
                    mView.showRecharges(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null){
                    // The failure code and message are dropped and the error layout gets an empty
                    // string.
                    mView.showErrorLayout(true, "");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
