/*
 * Lists the stored user's bank cards, marks one as the default, or unbinds one, and reports each
 * result to a BankCardView. All three methods follow the same sequence. They call showLoading,
 * make one ApiClient call registered through addApiCallback, and then call a view method on
 * success. On failure they call showShortToast with the server message, and onComplete calls
 * dismissLoading. Nothing is cached between calls, and the user id is read fresh from UserPrefs
 * each time.
 */
package com.jaldaza.huiyou.ui.my.card;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.BankCardBean;
import com.jaldaza.huiyou.ui.UiCallbacks.BankCardView;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

import java.util.List;

public class BankCardPresenter2 extends BasePresenter<BankCardView> {

    public BankCardPresenter2(Context context, BankCardView view) {
        super(context, view);
    }

    /**
     * Fetches every card for the current user and hands the list to showBankCards exactly as
     * received, with no filtering or sorting here.
     */
    public void loadBankCards() {
        if (mView != null)mView.showLoading();
        int uid = UserPrefs.getUserId(mContext);
        addApiCallback(ApiClient.getInstance().getBankCards(uid), new ResultCallback<List<BankCardBean>>() {

            @Override
            public void onSuccess(List<BankCardBean> data) {
                if (mView != null)mView.showBankCards(data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (mView != null)mView.showShortToast(errMsg);
            }

            @Override
            public void onComplete() {
                if (mView != null)mView.dismissLoading();
            }
        });
    }

    /**
     * A null card is ignored with no view call at all, so no loading indicator appears. Otherwise
     * the card id and user id are sent to setDefaultBankCard with the fixed third argument 1.
     */
    public void setDefaultCard(BankCardBean card) {
        if (card != null) {
            if (mView != null)mView.showLoading();
            int uid = UserPrefs.getUserId(mContext);
            addApiCallback(ApiClient.getInstance().setDefaultBankCard(card.getId(), uid, 1), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    // Success only calls showDefaultCardSet; the card list is not reloaded here.
                    if (mView != null)mView.showDefaultCardSet();
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (mView != null)mView.showShortToast(errMsg);
                }

                @Override
                public void onComplete() {
                    if (mView != null)mView.dismissLoading();
                }
            });
        }
    }

    /**
     * Uses the same null guard as setDefaultCard. unbindBankCard receives the card id, the user id
     * and the fixed third argument 0.
     */
    public void unbindCard(BankCardBean card) {
        if (card != null) {
            if (mView != null)mView.showLoading();
            int uid = UserPrefs.getUserId(mContext);
            addApiCallback(ApiClient.getInstance().unbindBankCard(card.getId(), uid, 0), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    // Success calls showCardUnbound and does not reload the remaining cards.
                    if (mView != null)mView.showCardUnbound();
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (mView != null)mView.showShortToast(errMsg);
                }

                @Override
                public void onComplete() {
                    if (mView != null)mView.dismissLoading();
                }
            });
        }
    }
}
