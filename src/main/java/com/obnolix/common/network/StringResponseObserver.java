/*
 * Connects an RxJava Observer to a ResultCallback for raw JSON string responses. handleResponse
 * parses each string with Gson into a BaseResponse only to test isSuccess. On success, the
 * unparsed string itself goes to onSuccess; otherwise an ApiException goes through onError.
 * onError sorts HTTP errors, common network exceptions and server codes into callback calls or a
 * finish-all broadcast, and ends with callback.onComplete in every branch.
 */
package com.obnolix.common.network;

import io.reactivex.Observer;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.obnolix.common.base.BaseResponse;

import retrofit2.HttpException;

import java.io.EOFException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public class StringResponseObserver implements Observer {

    private ResultCallback<String> callback;
    private io.reactivex.disposables.Disposable subscription;
    private Context context;
    public static final int STATUS_OK = 200;
    public static final int STATUS_FINISH_ALL_ACTIVITIES = 501;
    public static final int STATUS_FINISH_ALL_ACTIVITIES_EXIT = 502;

    public StringResponseObserver(Context context, ResultCallback<String> callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        subscription = d;
    }

    @Override
    public void onNext(Object s) {
        handleResponse((String) s);
    }

    public void handleResponse(String response) {
        // Parsed with the raw BaseResponse class, so only the status fields are used here; the
        // caller still receives the full string.
        BaseResponse apiResponse = new Gson().fromJson(response, BaseResponse.class);
        if (apiResponse.isSuccess()) {

            // Each request ends with one callback.onComplete: here after success, at the end of
            // onError after a failure.
            callback.onSuccess(response);
            callback.onComplete();

        } else {
            onError(new ApiException(apiResponse.getCode(), apiResponse.getDesc()));
        }
    }

    public io.reactivex.disposables.Disposable getSubscription() {
        return subscription;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            int statusCode = exception.code();
            String errorMsg = exception.getMessage();
            // Same range as in the typed observer. Statuses 505 to 599 get the fixed message,
            // while 504, for example, keeps the exception's message.
            if (statusCode > 504 && statusCode < 600) {
                errorMsg = "网络不给力";
            }
            callback.onFailure(statusCode, errorMsg);
        } else if (e instanceof UnknownHostException) {//DNS错误
            callback.onFailure(0, "请检查网络");

        } else if (e instanceof SocketException) {
            callback.onFailure(0, "请检查网络");

        } else if (e instanceof SocketTimeoutException) { // 当连接超时和网络不稳定时
            callback.onFailure(0, "请检查网络");

        } else if (e instanceof HttpRetryException) {
            callback.onFailure(0, "请检查网络");

        } else if (e instanceof MalformedURLException) {     //请求的URL无效
            callback.onFailure(0, "请检查网络");

        } else if (e instanceof UnknownServiceException) {
            callback.onFailure(0, "请检查网络");

        } else if (e instanceof EOFException) {                  //在读取连接输入流是，遇到异常流结尾
            callback.onFailure(0, "请检查网络");

        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            // Both finish-all codes only send the broadcast and then fall through to onComplete,
            // and there is no logout case here. For these codes the callback gets no onFailure.
            switch (exception.getCode()) {
                case STATUS_FINISH_ALL_ACTIVITIES:
                    Intent intent = new Intent("android.intent.action.FINISH_ALL_ACTIVITY_BROADCAST");
                    context.sendBroadcast(intent);
                    break;
                case STATUS_FINISH_ALL_ACTIVITIES_EXIT:
                    Intent intent2 = new Intent("android.intent.action.FINISH_ALL_ACTIVITY_BROADCAST");
                    context.sendBroadcast(intent2);
                    break;
                default:
                    callback.onFailure(exception.getCode(), exception.getDesc());
                    break;
            }
        } else {
            callback.onFailure(0, "请检查网络");
        }
        // Every branch reaches this line, so a failed request ends with onComplete even when no
        // onFailure was sent.
        callback.onComplete();
    }

    @Override
    public void onComplete() {
        // handleResponse and onError have already called callback.onComplete.
    }
}
