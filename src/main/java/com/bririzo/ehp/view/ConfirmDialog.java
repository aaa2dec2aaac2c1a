package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;

/** A dialog of the given layout and style, {@code width} pixels wide and {@code heightDp} dp high. */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int width, int heightDp, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        getWindow().setLayout(width, (int) (heightDp * context.getResources().getDisplayMetrics().density));
    }
}
