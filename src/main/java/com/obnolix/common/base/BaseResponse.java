/*
 * Wraps a reply's code, desc and data, with Lombok @Data generating the accessors, equals,
 * hashCode and toString. isSuccess compares code with ResponseObserver.CODE_SUCCESS.
 */
package com.obnolix.common.base;

import com.obnolix.common.network.ResponseObserver;

import lombok.Data;

/**
 * Envelope of every server reply: {"code":0,"desc":"...","data":...}. Success is code 0, so a
 * response built locally with setCode(0) counts as success too.
 */
@Data
public class BaseResponse<T> {

    private int code;
    private String desc;
    private T data;

    public boolean isSuccess() {
        return code == ResponseObserver.CODE_SUCCESS;
    }
}
