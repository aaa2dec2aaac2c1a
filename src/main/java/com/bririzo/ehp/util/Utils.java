package com.bririzo.ehp.util;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

/** Small helpers. */
public class Utils {
    public static final long VIBRATE_TIME = 300;

    /** The doctor's remark name for the patient when there is one, else the patient's name. */
    public static String getPatientDisplayName(String name, String memoName) {
        return TextUtils.isEmpty(memoName) ? name : memoName;
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(milliseconds);
    }
}
