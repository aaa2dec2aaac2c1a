package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.TitleOnlyActivity;

/** The system notices (home tab's notice entry): the plainest screen, a title bar. */
public class SystemMessageActivity extends TitleOnlyActivity {

    public SystemMessageActivity() {
        super("系统消息");
    }
}
