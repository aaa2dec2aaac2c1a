package com.bririzo.ehp.util;

import android.app.Activity;
import android.content.Context;

import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.model.WebviewBean;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;

/** Opens the app's H5 pages. */
public class NativeHtml5Util {

    /** The hospital picker page. */
    public static void toJumpSelectHospital(XCBaseActivity activity) {
        activity.startActivity(WebViewActivity.newIntent(activity, new WebviewBean(AppConfig.getHostUrl(AppConfig.h5_selectHospital))));
    }

    /** The drug's detail page. */
    public static void toJumpDrugDetail(Context context, String skuId) {
        context.startActivity(WebViewActivity.newIntent(context,
                new WebviewBean(AppConfig.getb2cUrl("/product/detail?skuId=" + skuId))));
    }

    /** One of the app's H5 pages by its page path (e.g. "drag-record.html#…"). */
    public static void toJumpNativeH5(Activity activity, String page) {
        activity.startActivity(WebViewActivity.newIntent(activity, new WebviewBean(AppConfig.getHostUrl("/h5/" + page))));
    }
}
