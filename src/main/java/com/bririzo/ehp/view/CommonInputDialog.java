/*
 * Base for a dialog with one text field and up to two buttons. The constructor stores both labels,
 * then init builds the view, attaches the click handlers and sets it as content, in that order.
 * The left button dismisses the dialog. The right button passes the trimmed field text to the
 * subclass's confirmBtn without closing the dialog.
 */
package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 使用方式:
 * 第一步，建一个内部类继承此类
 * 第二步，实现confirmBtn方法
 */
public abstract class CommonInputDialog extends Dialog {
    protected LayoutInflater dialogInflater;
    protected ViewGroup     dialogLayout;
    public TextView         tv_leftBtn;
    public TextView         tv_rightBtn;
    protected String        leftStr;
    protected String        rightStr;
    public EditText         tv_content;

    public CommonInputDialog(Context context, String leftBtnStr, String rightBtnStr) {
        super(context, R.style.xc_s_dialog);
        dialogInflater = LayoutInflater.from(context);
        // The labels are stored before init because initDialog reads them.
        leftStr = leftBtnStr;
        rightStr = rightBtnStr;
        init();
    }

    public void init() {
        initDialog();
        setListener();
        setContentView(dialogLayout);
    }

    public void cancelBtn() {
        dismiss();
    }

    public abstract void confirmBtn(String content);

    /**
     * Inflated without a parent, so the root's layout params are ignored. An empty or null left
     * label hides the cancel button. A subclass that overrides this must still assign
     * dialogLayout, tv_rightBtn and tv_content, which setListener and init dereference.
     */
    public void initDialog() {
        dialogLayout = (ViewGroup)dialogInflater.inflate(R.layout.dialog_custom_input, null);
        tv_rightBtn = dialogLayout.findViewById(R.id.sx_id_confirm_button);
        tv_content = dialogLayout.findViewById(R.id.et_id_custom_text);
        tv_leftBtn = dialogLayout.findViewById(R.id.sx_id_cancel_button);
        if (TextUtils.isEmpty(leftStr)) {
            tv_leftBtn.setVisibility(View.GONE);
        } else {
            tv_leftBtn.setText(leftStr);
        }
        tv_rightBtn.setText(rightStr);
    }

    protected void setListener() {
        if (tv_leftBtn != null) {
            tv_leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelBtn();
                }
            });
        }
        tv_rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing whitespace is trimmed, so input of only spaces arrives as
                // an empty string.
                confirmBtn(tv_content.getText().toString().trim());
            }
        });
    }

    /**
     * 设置左边按钮的文字
     *
     * @param leftBtnStr
     */
    public void setLeftBtnStr(String leftBtnStr) {
        this.leftStr = leftBtnStr;
        if (!TextUtils.isEmpty(leftBtnStr)) {
            tv_leftBtn.setVisibility(View.VISIBLE);
            tv_leftBtn.setText(leftBtnStr);
        } else {
            tv_leftBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右边按钮的文字
     *
     * @param rightBtnStr
     */
    public void setRightBtnStr(String rightBtnStr) {
        // An empty label is stored but leaves the button's current text in place, unlike
        // setLeftBtnStr, which hides its button.
        this.rightStr = rightBtnStr;
        if (!TextUtils.isEmpty(rightBtnStr)) {
            tv_rightBtn.setText(rightBtnStr);
        }
    }
}
