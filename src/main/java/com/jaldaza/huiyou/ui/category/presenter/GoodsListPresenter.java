/*
 * Loads one page of goods, filtered by an optional category and keyword and sorted by time, sales
 * or price, and shows it through the search view. A single shared callback uses the page number in
 * the reply to decide between replacing and appending. A loaded flag keeps the full loading layout
 * from reappearing once a page has been shown.
 */
package com.jaldaza.huiyou.ui.category.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiManager;
import com.jaldaza.huiyou.bean.GoodsListBean;
import com.jaldaza.huiyou.bean.SortBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

public class GoodsListPresenter extends BasePresenter<UiCallbacks.GoodsSearchView> {

    public GoodsListPresenter(Context context, UiCallbacks.GoodsSearchView view) {
        super(context, view);
    }

    /**
     * Set by a successful page and cleared on failure, so the loading layout appears only until
     * something has loaded; e.g. requesting page 2 after page 1 loaded shows no loading layout.
     */
    private boolean loaded = false;
    private ResultCallback listCallback = new ResultCallback<GoodsListBean>() {
        @Override
        public void onSuccess(GoodsListBean result) {
            if (mView != null) {
                loaded = true;
                mView.showLoadingLayout(false);
                // Pages after the first are appended. Page 1, from a refresh or a new sort,
                // replaces the list.
                if (result.getCurrentPage() > 1) {
                    mView.appendResults(result);
                } else {
                    mView.showResults(result);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            if (mView != null) {
                loaded = false;
                // A failure triggers both the error layout and showEmpty, and it resets loaded so
                // the next request shows the loading layout again.
                mView.showErrorLayout(true, "");
                mView.showEmpty();
            }
        }

        @Override
        public void onComplete() {

        }
    };

    public void loadGoods(int categoryId,
                          String keyword,
                          int currentPage,
                          int pageSize,
                          SortBean sortBean) {
        // A category id of 0 means no category filter
        Integer cid = null;
        if (categoryId != 0) {
            cid = categoryId;
        }
        if (mView != null && !loaded) {
            mView.showLoadingLayout(true);
        }
        // sortBean must be non-null, since it is read unconditionally. Time order wins over sold
        // order. Price order is the fallback whenever neither is set, so a sortBean with no flag
        // set still sorts by price.
        if (sortBean.isTimeOrder()) {
            addApiCallback(ApiManager.getInstance().getGoodsByTime(cid,
                    keyword,
                    currentPage,
                    pageSize,
                    sortBean.getTimeOrder()),
                    listCallback);
        } else if (sortBean.isSoldOrder()) {
            addApiCallback(ApiManager.getInstance().getGoodsBySold(cid,
                    keyword,
                    currentPage,
                    pageSize,
                    sortBean.getSoldOrder()),
                    listCallback);
        } else {
            addApiCallback(ApiManager.getInstance().getGoodsByPrice(cid,
                    keyword,
                    currentPage,
                    pageSize,
                    sortBean.getPriceOrder()),
                    listCallback);
        }
    }
}
