package com.bririzo.ehp.util;

import android.app.Activity;

/** The object the app's H5 pages reach as "JSBridge", bound to the activity showing them. */
public class NativeHtml5 {

    private final Activity activity;

    private NativeHtml5(Activity activity) {
        this.activity = activity;
    }

    public static NativeHtml5 newInstance(Activity activity) {
        return new NativeHtml5(activity);
    }
}
