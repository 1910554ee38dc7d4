package com.obnolix.common.ui;

import java.util.regex.Pattern;

/**
 * 号码与数字格式校验
 */
public class PhoneUtils2 {
    private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");
    private static final Pattern FLOAT = Pattern.compile("[-+]?\\d+(\\.\\d+)?");
    private static final Pattern NUMERIC = Pattern.compile("\\d+");
    // 中国大陆手机号：11位，1开头，第二位3-9
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * 是否整数，可带正负号，例如 "-12"
     */
    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str).matches();
    }

    /**
     * 是否整数或小数，可带正负号，例如 "3.5"
     */
    public static boolean isFloat(String str) {
        return str != null && FLOAT.matcher(str).matches();
    }

    /**
     * 是否全为数字，例如 "250"；空串不算
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 是否手机号，例如 "13800138000"
     */
    public static boolean isPhoneNumber(CharSequence phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
