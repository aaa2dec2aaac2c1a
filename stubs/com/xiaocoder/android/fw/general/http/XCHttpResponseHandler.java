// Stand-in for the in-house framework's response handler (not served anywhere): called members
// only, written from the app's callers, over android-async-http. The body is the envelope
// {"code":"0","msg":"…","data":[…]}: result_bean holds it, result_boolean is true for code "0",
// mResultModel is the body read by Gson into the class given.
package com.xiaocoder.android.fw.general.http;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

public class XCHttpResponseHandler<T> extends AsyncHttpResponseHandler {

    public Context context;
    public boolean result_boolean;
    public XCJsonBean result_bean;
    public T mResultModel;
    private Class<T> modelClass;

    public XCHttpResponseHandler() {
    }

    public XCHttpResponseHandler(Context context, Class<T> modelClass) {
        this.context = context;
        this.modelClass = modelClass;
    }

    public String getCode() {
        return result_bean == null ? null : result_bean.getString("code");
    }

    public String getMsg() {
        return result_bean == null ? null : result_bean.getString("msg");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String body = responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8);
        result_bean = XCJsonParse.getJsonParseData(body);
        if (result_bean != null && modelClass != null) {
            mResultModel = new Gson().fromJson(body, modelClass);
        }
        yourCompanyLogic();
        if (!result_boolean) fail();
    }

    /** Decides result_boolean from the envelope's code. */
    public void yourCompanyLogic() {
        result_boolean = "0".equals(getCode());
    }

    /** Called when the request did not succeed. */
    public void fail() {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        result_boolean = false;
        if (responseBody != null) {
            result_bean = XCJsonParse.getJsonParseData(new String(responseBody, StandardCharsets.UTF_8));
        }
        fail();
    }

    @Override
    public void onFinish() {
        XCHttpAsyn.closeLoadingDialog();
    }
}
