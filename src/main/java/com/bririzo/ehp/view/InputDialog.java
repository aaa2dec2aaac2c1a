package com.bririzo.ehp.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * A title, a text field and two buttons: the left one (hidden when its label is empty) cancels,
 * the right one confirms. Callers override confirmBtn() and read getInputContent().
 */
public abstract class InputDialog extends CommonDialog {

    private final TextView titleView;
    private final EditText et_input;

    public InputDialog(Context context, String content, String leftLabel, String rightLabel) {
        super(context, R.layout.dialog_input, leftLabel, rightLabel);
        titleView = findViewById(R.id.dialog_input_title);
        et_input = findViewById(R.id.dialog_input_et);
        et_input.setHint(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public EditText getEt_input() {
        return et_input;
    }

    public String getInputContent() {
        return et_input.getText().toString().trim();
    }

    /** Shows a text with one button that closes it. */
    public static class InputConfirmDialog extends CommonDialog {

        public InputConfirmDialog(Context context, String content, String leftLabel, String rightLabel) {
            super(context, content, leftLabel, rightLabel);
        }

        @Override
        public void confirmBtn() {
            dismiss();
        }
    }
}
