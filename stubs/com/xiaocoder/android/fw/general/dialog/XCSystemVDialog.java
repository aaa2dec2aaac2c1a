// Stand-in for the in-house framework's wait dialog (not served): a dialog with a spinner.
package com.xiaocoder.android.fw.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class XCSystemVDialog extends Dialog {

    public XCSystemVDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
