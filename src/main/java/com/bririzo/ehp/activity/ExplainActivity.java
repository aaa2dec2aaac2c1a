package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.TitleOnlyActivity;

/** The explanation of a record opened from the chat: the plainest screen, a title bar. */
public class ExplainActivity extends TitleOnlyActivity {

    public ExplainActivity() {
        super("说明");
    }
}
