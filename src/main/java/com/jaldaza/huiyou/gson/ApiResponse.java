package com.jaldaza.huiyou.gson;

/**
 * An older success/error_code envelope; the server answers with BaseResponse, so nothing reads this.
 */
public class ApiResponse<T> {
    //是否成功
    public boolean success;

    //服务器返回的错误码
    @com.google.gson.annotations.SerializedName(value = "error_code")
    public int errorCode;

    //服务器返回的结果集
    public T data;
}
