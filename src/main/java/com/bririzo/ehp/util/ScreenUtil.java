/*
 * Both methods read the context's current display metrics.
 */
package com.bririzo.ehp.util;

import android.content.Context;

/** Screen sizes. */
public class ScreenUtil {

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and 5.0
     * becomes 5.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
