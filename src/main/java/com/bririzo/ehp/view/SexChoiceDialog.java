/*
 * A full-width bottom dialog in which each sex row reports its value to the listener and then
 * closes, while cancel closes without a report. setSexString marks a row by comparing against the
 * same two strings the rows report.
 */
package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririzo.ehp.R;

/** Bottom dialog to pick the patient's sex; the current one is marked. */
public class SexChoiceDialog extends Dialog {

    public interface SexChangeListener {
        void onSexChange(String sex);
    }

    private SexChangeListener sexChangeListener;
    private final TextView male;
    private final TextView female;

    public SexChoiceDialog(Context context) {
        super(context, R.style.xc_s_dialog);
        setContentView(R.layout.dialog_sex_choice);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        male = findViewById(R.id.tv_sex_male);
        female = findViewById(R.id.tv_sex_female);
        male.setOnClickListener(v -> choose("男"));
        female.setOnClickListener(v -> choose("女"));
        findViewById(R.id.tv_sex_cancel).setOnClickListener(v -> dismiss());
    }

    private void choose(String sex) {
        // The listener is told before the dismiss; with no listener, a tap only closes the dialog.
        if (sexChangeListener != null) {
            sexChangeListener.onSexChange(sex);
        }
        dismiss();
    }

    public void setSexChangeListener(SexChangeListener sexChangeListener) {
        this.sexChangeListener = sexChangeListener;
    }

    /**
     * Any other value, including null or an empty string, leaves both rows unmarked; equals is
     * called on the literals, so null is accepted.
     */
    public void setSexString(String sex) {
        male.setSelected("男".equals(sex));
        female.setSelected("女".equals(sex));
    }
}
