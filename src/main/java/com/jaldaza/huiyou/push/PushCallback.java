/*
 * Receives either the string result or the failure message of an asynchronous push operation.
 */
package com.jaldaza.huiyou.push;

public interface PushCallback {

    public void onSuccess(String data);

    public void onFailure(String msg);

}
