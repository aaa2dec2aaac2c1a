// Stand-in for the in-house framework's date helpers (not served anywhere): called members only.
package com.xiaocoder.android.fw.general.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UtilDate {

    public static String format(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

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
        return format(calendar.getTime(), "yyyy-MM-dd");
    }
}
