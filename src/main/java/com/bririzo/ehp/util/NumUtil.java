package com.bririzo.ehp.util;

import java.math.BigDecimal;

/** Money arithmetic. */
public class NumUtil {

    /** Yuan to fen without floating-point drift: 12.3 gives 1230. */
    public static long yuan2FenBigDecimal(double yuan) {
        return BigDecimal.valueOf(yuan).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }
}
