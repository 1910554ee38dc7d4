/*
 * Fetches the goods list matching a name through ApiClient and hands a successful result to the
 * view's showGoods, without showing any loading indicator.
 */
package com.jaldaza.huiyou.ui.cart.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

import java.util.List;

public class GoodsListPresenter extends BasePresenter<UiCallbacks.GoodsListView> {

    public GoodsListPresenter(Context context, UiCallbacks.GoodsListView view) {
        super(context, view);
    }

    /**
     * goodsName is passed to getGoodsList unchanged. Each call starts its own request through
     * addApiCallback, and the list reaches the view only while the view is attached.
     */
    public void loadGoodsList(String goodsName) {
        addApiCallback(
                ApiClient.getInstance().getGoodsList(goodsName),
                new ResultCallback<List<GoodsBean>>() {
                    @Override
                    public void onSuccess(List<GoodsBean> goodsBeans) {
                        if (mView != null) {
                            mView.showGoods(goodsBeans);
                        }
                    }

                    @Override
                    public void onFailure(int code, String desc) {
                        if (mView != null) {
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

}
