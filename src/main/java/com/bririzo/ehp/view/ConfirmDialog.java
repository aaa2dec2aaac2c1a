package com.bririzo.ehp.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

/** A dialog of the given layout and style, {@code widthPx} pixels wide (and {@code heightDp} dp high when given). */
public class ConfirmDialog extends AppCompatDialog {

    public ConfirmDialog(Context context, int widthPx, int heightDp, int layoutId, int styleId) {
        this(context, widthPx, layoutId, styleId);
        getWindow().setLayout(widthPx, (int) (heightDp * context.getResources().getDisplayMetrics().density));
    }

    public ConfirmDialog(Context context, int widthPx, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        getWindow().setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
