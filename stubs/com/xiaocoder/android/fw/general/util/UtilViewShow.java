// Stand-in for the in-house framework's view-visibility helper: called members only.
package com.xiaocoder.android.fw.general.util;

import android.view.View;

public class UtilViewShow {

    /** Shows the view when {@code show}, else makes it GONE. */
    public static void setGone(boolean show, View view) {
        if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
