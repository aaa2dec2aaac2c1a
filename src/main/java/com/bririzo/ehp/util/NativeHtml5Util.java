package com.bririzo.ehp.util;

import android.content.Context;

import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.model.WebviewBean;

/** Opens the app's H5 pages. */
public class NativeHtml5Util {

    /** The drug's detail page. */
    public static void toJumpDrugDetail(Context context, String skuId) {
        context.startActivity(WebViewActivity.newIntent(context,
                new WebviewBean(AppConfig.getb2cUrl("/product/detail?skuId=" + skuId))));
    }
}
