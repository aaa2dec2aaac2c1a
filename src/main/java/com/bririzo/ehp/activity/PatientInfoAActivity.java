package com.bririzo.ehp.activity;

import android.os.Bundle;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.view.TitleCommonLayout;

/** The patient's page, opened with the String extra "patientId". */
public class PatientInfoAActivity extends DBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_patient_info_a);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout title_bar = getViewById(R.id.title_bar);
        title_bar.setTitleLeft(true, "");
        title_bar.setTitleCenter(true, "患者信息");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
