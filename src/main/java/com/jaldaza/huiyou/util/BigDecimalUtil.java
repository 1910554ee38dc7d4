/*
 * Static decimal arithmetic on arbitrary objects. Each operand becomes a BigDecimal through its
 * string form, so a double such as 0.1 enters as exactly 0.1, and add(0.1, 0.2) gives 0.3. Both
 * divide forms return 0 for a zero divisor instead of throwing.
 */
package com.jaldaza.huiyou.util;

import java.math.BigDecimal;

public class BigDecimalUtil {
    /**
     * 提供（相对）精确的加法运算。
     *
     *            加数
     *            加数
     * @return 两个加数的和
     */
    public static BigDecimal add(Object a, Object b) {
        // A null operand becomes the text "null", which the BigDecimal constructor rejects with
        // NumberFormatException, as it does any other non-numeric string.
        BigDecimal b1 = new BigDecimal(String.valueOf(a));
        BigDecimal b2 = new BigDecimal(String.valueOf(b));
        return b1.add(b2);
    }

    /**
     * 提供（相对）精确的减法运算。
     *
     *            被减数
     *            减数
     * @return 两个数的差
     */
    public static BigDecimal subtract(Object a, Object b) {
        BigDecimal b1 = new BigDecimal(String.valueOf(a));
        BigDecimal b2 = new BigDecimal(String.valueOf(b));
        return b1.subtract(b2);
    }

    /**
     * 提供（相对）精确的除法运算
     *
     *            被除数
     *            除数
     * @return 两个数相除之后的商
     */
    public static BigDecimal divide(Object a, Object b) {

        BigDecimal b2 = new BigDecimal(String.valueOf(b));

        // Any spelling of zero, such as "0" or "0.00", compares equal to 0 here.
        if (0 == b2.doubleValue()) {
            return new BigDecimal("0");
        } else {
            BigDecimal b1 = new BigDecimal(String.valueOf(a));
            // Without a scale the quotient must terminate: divide(1, 4) gives 0.25, but divide(1,
            // 3) throws ArithmeticException.
            return b1.divide(b2);
        }
    }

    /**
     * 提供（相对）精确的除法运算
     *
     *            被除数
     *            除数
     * @return 两个数相除之后的商
     */
    public static BigDecimal divide(Object a, Object b, int scale) {
        BigDecimal b2 = new BigDecimal(String.valueOf(b));

        if (0 == b2.doubleValue()) {
            return new BigDecimal("0");
        } else {
            BigDecimal b1 = new BigDecimal(String.valueOf(a));
            // Rounds half up to scale digits, e.g. divide(2, 3, 2) gives 0.67.
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * 提供（相对）精确的乘法运算。
     *
     *            被乘数
     *            乘数
     * @return 两个乘数的积
     */
    public static BigDecimal multiply(Object a, Object b) {
        BigDecimal b1 = new BigDecimal(String.valueOf(a));
        BigDecimal b2 = new BigDecimal(String.valueOf(b));
        return b1.multiply(b2);
    }
}
