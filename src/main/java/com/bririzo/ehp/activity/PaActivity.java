package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.TitleOnlyActivity;

/** The account notices ("accountId" row of the home list): the plainest screen, a title bar. */
public class PaActivity extends TitleOnlyActivity {

    public PaActivity() {
        super("账户动态");
    }
}
