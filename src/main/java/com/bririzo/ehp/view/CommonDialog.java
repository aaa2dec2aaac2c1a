package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * A message with two buttons: the left one (hidden when its label is empty) cancels, the right
 * one confirms. Callers override confirmBtn().
 */
public abstract class CommonDialog extends Dialog {

    private final TextView contentView;

    public CommonDialog(Context context, CharSequence content, String leftLabel, String rightLabel) {
        this(context, R.layout.dialog_common, leftLabel, rightLabel);
        contentView.setText(content);
    }

    /** A dialog of another layout with the same two buttons (dialog_common_left / _right). */
    protected CommonDialog(Context context, int layoutId, String leftLabel, String rightLabel) {
        super(context);
        setContentView(layoutId);
        contentView = findViewById(R.id.dialog_common_content);
        TextView left = findViewById(R.id.dialog_common_left);
        TextView right = findViewById(R.id.dialog_common_right);
        left.setText(leftLabel);
        left.setVisibility(leftLabel == null || leftLabel.isEmpty() ? View.GONE : View.VISIBLE);
        right.setText(rightLabel);
        left.setOnClickListener(v -> cancelBtn());
        right.setOnClickListener(v -> confirmBtn());
    }

    public abstract void confirmBtn();

    public void cancelBtn() {
        dismiss();
    }

    public void setContentStr(String content) {
        contentView.setText(content);
    }
}
