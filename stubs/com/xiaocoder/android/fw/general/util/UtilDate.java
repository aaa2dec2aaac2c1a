// Stand-in for the in-house framework's date helper (not served): called members only.
package com.xiaocoder.android.fw.general.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UtilDate {

    /** Today plus n units ("周", "个月", else days), as yyyy-MM-dd. */
    public static String addDate(String unit, int n) {
        Calendar calendar = Calendar.getInstance();
        if (unit.contains("周")) {
            calendar.add(Calendar.WEEK_OF_YEAR, n);
        } else if (unit.contains("月")) {
            calendar.add(Calendar.MONTH, n);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, n);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
