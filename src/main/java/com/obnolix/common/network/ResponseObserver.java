/*
 * Connects an RxJava Observer to a ResultCallback for responses already parsed into BaseResponse.
 * Each item is checked with isSuccess. On success its data goes to onSuccess and then onComplete;
 * on failure an ApiException goes through onError. onError turns HTTP errors, server codes and
 * other throwables into callback calls, an event or a broadcast, then calls onComplete, except for
 * the finish-all-and-exit code.
 */
package com.obnolix.common.network;

import io.reactivex.Observer;

import android.content.Context;
import android.content.Intent;

import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.event.Priority;

import retrofit2.HttpException;

public class ResponseObserver<T> implements Observer {

    private ResultCallback<T> callback;
    private io.reactivex.disposables.Disposable subscription;
    private Context context;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_LOGOUT_EVENT = 9999;
    public static final int CODE_FINISH_ALL_ACTIVITIES = 501;
    public static final int CODE_FINISH_ALL_ACTIVITIES_EXIT = 502;
    public static final int CODE_SESSION_EXPIRED = 1021;

    public ResponseObserver(Context context, ResultCallback<T> callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        subscription = d;
    }

    public io.reactivex.disposables.Disposable getSubscription() {
        return subscription;
    }

    @Override
    public void onNext(Object s) {
        // Each item must be a BaseResponse, or this cast throws ClassCastException.
        handleResponse((BaseResponse) s);
    }

    public void handleResponse(BaseResponse<T> response) {
        if (response.isSuccess()) {
            callback.onSuccess(response.getData());
            callback.onComplete();
        } else {
            onError(new ApiException(response.getCode(), response.getDesc()));
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            int statusCode = exception.code();
            String errorMsg = exception.getMessage();
            // Only statuses 505 to 599 get the fixed message. For example, 503 keeps the
            // exception's own message, while 550 is replaced.
            if (statusCode > 504 && statusCode < 600) {
                errorMsg = "网络不给力";
            }
            callback.onFailure(statusCode, errorMsg);
        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            // The logout code posts a LOGOUT event and the finish-all code sends the finish-all
            // broadcast. Neither calls onFailure, so the callback sees only onComplete. Any other
            // code goes to onFailure with the server's code and description.
            switch (exception.getCode()) {
                case CODE_LOGOUT_EVENT:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Priority(Priority.LOGOUT));

                    break;
                case CODE_FINISH_ALL_ACTIVITIES:
                    Intent intent = new Intent("android.intent.action.FINISH_ALL_ACTIVITY_BROADCAST");
                    context.sendBroadcast(intent);
                    break;
                case CODE_FINISH_ALL_ACTIVITIES_EXIT:
                    // 此处直接返回，不回调onComplete
                    Intent intent2 = new Intent("android.intent.action.FINISH_ALL_ACTIVITY_BROADCAST");
                    context.sendBroadcast(intent2);
                    return;
                default:
                    callback.onFailure(exception.getCode(), exception.getDesc());
                    break;
            }
        } else {
            // Any other throwable, such as a connection error, reports status 0.
            callback.onFailure(0, "请检查网络");
        }
        callback.onComplete();
    }

    @Override
    public void onComplete() {
        // handleResponse and onError have already called callback.onComplete.
    }
}
