package com.bririzo.ehp.util;

import android.app.Activity;

/** The object the app's H5 pages reach as "JSBridge" in the activity showing them. */
public class NativeHtml5 {

    public static NativeHtml5 newInstance(Activity activity) {
        return new NativeHtml5();
    }
}
