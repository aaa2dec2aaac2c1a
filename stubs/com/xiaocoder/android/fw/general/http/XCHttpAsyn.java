// Stand-in for the in-house framework's HTTP facade (not served anywhere): called members only,
// written from the app's callers, handing the work to android-async-http 1.4.8. The first boolean
// of each form says whether a loading dialog shows (only over an activity). Every request carries
// the signed-in doctor's id and token from the preferences as common query params.
package com.xiaocoder.android.fw.general.http;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;

import org.apache.http.entity.ByteArrayEntity;

import java.nio.charset.StandardCharsets;

public class XCHttpAsyn {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void getAsyn(Context context, String url, RequestParams params, XCHttpResponseHandler handler) {
        getAsyn(true, context, url, params, handler);
    }

    public static void getAsyn(boolean showDialog, Context context, String url, RequestParams params, XCHttpResponseHandler handler) {
        prepare(showDialog, true, context, handler);
        client.get(context, withAuth(url), params, handler);
    }

    public static void postAsyn(Context context, String url, RequestParams params, XCHttpResponseHandler handler) {
        postAsyn(true, context, url, params, handler);
    }

    public static void postAsyn(boolean showDialog, Context context, String url, RequestParams params, XCHttpResponseHandler handler) {
        prepare(showDialog, true, context, handler);
        client.post(context, withAuth(url), params, handler);
    }

    public static void postAsync(Context context, String url, String json, XCHttpResponseHandler handler) {
        postAsync(true, context, url, json, handler);
    }

    public static void postAsync(boolean showDialog, Context context, String url, String json, XCHttpResponseHandler handler) {
        postAsync(showDialog, true, context, url, json, handler);
    }

    /** Posts {@code json} as the request body. */
    public static void postAsync(boolean showDialog, boolean cancelable, Context context, String url, String json, XCHttpResponseHandler handler) {
        prepare(showDialog, cancelable, context, handler);
        ByteArrayEntity entity = new ByteArrayEntity((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
        client.post(context, withAuth(url), entity, "application/json", handler);
    }

    public static void deleteAsyn(boolean showDialog, Context context, String url, RequestParams params, XCHttpResponseHandler handler) {
        prepare(showDialog, true, context, handler);
        client.delete(context, withAuth(url), null, params, handler);
    }

    public static void closeLoadingDialog() {
        HttpDialog.getInstance().dismiss();
    }

    private static void prepare(boolean showDialog, boolean cancelable, Context context, XCHttpResponseHandler handler) {
        handler.context = context;
        if (showDialog && HttpDialog.getInstance().getDialog(context) != null) {
            HttpDialog.getInstance().setCancelable(cancelable);
            HttpDialog.getInstance().show();
        }
    }

    private static String withAuth(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (String key : new String[]{XCConfig.SP_USER_ID, XCConfig.SP_USER_TOKEN}) {
            if (uri.getQueryParameter(key) == null) {
                builder.appendQueryParameter(key, XCApplication.base_sp.getString(key, ""));
            }
        }
        return builder.build().toString();
    }
}
