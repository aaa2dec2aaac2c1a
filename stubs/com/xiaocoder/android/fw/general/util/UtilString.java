// Stand-in for the in-house framework's string helpers (not served anywhere): called members only.
package com.xiaocoder.android.fw.general.util;

public class UtilString {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static long toLong(String str) {
        try {
            return isBlank(str) ? 0 : Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return (long) toDouble(str);
        }
    }

    public static int toInt(String str) {
        return (int) toLong(str);
    }

    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static double toDouble(String str) {
        try {
            return isBlank(str) ? 0 : Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Drops the last character. */
    public static String getStringWithoutLast(String str) {
        return isBlank(str) ? str : str.substring(0, str.length() - 1);
    }

    /** Drops {@code suffix} from the end when the text ends with it. */
    public static String getStringWithoutLast(String str, String suffix) {
        return str != null && suffix != null && str.endsWith(suffix) ? str.substring(0, str.length() - suffix.length()) : str;
    }

    /** The text, or "" for null. */
    public static String f(String str) {
        return str == null ? "" : str;
    }

    /** The last "/" segment of a path or URL without its extension, e.g. "a/b/c.mp4" gives "c". */
    public static String getHttplastnameWithoutDotAndLine(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }
}
