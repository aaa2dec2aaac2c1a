/*
 * Each method parses both strings as BigDecimal, does one operation and fixes the result's scale;
 * text that is not a number throws NumberFormatException.
 */
package com.bririzo.ehp.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Exact decimal arithmetic on number strings, rounded half up to {@code scale} decimals. */
public class CalcUtils {

    public static BigDecimal multiply(String a, String b, int scale) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP);
    }

    public static String multiplyString(String a, String b, int scale) {
        return multiply(a, b, scale).toPlainString();
    }

    public static String addString(String a, String b, int scale) {
        return new BigDecimal(a).add(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String divideString(String a, String b, int scale) {
        // The scale is passed to divide itself, so a quotient that never ends rounds instead of
        // throwing: 1/3 at scale 2 gives 0.33.
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).toPlainString();
    }
}
