/*
 * Carries a server result code and its description as an unchecked exception, so the response
 * observers can send a failed response through their own onError.
 */
package com.obnolix.common.network;

public class ApiException extends RuntimeException {

    private int code;
    private String desc;

    public ApiException(int resultCode, String desc) {
        super(new Throwable());
        this.code = resultCode;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
