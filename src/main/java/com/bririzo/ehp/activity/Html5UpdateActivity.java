package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.TitleOnlyActivity;

/** The H5 update screen; nothing in the app starts it (the home tab only asks whether it is on top): a title bar. */
public class Html5UpdateActivity extends TitleOnlyActivity {

    public Html5UpdateActivity() {
        super("更新");
    }
}
