/*
 * Asks the server for payment sign strings for an order, a recharge card or a prize, each through
 * Alipay or WeChat, and hands the returned string to the view; two more calls send the pay
 * requests themselves. Each sign call opens the loading dialog, leaves closing it to onComplete,
 * and toasts the failure description through the stored context even when the view is gone.
 * requestAliPay and requestWxPay open no dialog, call showEmpty on success, and log an analytics
 * event before the toast on failure.
 */
package com.jaldaza.huiyou.ui.cart.presenter;

import android.content.Context;

import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.ui.ToastUtil;

/**
 * Presenter for the payment-request flow. Raw response strings go to showNickname for the Alipay
 * signs, and to showNicknameResult for the WeChat signs.
 */
public class PayRequestPresenter extends BasePresenter<UiCallbacks.NicknameView> {

    public PayRequestPresenter(Context context, UiCallbacks.NicknameView view) {
        super(context, view);
    }

    /**
     * orderCode selects the order for the two order signs. The later calls use an int id
     * instead.
     */
    public void signOrderAliPay(String orderCode) {
        if (mView != null) {
            mView.showLoading();
        }
        // The sign string is passed through untouched; this presenter neither parses nor checks
        // it, so an empty or malformed string reaches the view as is.
        addApiCallback(ApiClient.getInstance().getAlipayOrderSign(orderCode), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderInfo) {
                if (mView != null) {
                    mView.showNickname(orderInfo);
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
     * WeChat counterpart of signOrderAliPay: it takes the same orderCode, but the sign string goes
     * to showNicknameResult.
     */
    public void signOrderWxPay(String orderCode) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().getWechatOrderSign(orderCode), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderInfo) {
                if (mView != null) {
                    mView.showNicknameResult(orderInfo);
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
     * Shares showNickname with signOrderAliPay and signPrizeAliPay. The string alone has to carry
     * what the view needs to act on.
     */
    public void signRechargeAliPay(int storeCardId) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().getAlipayRechargeSign(storeCardId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderInfo) {
                if (mView != null) {
                    mView.showNickname(orderInfo);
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
     * The card id is forwarded unchanged, and the WeChat sign goes to showNicknameResult, matching
     * signOrderWxPay.
     */
    public void signRechargeWxPay(int storeCardId) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().getWechatRechargeSign(storeCardId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderInfo) {
                if (mView != null) {
                    mView.showNicknameResult(orderInfo);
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
     * The prize's Alipay sign goes to showNickname, like the other Alipay signs.
     */
    public void signPrizeAliPay(int prizeId) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().getAlipayPrizeSign(prizeId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderInfo) {
                if (mView != null) {
                    mView.showNickname(orderInfo);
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
     * The prize's WeChat sign goes to showNicknameResult, like the other WeChat signs.
     */
    public void signPrizeWxPay(int prizeId) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().getWechatPrizeSign(prizeId), new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderInfo) {
                if (mView != null) {
                    mView.showNicknameResult(orderInfo);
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
     * Sends no order or amount from here; success carries no data (Void) and only triggers
     * showEmpty. On failure the pay_request_ali_failure event is recorded with the description
     * before the toast, whether or not the view is attached.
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
                AnalyticsHolder.getInstance().trackEvent("pay_request_ali_failure", desc);
                ToastUtil.showTextShort(desc, mContext);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as requestAliPay for WeChat, logging pay_request_wx_failure instead.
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
                AnalyticsHolder.getInstance().trackEvent("pay_request_wx_failure", desc);
                ToastUtil.showTextShort(desc, mContext);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
