/*
 * Hosts a WebView that loads the URL of the WebviewBean passed in through newIntent. JavaScript is
 * on, and a NativeHtml5 object is exposed to page scripts under the name "JSBridge".
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.util.NativeHtml5;
import com.bririzo.ehp.view.TitleCommonLayout;

/** Shows the web page it is handed; the app's pages reach it through the "JSBridge". */
public class WebViewActivity extends DBActivity {

    /**
     * Extra key shared by newIntent and initWidgets; building the intent with newIntent keeps the
     * key matched.
     */
    private static final String WEBVIEW_BEAN = "webviewBean";

    public static Intent newIntent(Context context, WebviewBean bean) {
        return new Intent(context, WebViewActivity.class).putExtra(WEBVIEW_BEAN, bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        WebView webView = getViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(NativeHtml5.newInstance(this), "JSBridge");
        // The WebviewBean extra is required here; its URL is loaded once when the widgets are set
        // up.
        webView.loadUrl(((WebviewBean) getIntent().getSerializableExtra(WEBVIEW_BEAN)).getUrl());
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
