package com.bririzo.ehp.util;

import android.content.Context;

/** Screen sizes. */
public class ScreenUtil {

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
