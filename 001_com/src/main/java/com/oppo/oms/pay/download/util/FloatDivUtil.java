/*
 * Divides two numbers through BigDecimal values built from their decimal strings and rounds the
 * quotient to the requested number of fraction digits before converting it to float. A negative
 * scale is rejected up front, and a zero divisor makes BigDecimal.divide throw
 * ArithmeticException.
 */
package com.oppo.oms.pay.download.util;

import java.math.BigDecimal;

public class FloatDivUtil {
    /**
     * 提供（相对）精确的除法运算。
     *
     * @param v1 被除数
     * @param v2 除数
     * @param scale 保留的小数位数
     * @return 两个参数的商
     */
    public static float div(float v1, float v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("scale cannot < 0");
        }
        // Float.toString gives the short decimal form, so 0.1f enters as exactly 0.1 rather than
        // as the long binary expansion of that float.
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        // With scale 2, 1f / 3f gives 0.33, which then goes through the nearest float.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float div(int v1, int v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("scale cannot < 0");
        }
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float div(long v1, long v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("scale cannot < 0");
        }
        BigDecimal b1 = new BigDecimal(Long.toString(v1));
        BigDecimal b2 = new BigDecimal(Long.toString(v2));
        // Unlike the other two overloads, this one rounds half down: with scale 0, 5 / 2 = 2.5
        // becomes 2 here but 3 in the int version.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_DOWN).floatValue();
    }
}
