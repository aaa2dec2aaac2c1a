package com.bririzo.ehp.activity;

/** The account notices ("accountId" row of the home list), listed as the system notices are. */
public class PaActivity extends SystemMessageActivity {

    public PaActivity() {
        super("账户动态", "3");
    }
}
