/*
 * Sends the requests of the after-sales apply screen: submitApply serializes the form fields into
 * a JSON body for the refund endpoint, and uploadImages sends picture files as a multipart map.
 * Both show a loading indicator first and dismiss it in onComplete, report success to the view,
 * and show the server's message as a toast on failure. Every view call checks mView for null, so
 * nothing is called on the view once it is null.
 */
package com.jaldaza.huiyou.ui.afterSales.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AfterSalesApplyPresenter extends BasePresenter<UiCallbacks.PayCountView>
{
    public AfterSalesApplyPresenter(Context context, UiCallbacks.PayCountView view)
    {
        super(context, view);
    }

    /**
     * refundAmount goes out as a string; productInfoJson and certificateJson are put as string
     * values, so they appear escaped inside the body rather than as nested JSON objects.
     */
    public void submitApply(String orderNo, int type, String refundAmount, int returnType,
                            String description, String refundReason, String productInfoJson,
                            String certificateJson)
    {
        if (mView != null)
        {
            mView.showLoading();
        }
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null string argument leaves that
        // field out of the body.
        try
        {
            json.put("orderNo", orderNo);
            json.put("type", type);
            json.put("refundAmount", refundAmount);
            json.put("returnType", returnType);
            json.put("description", description);
            json.put("refundReason", refundReason);
            json.put("productInfoJson", productInfoJson);
            json.put("certificateJson", certificateJson);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The request body is sent with the application/json media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        addApiCallback(HuiyouApi.getInstance().applyRefund(body),
                new ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer applyId)
                    {
                        if (mView != null)
                        {
                            // The Integer returned by the server is passed to showApplySuccess.
                            mView.showApplySuccess(applyId);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg)
                    {
                        if (mView != null)
                        {
                            mView.showShortToast(errorMsg);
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
     * Null entries are skipped; an empty list still sends a request with no picture parts.
     */
    public void uploadImages(@NonNull List<File> photoFiles)
    {
        if (mView != null)
        {
            mView.showLoading();
        }
        Map<String, RequestBody> params = new HashMap<>();
        for (File file : photoFiles)
        {
            if (file != null)
            {
                // The key carries the file name into the multipart part header
                params.put("picture\"; filename=\"" + file.getName(),
                        RequestBody.create(MediaType.parse("image/png"), file));
            }
        }
        addApiCallback(HuiyouApi.getInstance().uploadPictures("mobile", params),
                new ResultCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> pics)
                    {
                        if (mView != null)
                        {
                            // The returned strings are handed to showUploadedImages in the order the
                            // server sent them.
                            mView.showUploadedImages(pics);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg)
                    {
                        if (mView != null)
                        {
                            mView.showShortToast(errorMsg);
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

}
