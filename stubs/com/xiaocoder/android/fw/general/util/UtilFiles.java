// Stand-in for the in-house framework's file helpers (not served anywhere): called members only.
package com.xiaocoder.android.fw.general.util;

import android.content.Context;

import java.io.File;

public class UtilFiles {

    /** A folder in the app's private files. */
    public static File createDirInside(String dir, Context context) {
        return mkdirs(new File(context.getFilesDir(), dir));
    }

    /** A folder in the app's external files (private files when there is no external storage). */
    public static File createDirInAndroid(String dir, Context context) {
        File base = context.getExternalFilesDir(null);
        return mkdirs(new File(base == null ? context.getFilesDir() : base, dir));
    }

    private static File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }
}
