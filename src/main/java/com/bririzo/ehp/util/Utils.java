package com.bririzo.ehp.util;

import android.text.TextUtils;

public class Utils {

    /** The doctor's remark name for the patient when there is one, else the patient's name. */
    public static String getPatientDisplayName(String name, String memoName) {
        return TextUtils.isEmpty(memoName) ? name : memoName;
    }
}
