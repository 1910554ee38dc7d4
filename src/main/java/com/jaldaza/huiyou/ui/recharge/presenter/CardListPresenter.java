/*
 * Loads pages of recharge cards for a given status and hands them to the view. The loading layout
 * is shown only until a load succeeds; after that, further page requests run without it. The
 * server's reported current page decides whether a result replaces the list or is appended to it.
 * A failure clears the loaded flag, shows the error layout and the empty state.
 */
package com.jaldaza.huiyou.ui.recharge.presenter;

import android.content.Context;

import com.jaldaza.huiyou.bean.RechargeCardListBean;
import com.jaldaza.huiyou.api.ApiManager;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

public class CardListPresenter extends BasePresenter<UiCallbacks.RechargeCardView> {

    // 加载成功后，后续请求不再显示加载布局
    private boolean loaded = false;

    public CardListPresenter(Context context, UiCallbacks.RechargeCardView view) {
        super(context, view);
    }

    /**
     * status is declared final but only passed to the API call; pageNo and pageSize go to the
     * request unchanged.
     */
    public void loadCards(final int status, int pageNo, int pageSize) {
        if (mView != null && !loaded){
            mView.showLoadingLayout(true);
        }
        // addApiCallback ties the request to this presenter and delivers the outcome to the
        // anonymous ResultCallback.
        addApiCallback(ApiManager.getApi().getRechargeCards(status, pageNo, pageSize), new ResultCallback<RechargeCardListBean>() {
            @Override
            public void onSuccess(RechargeCardListBean data) {
                if (mView != null){
                    loaded = true;
                    mView.showLoadingLayout(false);
                    // The choice uses the page number from the response, not the pageNo argument:
                    // currentPage 1 replaces the list through showCards, while 2 or more appends
                    // through appendCards.
                    if (data.getCurrentPage() > 1){
                        mView.appendCards(data);
                    }else {
                        mView.showCards(data);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null){
                    // Clearing the flag makes the next request show the loading layout again.
                    loaded = false;
                    // The error text is passed as an empty string; code and msg are not shown.
                    mView.showErrorLayout(true, "");
                    mView.showEmpty();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
