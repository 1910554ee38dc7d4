/*
 * Receives a request's data, or a failure status and message, then completion.
 */
package com.obnolix.common.network;

public interface ResultCallback<T> {

    void onSuccess(T model);

    void onFailure(int status, String message);

    void onComplete();
}
