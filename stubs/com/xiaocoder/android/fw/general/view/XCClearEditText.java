// Stand-in for the in-house framework's clearable EditText (not served): the app's own
// view.ClearEditText does the same, so this joins it.
package com.xiaocoder.android.fw.general.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bririzo.ehp.view.ClearEditText;

public class XCClearEditText extends ClearEditText {

    public XCClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
