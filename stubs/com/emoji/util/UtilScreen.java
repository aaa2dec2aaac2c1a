// Stand-in for the in-house emoji library's screen helpers (not served anywhere): called members only.
package com.emoji.util;

import android.content.Context;

public class UtilScreen {

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
