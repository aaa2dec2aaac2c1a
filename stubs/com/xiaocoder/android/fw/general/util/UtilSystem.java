// Stand-in for the in-house framework's system helpers: called members only.
package com.xiaocoder.android.fw.general.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class UtilSystem {

    /** Whether one of this app's processes is in the foreground. */
    public static boolean isAppToForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
