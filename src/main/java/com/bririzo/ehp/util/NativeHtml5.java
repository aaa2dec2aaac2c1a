package com.bririzo.ehp.util;

import android.app.Activity;

import com.bririzo.ehp.model.record.DrCaseVOBean;

/** The object the app's H5 pages reach as "JSBridge" in the activity showing them. */
public class NativeHtml5 {

    /** Patient and doctor data the diagnosis page reads. */
    public static DrCaseVOBean drCaseVOBean;

    public static NativeHtml5 newInstance(Activity activity) {
        return new NativeHtml5();
    }
}
