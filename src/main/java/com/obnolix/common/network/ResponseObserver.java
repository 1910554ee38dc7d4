package com.obnolix.common.network;

import a.a.ai;

import android.content.Context;
import android.content.Intent;

import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.event.Priority;

import g.h_2;

/**
 * Sends a parsed BaseResponse to the callback. A non-success result becomes an ApiException and
 * goes through the same error path as a stream error.
 */
public class ResponseObserver<T> implements ai {

    private ResultCallback<T> callback;
    private a.a.c.c_2 subscription;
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
    public void a(a.a.c.c_2 d) {
        subscription = d;
    }

    public a.a.c.c_2 getSubscription() {
        return subscription;
    }

    @Override
    public void a_(Object s) {
        handleResponse((BaseResponse) s);
    }

    public void handleResponse(BaseResponse<T> response) {
        if (response.isSuccess()) {
            callback.onSuccess(response.getData());
            callback.onComplete();
        } else {
            // Routes to the error handler so business failures get the same code switch and the
            // final onComplete.
            a(new ApiException(response.getCode(), response.getDesc()));
        }
    }

    @Override
    public void a(Throwable e) {
        e.printStackTrace();
        if (e instanceof h_2) {
            h_2 exception = (h_2) e;
            int statusCode = exception.a();
            String errorMsg = exception.getMessage();
            // Statuses 505 to 599 replace the server message with a fixed text. Statuses 500 to
            // 504 keep their own message.
            if (statusCode > 504 && statusCode < 600) {
                errorMsg = "网络不给力";
            }
            callback.onFailure(statusCode, errorMsg);
        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            switch (exception.getCode()) {
                // The logout code posts an event instead of calling onFailure. onComplete still
                // runs below.
                case CODE_LOGOUT_EVENT:
                    org.greenrobot.eventbus.c_2.a().d(new Priority(Priority.LEVEL_ONE));

                    break;
                // Codes 501 and 502 only broadcast and never reach onFailure.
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
            // Any other throwable is reported with status 0.
            callback.onFailure(0, "请检查网络");
        }
        callback.onComplete();
    }

    @Override
    public void e_() {
        callback.onComplete();
    }
}
