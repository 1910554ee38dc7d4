/*
 * Fetches one page of the stored user's coin records for an ItemEditView, using the same flow as
 * the cash records. Pages after the first are appended with updateItem, and the first page
 * replaces the list with showItem. A loaded flag suppresses the full-screen loading layout once
 * any page has succeeded. On failure the flag is cleared, and the view shows its error layout and
 * its empty state.
 */
package com.jaldaza.huiyou.ui.my.card;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.CashOrCoinListBean;
import com.jaldaza.huiyou.ui.UiCallbacks.ItemEditView;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

public class CoinRecordPresenter extends BasePresenter<ItemEditView<CashOrCoinListBean>> {

    /**
     * Starts false. It becomes true on success and false on failure, and it only gates the
     * showLoadingLayout(true) call at the start of a load.
     */
    private boolean loaded = false;
    public CoinRecordPresenter(Context context, ItemEditView<CashOrCoinListBean> view) {
        super(context, view);
    }

    public void loadCoinRecords(int currentPage, int showCount) {
        if (mView != null && !loaded) mView.showLoadingLayout(true);
        int uid = UserPrefs.getUserId(mContext);
        addApiCallback(ApiClient.getInstance().getCoinRecords(uid, currentPage, showCount), new ResultCallback<CashOrCoinListBean>() {

            @Override
            public void onSuccess(CashOrCoinListBean data) {
                if (mView != null) {
                    loaded = true;
                    mView.showLoadingLayout(false);
                    // Decided by the server-reported page, so a reply with currentPage 3 is
                    // appended even if page 1 was never shown.
                    if (data.getCurrentPage() > 1) {
                        mView.updateItem(data);
                    } else {
                        mView.showItem(data);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (mView != null) {
                    loaded = false;
                    mView.showErrorLayout(true, "");
                    mView.showEmpty();
                }
            }

            // Left empty because the loading layout is already hidden in onSuccess and replaced by
            // the error layout in onFailure.
            @Override
            public void onComplete() {

            }
        });
    }
}
