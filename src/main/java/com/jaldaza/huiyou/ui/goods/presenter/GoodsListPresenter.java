/*
 * Loads one 20-item page of goods for a category and tells the view whether to replace its list or
 * append to it. Every call shows the loading layout first. A failure empties the view and shows
 * the error layout with the server message.
 */
package com.jaldaza.huiyou.ui.goods.presenter;

import android.content.Context;

import com.jaldaza.huiyou.bean.GoodsListBean;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

public class GoodsListPresenter extends BasePresenter<UiCallbacks.GoodsPageView> {

    public GoodsListPresenter(Context context, UiCallbacks.GoodsPageView view) {
        super(context, view);
    }

    public void loadGoodsList(String cat, int pageNo) {
        if (mView != null) {
            mView.showLoadingLayout(true);
        }
        addApiCallback(HuiyouApi.getInstance().getGoodsList(cat, pageNo, 20), new ResultCallback<GoodsListBean>() {
            @Override
            public void onSuccess(GoodsListBean data) {
                if (mView != null) {
                    mView.showLoadingLayout(false);
                    // The response's currentPage decides, not the requested pageNo. Page 1 or
                    // lower replaces the list, and any later page is appended.
                    if (data.getCurrentPage() > 1) {
                        mView.appendGoods(data);
                    } else {
                        mView.showGoods(data);
                    }
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                if (mView != null) {
                    mView.showEmpty();
                    mView.showErrorLayout(true, msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
