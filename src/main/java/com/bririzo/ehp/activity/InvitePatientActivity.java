package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.TitleOnlyActivity;

/** Inviting patients: the plainest screen, a title bar (started without extras). */
public class InvitePatientActivity extends TitleOnlyActivity {

    public InvitePatientActivity() {
        super("邀请患者");
    }
}
