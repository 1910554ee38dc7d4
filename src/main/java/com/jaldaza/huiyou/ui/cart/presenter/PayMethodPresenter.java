/*
 * Loads what the payment screen needs: the pay methods for an amount, extra pay info for a chosen
 * method, and the payment status of an order. Each call forwards its arguments to ApiClient and
 * hands the result to a matching view method. The pay-method load uses the full-screen loading and
 * error layouts, while the other two use the loading dialog and a toast on failure.
 */
package com.jaldaza.huiyou.ui.cart.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.OtherPayInfoBean;
import com.jaldaza.huiyou.bean.PayMethodBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.ui.ToastUtil;

import java.util.List;

public class PayMethodPresenter extends BasePresenter<UiCallbacks.PayMethodView> {

    public PayMethodPresenter(Context context, UiCallbacks.PayMethodView view) {
        super(context, view);
    }

    /**
     * totalAmount is forwarded unchanged to getPayMethods. Success hides the loading layout before
     * showing the list; failure shows the error layout with an empty message; onComplete closes
     * the loading dialog as well.
     */
    public void loadPayMethods(double totalAmount) {
        if (mView != null) {
            mView.showLoadingLayout(true);
        }

        addApiCallback(
                ApiClient.getInstance().getPayMethods(totalAmount),
                new ResultCallback<List<PayMethodBean>>() {
                    @Override
                    public void onSuccess(List<PayMethodBean> beans) {
                        if (mView != null) {
                            mView.showLoadingLayout(false);
                            mView.showPayMethods(beans);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (mView != null) {
                            mView.showErrorLayout(true, "");
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mView != null) {
                            mView.dismissLoading();
                        }
                    }
                }
        );
    }

    /**
     * payType, target and payMethod are forwarded in the same order to getOtherPayInfo; the
     * failure toast appears only while the view is attached.
     */
    public void loadOtherPayInfo(int payType, String target, int payMethod) {
        if (mView != null) {
            mView.showLoading();
        }

        addApiCallback(ApiClient.getInstance().getOtherPayInfo(payType, target, payMethod),
                new ResultCallback<OtherPayInfoBean>() {
                    @Override
                    public void onSuccess(OtherPayInfoBean bean) {
                        if (mView != null) {
                            mView.showPayInfo(bean);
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
                }
        );
    }

    /**
     * Takes payMethod first but calls getPayStatus with orderId first, so the two arguments swap
     * places here. Unlike loadOtherPayInfo, the failure toast is shown even when the view is gone,
     * using the stored context.
     */
    public void loadPayStatus(int payMethod, String orderId) {
        if (mView != null) {
            mView.showLoading();
        }

        addApiCallback(
                ApiClient.getInstance().getPayStatus(orderId, payMethod),
                new ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        if (mView != null) {
                            mView.showStatus(status);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.showTextShort(message, mContext);
                    }

                    @Override
                    public void onComplete() {
                        if (mView != null) {
                            mView.dismissLoading();
                        }
                    }
                }
        );
    }

}
