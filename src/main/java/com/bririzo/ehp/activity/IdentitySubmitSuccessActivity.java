/*
 * A fixed confirmation screen: a title bar with a back button over its layout, with no requests
 * and no click handlers of its own.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.view.TitleCommonLayout;

/** Says that the certification was submitted. */
public class IdentitySubmitSuccessActivity extends DBActivity {

    /** {@code showBackDialog}: the profile screen's back-dialog flag, which this plain screen does not use. */
    public static void actionStart(Context context, boolean showBackDialog) {
        // The intent carries no extras, so nothing the caller passes changes what this screen
        // shows.
        context.startActivity(new Intent(context, IdentitySubmitSuccessActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_identity_submit_success);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        titleBar.setTitleCenter(true, "提交成功");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
