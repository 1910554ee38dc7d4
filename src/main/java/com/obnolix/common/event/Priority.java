package com.obnolix.common.event;

/**
 * value is public and mutable, and is not limited to these constants.
 */
public class Priority {
    public static int LOGOUT = 1;

    public static int LOGIN_SUCCESS = 2;

    public static int WECHAT_AUTHORIZED = 3;

    public int value;

    public Priority(int value) {
        this.value = value;
    }
}
