package com.bririzo.ehp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Hands work to the phone's own apps. */
public class AppToSystemAppUtil {

    /** Opens the dialler with {@code phone}. */
    public static void toPhone(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
