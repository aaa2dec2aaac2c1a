// Stand-in for the in-house framework's soft-keyboard helper (not served): called members only.
package com.xiaocoder.android.fw.general.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UtilInputMethod {

    public static void hiddenInputMethod(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openInputMethod(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    /** Hides the soft keyboard of the focused window of {@code context}, if it is an activity. */
    public static void hiddenInputMethod(Context context) {
        if (context instanceof android.app.Activity && ((android.app.Activity) context).getCurrentFocus() != null) {
            hiddenInputMethod(((android.app.Activity) context).getCurrentFocus(), context);
        }
    }
}
