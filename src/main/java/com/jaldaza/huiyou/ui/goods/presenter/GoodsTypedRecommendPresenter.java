/*
 * Loads a page of recommended goods for a type code and page size given by the caller, where the
 * other presenters fix them at "WNTJ" and 20. There is no loading layout and no last-page
 * calculation. The response's current page alone decides whether the view replaces its list or
 * appends to it.
 */
package com.jaldaza.huiyou.ui.goods.presenter;

import android.content.Context;

import com.jaldaza.huiyou.bean.GoodsRecommendListBean;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

public class GoodsTypedRecommendPresenter extends BasePresenter<UiCallbacks.RecommendRefreshView> {

    public GoodsTypedRecommendPresenter(Context context, UiCallbacks.RecommendRefreshView view) {
        super(context, view);
    }

    public void loadRecommendPage(String type, int pageNo, int pageSize) {
        addApiCallback(HuiyouApi.getInstance().getRecommendGoods(type, pageNo, pageSize), new ResultCallback<GoodsRecommendListBean>() {
            @Override
            public void onSuccess(GoodsRecommendListBean data) {
                if (mView != null) {
                    if (data.getCurrentPage() > 1) {
                        mView.appendRecommend(data);
                    } else {
                        mView.showRecommend(data);
                    }
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                if (mView != null) {
                    // The error layout gets an empty message instead of the server's msg, and the
                    // view then switches to its empty state.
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
