/*
 * Shows the reset-password screen: a title bar with a left entry and the centred title, plus a
 * text line holding the account name passed in the "USERNAME" extra.
 */
package com.bririzo.ehp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.view.TitleCommonLayout;

/** Resetting the password: the title bar and the account ("USERNAME") it is for. */
public class ResetPasswordActivity extends DBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, the same order the other DBActivity
        // screens here use.
        setContentView(R.layout.activity_title_only);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleCenter(true, "重置密码");
        titleBar.setTitleLeft(true, "");
        ((TextView) getViewById(R.id.tv_content)).setText(getIntent().getStringExtra("USERNAME"));
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
