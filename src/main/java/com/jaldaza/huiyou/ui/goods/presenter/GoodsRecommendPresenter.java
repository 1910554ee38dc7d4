/*
 * Pages through "WNTJ" recommended goods, 20 at a time. The loaded flag keeps the loading layout
 * to the time before the first success and is cleared on failure, so a retry shows it again. The
 * view either gets a fresh first page or an extra page plus a flag telling whether more remain.
 */
package com.jaldaza.huiyou.ui.goods.presenter;

import android.content.Context;

import com.jaldaza.huiyou.bean.GoodsRecommendListBean;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

public class GoodsRecommendPresenter extends BasePresenter<UiCallbacks.RecommendGoodsView> {

    private boolean loaded;

    public GoodsRecommendPresenter(Context context, UiCallbacks.RecommendGoodsView view) {
        super(context, view);
    }

    public void loadRecommend(int pageNo) {
        if (mView != null && !loaded) {
            mView.showLoadingLayout(true);
        }
        addApiCallback(HuiyouApi.getInstance().getRecommendGoods("WNTJ", pageNo, 20), new ResultCallback<GoodsRecommendListBean>() {
            @Override
            public void onSuccess(GoodsRecommendListBean data) {
                if (mView != null) {
                    loaded = true;
                    mView.showLoadingLayout(false);
                    // Page 1 replaces the list. Later pages are appended with a flag telling
                    // whether more pages follow.
                    if (data.getCurrentPage() > 1) {
                        // Example: pageSize 20 on currentPage 2 gives 40 loaded. With total 45,
                        // more remain and showRecommendPage gets true. With total 40, it gets
                        // false.
                        int loadedCount = data.getPageSize() * data.getCurrentPage();
                        boolean isLast = (loadedCount == 0 || loadedCount >= data.getTotal())? true : false;
                        mView.showRecommendPage(data, !isLast);
                    } else {
                        mView.showRecommend(data);
                    }
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                if (mView != null) {
                    loaded = false;
                    // The error layout gets an empty message, not msg. The shown recommendations
                    // are then cleared so no earlier pages remain on screen.
                    mView.showErrorLayout(true, "");
                    mView.clearRecommend();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
