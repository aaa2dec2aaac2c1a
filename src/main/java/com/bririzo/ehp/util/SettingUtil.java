package com.bririzo.ehp.util;

import android.content.Context;

import com.bririzo.ehp.util.SP.UtilSP;

/** The doctor's notification settings: quiet hours and per-patient sound and vibration. */
public class SettingUtil {

    /** Whether pushes are silenced now (quiet hours switched on). */
    public static boolean isTimeRefuse() {
        return UtilSP.get("timeRefuse", false);
    }

    /** Whether a push from {@code fromId} may ring and vibrate. */
    public static boolean isLaunchVibrate(Context context, String fromId) {
        return !UtilSP.get("silent_" + fromId, false);
    }
}
