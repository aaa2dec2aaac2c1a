package com.bririzo.ehp.util;

import android.app.Activity;

import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.model.WebviewBean;

/** Opens the app's screens for the callers that jump between them. */
public class ToJumpHelp {

    /** The internet hospital's certification agreement page. */
    public static void toJumpProtocolNetWorkHospitalProtocol(Activity activity, String unused) {
        activity.startActivity(WebViewActivity.newIntent(activity, new WebviewBean(AppConfig.getHostUrl(AppConfig.netWorkHospitalProtocol))));
    }
}
