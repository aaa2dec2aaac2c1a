/*
 * Shows an electronic signature screen with a back button, an agreement link and a signature
 * password row. Tapping the row calls requestUrl, which fetches a URL from the server and opens
 * the first returned entry in WebViewActivity. onFinish reports server codes through checkCode
 * whenever a result was parsed.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.apache.http.Header;

public class ElectronicSignatureActivity extends DBActivity {

    private TitleCommonLayout xc_id_model_titlebar;
    private TextView tv_filing_agreement;

    public static final String FROM = "from";
    private LinearLayout ll_sign_password;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ElectronicSignatureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs.
        setContentView(R.layout.activity_electronic_signatrue);
        super.onCreate(savedInstanceState);
    }


    private void initData() {
        requestUrl();
    }

    @Override
    public void onNetRefresh() {

    }

    @Override
    public void initWidgets() {
        xc_id_model_titlebar = this.getViewById(R.id.xc_id_model_titlebar);
        xc_id_model_titlebar.setTitleCenter(true, "电子签名");
        xc_id_model_titlebar.setTitleLeft(true, "");
        tv_filing_agreement = this.getViewById(R.id.tv_filing_agreement);
        ll_sign_password = this.getViewById(R.id.ll_sign_password);
    }

    @Override
    public void listeners() {
        xc_id_model_titlebar.getXc_id_titlebar_left_layout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_filing_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the hospital agreement page with an empty string argument.
                ToJumpHelp.toJumpProtocolNetWorkHospitalProtocol(ElectronicSignatureActivity.this, "");// 网络医院认证协议
            }
        });

        ll_sign_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUrl();
            }
        });

    }

    /**
     * Fetches the signature password page address; result_boolean and result_bean are filled by
     * the handler from the parsed response.
     */
    private void requestUrl() {
        RequestParams params = new RequestParams();
        XCHttpAsyn.getAsyn(ElectronicSignatureActivity.this, AppConfig.getTuijianUrl(AppConfig.sign_pwd_modify), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {// 服务器返回请求结果（OK/FAIL）
                    // Only the first string of the data list is opened, and an empty or missing
                    // list opens nothing.
                    if (!CollectionUtil.isBlank(result_bean.getStringList("data"))) {
                        myStartActivity(WebViewActivity.newIntent(ElectronicSignatureActivity.this, new WebviewBean(result_bean.getStringList("data").get(0))));
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // checkCode runs here, not in onSuccess, and only when the handler produced a
                // result_bean.
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(ElectronicSignatureActivity.this, getCode(), getMsg());
                }
            }
        });
    }

    /*
     * @param str 需要脱敏的字符串
     * @param keepStart 开头保留的字符数
     * @param keepEnd 末尾保留的字符数
     * @return 返回脱敏后的字符串
     */
    private String maskString(String str, int keepStart, int keepEnd) {
        String result = "";
        if (!TextUtils.isEmpty(str)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // Index i is kept if it falls in the first keepStart or the last keepEnd
                // positions; when keepStart plus keepEnd covers the whole length, nothing is
                // masked.
                if (i < keepStart || i > str.length() - keepEnd - 1) {
                    sb.append(c);
                    continue;
                }
                sb.append('*');
            }
            result = sb.toString();
        }
        return result;
    }

}
