package com.bririzo.ehp.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Toasts. */
public class ToastUtil {

    /** A toast in the middle of the screen. */
    public static void showCenterToast(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
