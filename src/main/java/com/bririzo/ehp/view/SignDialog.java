/*
 * Shows a signing web page full screen and turns its events into onSignAction calls: signCallBack
 * through a JavaScript bridge, a failed load of the main page, and the cancel button. Events that
 * arrive while no action is set are dropped.
 */
package com.bririzo.ehp.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririzo.ehp.R;

/**
 * The e-sign page in a dialog. The page reports the result through the JS object "esign":
 * esign.signCallBack('{"code":"100000"}') when signed.
 */
public class SignDialog extends Dialog {

    public interface onSignAction {
        void onSignCallBack(String data);

        void onDialogCancel();

        void onReceivedError();
    }

    private onSignAction signAction;
    private final WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public SignDialog(Context context) {
        super(context, R.style.xc_s_dialog);
        setContentView(R.layout.dialog_sign);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = findViewById(R.id.wv_sign);
        webView.getSettings().setJavaScriptEnabled(true);
        // Makes this dialog's @JavascriptInterface methods callable from page scripts through a
        // global object named esign; only annotated methods are reachable.
        webView.addJavascriptInterface(this, "esign");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed load of the page itself is reported; failures of images, scripts
                // or inner frames are ignored.
                if (signAction != null && request.isForMainFrame()) {
                    signAction.onReceivedError();
                }
            }
        });
        // Cancel does not close the dialog; the action decides whether to dismiss.
        findViewById(R.id.tv_sign_cancel).setOnClickListener(v -> {
            if (signAction != null) {
                signAction.onDialogCancel();
            }
        });
    }

    public void setSignAction(onSignAction signAction) {
        this.signAction = signAction;
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    /** Called by the e-sign page (on the JS thread); handed to the main thread. */
    @JavascriptInterface
    public void signCallBack(final String data) {
        webView.post(() -> {
            if (signAction != null) {
                signAction.onSignCallBack(data);
            }
        });
    }
}
