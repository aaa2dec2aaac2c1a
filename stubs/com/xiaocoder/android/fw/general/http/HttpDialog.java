// Stand-in for the in-house framework's loading dialog (not served anywhere): called members only.
package com.xiaocoder.android.fw.general.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class HttpDialog {

    private static final HttpDialog instance = new HttpDialog();
    private Dialog dialog;

    public static HttpDialog getInstance() {
        return instance;
    }

    /** A small "加载中…" dialog for an activity; none for any other context. */
    public Dialog getDialog(Context context) {
        dismiss();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new Dialog(context);
            TextView text = new TextView(context);
            text.setText("加载中…");
            text.setPadding(40, 40, 40, 40);
            dialog.setContentView(text);
        }
        return dialog;
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // its window is gone with its activity
            }
        }
        dialog = null;
    }
}
