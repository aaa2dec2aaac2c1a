package com.bririzo.ehp.util;

import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.model.WebviewBean;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;

/** Opens the app's web pages. */
public class NativeHtml5Util {

    /** The hospital picker page. */
    public static void toJumpSelectHospital(XCBaseActivity activity) {
        activity.startActivity(WebViewActivity.newIntent(activity, new WebviewBean(AppConfig.getHostUrl(AppConfig.h5_selectHospital))));
    }
}
