/*
 * Drives the after-sales detail screen with three independent requests: loading an application's
 * details, cancelling it, and submitting return-shipment logistics. loadDetails uses the
 * page-level loading and error layouts. Cancel and logistics instead show a loading dialog that
 * onComplete dismisses, and on failure toast the server message through ToastUtil with the
 * presenter's context. Success is reported through separate view callbacks, and the string bodies
 * returned by cancel and logistics are not used.
 */
package com.jaldaza.huiyou.ui.afterSales.presenter;

import android.content.Context;

import com.jaldaza.huiyou.bean.AfterSalesDetailsBean;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.ui.ToastUtil;

public class AfterSalesPresenter extends BasePresenter<UiCallbacks.AfterSalesDetailView>
{
    public AfterSalesPresenter(Context context, UiCallbacks.AfterSalesDetailView view)
    {
        super(context, view);
    }

    /**
     * The loading layout is hidden only on success; on failure the error layout is shown and
     * onComplete does nothing.
     */
    public void loadDetails(int applyId)
    {
        if (mView != null)
        {
            mView.showLoadingLayout(true);
        }
        addApiCallback(HuiyouApi.getInstance().getAfterSalesDetail(applyId),
                new ResultCallback<AfterSalesDetailsBean>() {
                    @Override
                    public void onSuccess(AfterSalesDetailsBean details)
                    {
                        if (mView != null)
                        {
                            mView.showLoadingLayout(false);
                        }
                        if (mView != null)
                        {
                            mView.showDetail(details);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg)
                    {
                        if (mView != null)
                        {
                            // The error layout is shown with an empty message, not the server's
                            // errorMsg.
                            mView.showErrorLayout(true, "");
                        }
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * On success only showApplyCancelled is called; this presenter does not reload the details
     * afterwards.
     */
    public void cancelApply(int id)
    {
        if (mView != null)
        {
            mView.showLoading();
        }
        addApiCallback(HuiyouApi.getInstance().cancelAfterSales(id),
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s)
                    {
                        if (mView != null)
                        {
                            mView.showApplyCancelled();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg)
                    {
                        if (mView != null)
                        {
                            // The toast uses mContext but is still shown only while mView is not
                            // null.
                            ToastUtil.showTextShort(errorMsg, mContext);
                        }
                    }

                    @Override
                    public void onComplete()
                    {
                        if (mView != null)
                        {
                            mView.dismissLoading();
                        }
                    }
                });
    }

    /**
     * Company and number strings are passed to the API unchanged; no empty or format check is done
     * here.
     */
    public void submitLogistics(int applyId, String expressCompany, String expressNo)
    {
        if (mView != null)
        {
            mView.showLoading();
        }
        addApiCallback(HuiyouApi.getInstance().submitLogistics(applyId, expressCompany, expressNo),
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s)
                    {
                        if (mView != null)
                        {
                            // A successful logistics submit calls showLogisticsSubmitted on the
                            // view.
                            mView.showLogisticsSubmitted();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg)
                    {
                        if (mView != null)
                        {
                            // Failure is shown as a short toast with the server's message and the
                            // loading dialog is left to onComplete.
                            ToastUtil.showTextShort(errorMsg, mContext);
                        }
                    }

                    @Override
                    public void onComplete()
                    {
                        if (mView != null)
                        {
                            // Runs after success or failure alike, so the dialog opened at the
                            // start of the call is always closed here.
                            mView.dismissLoading();
                        }
                    }
                });
    }
}
