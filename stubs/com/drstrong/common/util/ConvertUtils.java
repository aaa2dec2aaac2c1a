// Stand-in for the maker's common util library (com.drstrong.common.util, not served): called members only.
package com.drstrong.common.util;

import android.content.res.Resources;

public class ConvertUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
