package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.TitleOnlyActivity;

/** Writing a patient's medical record, opened from the chat: the plainest screen, a title bar. */
public class EditMedicalRecordActivity extends TitleOnlyActivity {

    public EditMedicalRecordActivity() {
        super("编辑病历");
    }
}
