/*
 * Loads the user's prize cards for a given free value through the shared API and shows them, or an
 * error layout, on a PrizeCardView. The loaded flag limits the full-screen loading layout to the
 * first load and to retries after a failure.
 */
package com.jaldaza.huiyou.ui.my.card;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiManager;
import com.jaldaza.huiyou.bean.PrizeCardBean;
import com.jaldaza.huiyou.ui.UiCallbacks.PrizeCardView;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

import java.util.List;

public class PrizeCardPresenter extends BasePresenter<PrizeCardView> {

    /**
     * Set to true after a successful load and back to false on failure; it decides whether the
     * next call shows the loading layout.
     */
    private boolean loaded = false;

    public PrizeCardPresenter(Context context, PrizeCardView view) {
        super(context, view);
    }

    /**
     * 加载获奖经历
     */
    public void loadPrizeCards(int free) {
        // A reload after a success keeps the current list on screen without the loading layout.
        if (mView != null && !loaded) {
            mView.showLoadingLayout(true);
        }
        addApiCallback(ApiManager.getApi().getPrizeCards(free), new ResultCallback<List<PrizeCardBean>>() {
            @Override
            public void onSuccess(List<PrizeCardBean> prizeCardBeen) {
                if (mView != null) {
                    // The flag is set only while a view is attached, so a result that arrives
                    // after the view is gone leaves it unchanged.
                    loaded = true;
                    mView.showLoadingLayout(false);
                    mView.showPrizeCards(prizeCardBeen);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null) {
                    // Resetting the flag makes the next attempt show the loading layout again.
                    loaded = false;
                    mView.showErrorLayout(true, "");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
