/*
 * Wraps a CommonDialog so a caller can show a permission message and learn through
 * DialogOnClickListener which button was pressed. Each showDialog first closes and drops the
 * dialog it made before, so one instance never has two on screen, and each button closes the
 * dialog before it tells the listener.
 */
package com.bririzo.ehp.util.permission;

import android.content.Context;

import com.bririzo.ehp.view.CommonDialog;

/** The message shown when a permission is refused: a cancel and a confirm button. */
public class PermissionDialog {

    public interface DialogOnClickListener {
        void onCancel();

        void onConfirm();
    }

    private final Context context;
    private DialogOnClickListener listener;
    private CommonDialog dialog;

    public PermissionDialog(Context context) {
        this.context = context;
    }

    public void setDialogOnClickListener(DialogOnClickListener listener) {
        this.listener = listener;
    }

    public void showDialog(String content, String cancelLabel, String confirmLabel) {
        dialogDestroy();
        dialog = new CommonDialog(context, content, cancelLabel, confirmLabel) {
            @Override
            public void confirmBtn() {
                dismiss();
                // The listener is read at click time, so one set after showDialog still hears the
                // click; with none set, a button only closes the dialog.
                if (listener != null) listener.onConfirm();
            }

            @Override
            public void cancelBtn() {
                dismiss();
                if (listener != null) listener.onCancel();
            }
        };
        dialog.show();
    }

    public void dialogDestroy() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
