package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * A title, a text field and two buttons: the left one (hidden when its label is empty) cancels,
 * the right one confirms. Callers override confirmBtn() and read getInputContent().
 */
public abstract class InputDialog extends Dialog {

    private final TextView titleView;
    private final EditText et_input;

    public InputDialog(Context context, String content, String leftLabel, String rightLabel) {
        super(context);
        setContentView(R.layout.dialog_input);
        titleView = findViewById(R.id.dialog_input_title);
        et_input = findViewById(R.id.dialog_input_et);
        TextView left = findViewById(R.id.dialog_common_left);
        TextView right = findViewById(R.id.dialog_common_right);
        et_input.setHint(content);
        left.setText(leftLabel);
        left.setVisibility(leftLabel == null || leftLabel.isEmpty() ? View.GONE : View.VISIBLE);
        right.setText(rightLabel);
        left.setOnClickListener(v -> dismiss());
        right.setOnClickListener(v -> confirmBtn());
    }

    public abstract void confirmBtn();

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
