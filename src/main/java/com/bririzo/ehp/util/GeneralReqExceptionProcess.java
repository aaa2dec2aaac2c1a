package com.bririzo.ehp.util;

import android.content.Context;
import android.widget.Toast;

/** Checks a server answer's code: "0" passes, anything else shows the server's message. */
public class GeneralReqExceptionProcess {

    public static boolean checkCode(Context context, String code, String msg) {
        if ("0".equals(code)) {
            return true;
        }
        if (context != null && msg != null && !msg.isEmpty()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
