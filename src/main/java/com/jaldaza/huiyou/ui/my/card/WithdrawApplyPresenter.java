/*
 * Backs a withdrawal form. loadBankCardOptions fetches the user's bank cards so the user can pick
 * one, and applyWithdraw submits a withdrawal for a card id and an amount. Both methods wrap a
 * single API call in the same way. They call showLoading first, then a success callback,
 * showShortToast with the server message on failure, and dismissLoading in onComplete. The user id
 * is read from UserPrefs on each call rather than kept in the presenter.
 */
package com.jaldaza.huiyou.ui.my.card;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.BankCardBean;
import com.jaldaza.huiyou.ui.UiCallbacks.BankCardListView;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

import java.util.List;

public class WithdrawApplyPresenter extends BasePresenter<BankCardListView> {

    public WithdrawApplyPresenter(Context context, BankCardListView view) {
        super(context, view);
    }

    /**
     * Makes the same getBankCards request as the bank card screen, but reports the list to a
     * BankCardListView.
     */
    public void loadBankCardOptions() {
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
     * bid and amount are forwarded unchanged, with no range or positivity check here.
     */
    public void applyWithdraw(int bid, double amount) {
        if (mView != null)mView.showLoading();
        int uid = UserPrefs.getUserId(mContext);
        addApiCallback(ApiClient.getInstance().applyWithdraw(uid, bid, amount), new ResultCallback<Float>() {

            @Override
            public void onSuccess(Float data) {
                // The Float reply is unboxed with floatValue, so this path needs a non-null
                // result.
                if (mView != null)mView.showAmount(data.floatValue());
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
