package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.bririzo.ehp.R;

/** Bottom dialog before a prescription is sent: whether a medical service fee is collected. */
public class MedicalServiceFeeDialog extends Dialog {

    private final CheckBox cb_collect;

    public MedicalServiceFeeDialog(Context context) {
        super(context, R.style.xc_s_dialog);
        setContentView(R.layout.dialog_medical_service_fee);
        cb_collect = findViewById(R.id.cb_collect);
    }

    public void setSendBtnOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_send).setOnClickListener(listener);
    }

    /** 1 when the fee is collected, else 0. */
    public int getCollectStatus() {
        return cb_collect.isChecked() ? 1 : 0;
    }
}
