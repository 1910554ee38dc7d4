/*
 * Manages the user's sale accounts, which carry alipay name and number fields, through a
 * SaleAccountView. It can list the accounts, add or update one, and query a balance for a given
 * account. The user id comes from UserPrefs in every method except loadSaleAmount, where the
 * caller supplies it. Loading is dismissed in onComplete for the list and the balance, but only on
 * the failure path for add and update. On a successful save nothing here dismisses it. Error
 * toasts for add, update and balance go through ToastUtil and appear even when the view is null.
 */
package com.jaldaza.huiyou.ui.my.card;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.SaleAccountBean;
import com.jaldaza.huiyou.ui.UiCallbacks.SaleAccountView;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToastUtil;

import java.util.List;

public class SaleAccountPresenter extends BasePresenter<SaleAccountView> {

    public SaleAccountPresenter(Context context, SaleAccountView view) {
        super(context, view);
    }

    /**
     * The list is passed to showSaleAccounts unchanged. Failure uses the view's own
     * showShortToast, unlike the other methods here.
     */
    public void loadSaleAccounts() {
        if (mView != null) mView.showLoading();
        int uid = UserPrefs.getUserId(mContext);
        addApiCallback(ApiClient.getInstance().getSaleAccounts(uid), new ResultCallback<List<SaleAccountBean>>() {
            @Override
            public void onSuccess(List<SaleAccountBean> data) {
                if (mView != null) {
                    mView.showSaleAccounts(data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (mView != null) mView.showShortToast(errMsg);
            }

            @Override
            public void onComplete() {
                if (mView != null) mView.dismissLoading();
            }
        });
    }

    /**
     * The API takes the name before the account number, the reverse of this method's parameters.
     */
    public void addSaleAccount(String alipayNum, String alipayName) {
        if (mView != null) mView.showLoading();
        int uid = UserPrefs.getUserId(mContext);
        // The trailing 1, 1 arguments are fixed for every add.
        addApiCallback(ApiClient.getInstance().addSaleAccount(uid, alipayName, alipayNum, 1, 1), new ResultCallback<Integer>() {

            // The server's Integer reply goes straight to showAccountSaved. Loading is not
            // dismissed on this path, because onComplete is empty.
            @Override
            public void onSuccess(Integer data) {
                if (mView != null) {
                    mView.showAccountSaved(data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (mView != null) {
                    mView.dismissLoading();
                }
                // Sits outside the null check, so the message is still toasted after the view has
                // been detached.
                ToastUtil.showTextShort(errMsg, mContext);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The view's showAccountSaved receives the alipayId that was passed in, not the server's
     * String reply.
     */
    public void updateSaleAccount(final int alipayId, String alipayNum, String alipayName) {
        if (mView != null) mView.showLoading();
        int uid = UserPrefs.getUserId(mContext);
        // Like the add call, it passes name before number and ends with the fixed arguments 1, 1.
        addApiCallback(ApiClient.getInstance().updateSaleAccount(uid, alipayId, alipayName, alipayNum, 1, 1), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (mView != null) {
                    mView.showAccountSaved(alipayId);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (mView != null) {
                    mView.dismissLoading();
                }
                ToastUtil.showTextShort(errMsg, mContext);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The == 0 comparison unboxes alipayId, so the argument must not be null. The method never
     * calls showLoading, but onComplete still calls dismissLoading.
     */
    public void loadSaleAmount(int uid, Integer alipayId, String alipayNum, int type) {
        // An id of 0 is sent as no account
        Integer aid = alipayId == 0 ? null : alipayId;

        // The account id, the account number, a fixed 2 and the caller's type are forwarded. The
        // Double reply is passed to showBalance.
        addApiCallback(ApiClient.getInstance().getSaleAmount(uid, aid, alipayNum, 2, type), new ResultCallback<Double>() {
            @Override
            public void onSuccess(Double data) {
                if (mView != null) {
                    mView.showBalance(data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Shown without checking mView, and loading is still dismissed afterwards in
                // onComplete.
                ToastUtil.showTextShort(errMsg, mContext);
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });

    }
}
