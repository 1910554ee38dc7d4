/*
 * Runs the order-detail screen's server calls: loading one order's details, cancelling it,
 * confirming receipt and buying it again. Each request is registered through the base presenter's
 * addApiCallback. The detail load uses the full-screen loading and error layouts. The three
 * actions use a blocking loading indicator that is dismissed in onComplete rather than in each
 * outcome branch, and their failures show the server's message as a short toast.
 */
package com.jaldaza.huiyou.ui.order.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.BuyAgainBean;
import com.jaldaza.huiyou.bean.OrderDetailsBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.ui.ToastUtil;

public class OrderDetailPresenter extends BasePresenter<UiCallbacks.OrderDetailsView> {

    public OrderDetailPresenter(Context context, UiCallbacks.OrderDetailsView view) {
        super(context, view);
    }

    public void loadOrderDetail(String orderId) {
        if (mView != null) {
            mView.showLoadingLayout(true);
        }
        addApiCallback(ApiClient.getInstance().getOrderDetail(orderId), new ResultCallback<OrderDetailsBean>() {
            @Override
            public void onSuccess(OrderDetailsBean orderDetailsBean) {
                if (mView != null) {
                    mView.showLoadingLayout(false);
                    mView.showDetail(orderDetailsBean);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mView != null) {
                    // The error layout receives an empty message, and the server's code and
                    // message are dropped.
                    mView.showErrorLayout(true,"");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the chosen cancel reason with the order id. Success tells the view the order is
     * cancelled, while failure only toasts the server message and leaves the shown order
     * unchanged.
     */
    public void cancelOrder(String orderId, String cancelReason) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().cancelOrder(orderId, cancelReason), new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (mView != null) {
                    mView.showOrderCancelled();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mView != null) {
                    // The toast only needs mContext, but here it is still gated on the view being
                    // non-null.
                    ToastUtil.showTextShort(message, mContext);
                }
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });
    }

    public void confirmReceipt(String orderId) {
        if (mView != null) {
            mView.showLoading();
        }
        // The response carries no body (Void), so success is signalled only by onSuccess being
        // called.
        addApiCallback(ApiClient.getInstance().confirmReceipt(orderId), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (mView != null) {
                    mView.showReceiptConfirmed();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mView != null) {
                    ToastUtil.showTextShort(message, mContext);
                }
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });
    }

    public void buyAgain(String orderId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Asks the server to reorder the same items; the view receives only the flag from the
        // response.
        addApiCallback(ApiClient.getInstance().buyAgain(orderId), new ResultCallback<BuyAgainBean>() {
            @Override
            public void onSuccess(BuyAgainBean buyAgainBean) {
                // A null result skips the view update, but the loading indicator is still
                // dismissed in onComplete.
                if (mView != null && buyAgainBean != null) {
                    mView.showBuyAgainResult(buyAgainBean.getFlag());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Unlike the other failure branches, this toast is shown without checking mView.
                ToastUtil.showTextShort(message, mContext);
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
