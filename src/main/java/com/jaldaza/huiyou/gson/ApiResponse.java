/*
 * Gson-mapped server reply: a success flag, an error_code and a typed data payload.
 */
package com.jaldaza.huiyou.gson;

public class ApiResponse<T> {
    //是否成功
    public boolean success;

    //服务器返回的错误码
    @com.google.gson.annotations.SerializedName(value = "error_code")
    public int errorCode;

    //服务器返回的结果集
    public T data;
}
