package com.bririzo.ehp.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

/** A dialog of the given layout, style and width in pixels. */
public class ConfirmDialog extends AppCompatDialog {

    public ConfirmDialog(Context context, int widthPx, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        getWindow().setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
