package com.jaldaza.huiyou.ui.cart.presenter;

import android.content.Context;

import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.ui.ToastUtil;

/**
 * Presenter for the payment-request flow. Raw response strings go to showNickname for detail,
 * params and cancel, and to showNicknameResult for status and confirm.
 */
public class PayRequestPresenter extends BasePresenter<UiCallbacks.NicknameView> {

    public PayRequestPresenter(Context context, UiCallbacks.NicknameView view) {
        super(context, view);
    }

    /**
     * sessionId selects the order for detail and status. The later calls use the int orderId
     * instead.
     */
    public void getOrderDetail(String sessionId) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().getAlipayOrderSign(sessionId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderDetail) {
                if (mView != null) {
                    mView.showNickname(orderDetail);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                // This toast does not depend on mView; it needs only mContext.
                ToastUtil.showTextShort(desc, mContext);
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });
    }

    public void getOrderStatus(String sessionId) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().getWechatOrderSign(sessionId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderDetail) {
                if (mView != null) {
                    mView.showNicknameResult(orderDetail);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                ToastUtil.showTextShort(desc, mContext);
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });
    }

    /**
     * Shares showNickname with getOrderDetail and cancelOrder. The string alone has to carry what
     * the view needs to act on.
     */
    public void getPayParams(int orderId) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().getAlipayRechargeSign(orderId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderDetail) {
                if (mView != null) {
                    mView.showNickname(orderDetail);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                ToastUtil.showTextShort(desc, mContext);
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });
    }

    public void getPayStatus(int orderId) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().getWechatRechargeSign(orderId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderDetail) {
                if (mView != null) {
                    mView.showNicknameResult(orderDetail);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                ToastUtil.showTextShort(desc, mContext);
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });
    }

    /**
     * The cancel result goes to showNickname, like the detail and params responses.
     */
    public void cancelOrder(int orderId) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().getAlipayPrizeSign(orderId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderDetail) {
                if (mView != null) {
                    mView.showNickname(orderDetail);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                ToastUtil.showTextShort(desc, mContext);
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });
    }

    /**
     * The confirm result goes to showNicknameResult, like the status responses.
     */
    public void confirmPayment(int orderId) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().getWechatPrizeSign(orderId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderDetail) {
                if (mView != null) {
                    mView.showNicknameResult(orderDetail);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                ToastUtil.showTextShort(desc, mContext);
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });
    }

    /**
     * Sends the payAli request with no arguments and no loading indicator. Success shows the empty
     * state.
     */
    public void requestAliPay() {
        addApiCallback(ApiClient.getInstance().payAli(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (mView != null) {
                    mView.showEmpty();
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                // Failures are logged under their own event name before the toast.
                AnalyticsHolder.getInstance().trackEvent("pay_request_ali_failure", desc);
                ToastUtil.showTextShort(desc, mContext);
            }

            // Nothing to dismiss, because no loading indicator was shown.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as requestAliPay, for the payWx request.
     */
    public void requestWxPay() {
        addApiCallback(ApiClient.getInstance().payWx(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (mView != null) {
                    mView.showEmpty();
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                // Uses a separate event name, so failures of the two pay paths can be told apart.
                AnalyticsHolder.getInstance().trackEvent("pay_request_wx_failure", desc);
                ToastUtil.showTextShort(desc, mContext);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
