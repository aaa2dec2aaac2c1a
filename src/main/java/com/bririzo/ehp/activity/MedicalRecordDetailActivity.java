package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.TitleOnlyActivity;

/** A medical record opened from the chat: the plainest screen, a title bar. */
public class MedicalRecordDetailActivity extends TitleOnlyActivity {

    public MedicalRecordDetailActivity() {
        super("病历详情");
    }
}
