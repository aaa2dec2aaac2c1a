/*
 * Shows a web page in an X5 WebView under a given title and, for questionnaire pages, offers a
 * button for submitting guidance. The title and address arrive as intent extras. The address is
 * split on "/", and its last segment serves as the survey-send id both for the status request and
 * for the guidance screen. A loading dialog is shown before loading starts and dismissed when the
 * page finishes. A status of 2 shows the button; once GuideSuggestActivity reports success through
 * onActivityResult, the button is hidden and the page reloaded.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.NativeHtml5;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xiaocoder.android.fw.general.http.HttpDialog;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class FollowUpPreviewActivity extends DBActivity {
    private TitleCommonLayout title_bar;
    private String titleStr = "";
    private String url = "";//链接
    private WebView preWbView;//WebView 预览
    private TextView sh_guide_idea_btn;//提交审核意见
    private HttpDialog dialog;

    private int type = 0;
    /**
     * This list is kept non-empty so that urlSegments.get(size - 1) below never fails: an empty
     * url leaves the single entry " ".
     */
    private List<String> urlSegments = new ArrayList<String>();
    /**
     * This request code is sent to GuideSuggestActivity and matched again in onActivityResult.
     */
    private int mRequestCode = 1; //指导栏

    public static void startFollowPrivewAc(Context context, String title, String loadurl){
        Intent intent = new Intent(context, FollowUpPreviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("loadurl", loadurl);
        context.startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_follow_up_preview);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        if (dialog == null) {
            dialog = HttpDialog.getInstance();
        }
        if(getIntent().getStringExtra("title") != null){
            titleStr = getIntent().getStringExtra("title");
        }
        if(getIntent().getStringExtra("loadurl") != null){
            url = getIntent().getStringExtra("loadurl");
        }
        if(getIntent().getStringExtra("type") != null){
            type = getIntent().getIntExtra("type", 0);
        }
        // split drops trailing empty strings, so ".../quesPrvw/123/" and ".../quesPrvw/123" both
        // give the last segment "123".
        if(!url.isEmpty()){
            urlSegments = Arrays.asList(url.split("/"));
        }else{
            urlSegments.add(" ");
        }
        title_bar = getViewById(R.id.title_bar);
        title_bar.setTitleLeft(true, "");
        title_bar.setTitleCenter(true, titleStr);
        sh_guide_idea_btn = getViewById(R.id.sh_guide_idea_btn);
        sh_guide_idea_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideSuggestActivity.startGuideSuggestAc(FollowUpPreviewActivity.this, urlSegments.get(urlSegments.size() - 1), mRequestCode);
            }
        });
        preWbView = getViewById(R.id.prv_webview);
        // The dialog is shown before initWebView starts loading, because onPageFinished is what
        // dismisses it.
        showLoadingDialog(this);
        initWebView();
        // Only questionnaire preview, list and answer addresses trigger the status request. On any
        // other page the button keeps the visibility it has in the layout.
        if(url.contains("quesPrvw") || url.contains("quesList") || url.contains("quesAnsr")){
            requestFollowStatus(urlSegments.get(urlSegments.size() - 1));
        }
    }

    private void initWebView(){
        preWbView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);

                // 如果不需要其他对点击链接事件的处理返回true，否则返回false

                return super.shouldOverrideUrlLoading(view, url);

            }

            public void onReceivedSslError(WebView view,

                                           SslErrorHandler handler, SslError error) {

                // Cancelling the handler refuses to load any page whose certificate check fails.
                handler.cancel(); // 证书无效时不加载

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }
        });

        // Wide viewport plus overview mode fits the page to the screen width. Skipping the cache
        // makes reload fetch fresh content after guidance is submitted. JavaScript and DOM storage
        // serve the page scripts and the bridge.
        WebSettings webSettings = preWbView.getSettings();

        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        // Page scripts reach NativeHtml5 through the global name JSBridge, which works only
        // because JavaScript is enabled above.
        preWbView.addJavascriptInterface(NativeHtml5.newInstance(this), "JSBridge");

        preWbView.loadUrl(url);
    }
    @Override
    public void listeners() {

    }

    @Override
    public void onNetRefresh() {

    }
    /**
     * HttpDialog is a shared instance, so getDialog binds it to the given context before it is
     * shown.
     */
    public void showLoadingDialog(Context context) {
        dialog.getDialog(context);
        dialog.show();
    }

    //获取随访计划指导 状态
    private void requestFollowStatus(String surveySendId) {
        RequestParams params = new RequestParams();
        params.put("surveySendId", surveySendId);
        // The last URL segment is sent as the query parameter surveySendId.
        XCHttpAsyn.getAsyn(this, AppConfig.getHostUrl("/surveynew/sendStatus"), params, new XCHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    //状态为2时显示指导意见按钮
                    if(result_bean.getIntegerList("data").get(0) == 2){
                        sh_guide_idea_btn.setVisibility(View.VISIBLE);
                    }else{
                        sh_guide_idea_btn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure; whenever a response body was parsed,
                // checkCode handles its code and message.
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the guidance request is handled here. A null data intent leaves the button and the
        // page unchanged.
        if (mRequestCode == requestCode) {// 提交填写成功
            if (data != null) {
                if (data.getStringExtra("RESULT_OK").equals("成功")) {
                    sh_guide_idea_btn.setVisibility(View.GONE);
                    preWbView.reload();
                }
            }
        }
    }
}
