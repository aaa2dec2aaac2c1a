package com.bririzo.ehp.util;

import android.content.Context;
import android.os.Vibrator;

/** Small device helpers. */
public class Utils {
    public static final long VIBRATE_TIME = 300;

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(milliseconds);
    }
}
