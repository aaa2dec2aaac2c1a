// Stand-in for the in-house framework's view helpers (not served anywhere): called members only.
package com.xiaocoder.android.fw.general.util;

import android.app.Dialog;
import android.view.View;

public class UtilViewShow {

    /** Dismisses each dialog that is showing. */
    public static void destoryDialogs(Dialog... dialogs) {
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }

    /** Shows the view when {@code show}, else makes it GONE. */
    public static void setGone(boolean show, View view) {
        if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
