package com.bririzo.ehp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.activity.ChatImageShowActivity;
import com.bririzo.ehp.activity.SelectImgsActivity;
import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.model.WebviewBean;

import java.util.ArrayList;

/** Opens the app's screens for the callers that jump between them. */
public class ToJumpHelp {

    /** The internet hospital's certification agreement page. */
    public static void toJumpProtocolNetWorkHospitalProtocol(Activity activity, String unused) {
        activity.startActivity(WebViewActivity.newIntent(activity, new WebviewBean(AppConfig.getHostUrl(AppConfig.netWorkHospitalProtocol))));
    }

    /**
     * Opens the album picker for request code 66; it returns one picture as a File under
     * "outputList". The counts and flags are the callers' picker options; one picture is picked.
     */
    public static void toJumpSelctImgsActivity(Activity activity, int maxCount, int unused, boolean b1, boolean b2, boolean b3, boolean b4) {
        activity.startActivityForResult(new Intent(activity, SelectImgsActivity.class), 66);
    }

    /** Shows the pictures at {@code urls}, starting at {@code index}. */
    public static void toJumpChatImageShowActivity(Context context, ArrayList<String> urls, int index) {
        context.startActivity(new Intent(context, ChatImageShowActivity.class)
                .putStringArrayListExtra(ChatImageShowActivity.URLS, urls).putExtra(ChatImageShowActivity.INDEX, index));
    }
}
