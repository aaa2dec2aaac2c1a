// Stand-in for the in-house framework's view helper (not served anywhere): called members only.
package com.xiaocoder.android.fw.general.util;

import android.app.Dialog;

public class UtilViewShow {

    /** Dismisses each dialog that is showing. */
    public static void destoryDialogs(Dialog... dialogs) {
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }
}
