package com.bririzo.ehp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date text helpers. */
public class DateUtils {

    /** Formats epoch milliseconds given as text; text that is no number comes back as "". */
    public static String DateFormat(String millis, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
