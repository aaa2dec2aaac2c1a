/*
 * Decides which profile text is being edited from the key the intent carries, titles the screen
 * after it and prefills the editor. On save it returns the trimmed text under that same key and
 * closes.
 */
package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DoctorInfoBean;
import com.bririzo.ehp.view.TitleCommonLayout;

/**
 * Edits one text of the profile, handed in and returned under the same key: "TRUE_NAME" (returned
 * as a DoctorInfoBean.DataEntity), "BE_GOOD_AT" or "PERSONAL_PROFILE" (returned as a String).
 */
public class ChangePersonalDataActivity extends DBActivity {

    private static final String[] KEYS = {"TRUE_NAME", "BE_GOOD_AT", "PERSONAL_PROFILE"};
    /**
     * TITLES[i] titles the edit of KEYS[i], so the two arrays must stay aligned.
     */
    private static final String[] TITLES = {"姓名", "擅长", "个人简介"};
    private String key;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_personal_data);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        int i = 0;
        while (i < KEYS.length - 1 && !getIntent().hasExtra(KEYS[i])) i++;
        key = KEYS[i];
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        titleBar.setTitleCenter(true, TITLES[i]);
        titleBar.setTitleRight2(true, 0, "保存");
        et_content = getViewById(R.id.et_content);
        et_content.setText(getIntent().getStringExtra(key));
    }

    @Override
    public void listeners() {
        ((TitleCommonLayout) getViewById(R.id.title_bar)).getXc_id_titlebar_right2_layout().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Leading and trailing spaces are dropped, so a blank entry comes back as an empty string.
        String text = et_content.getText().toString().trim();
        Intent data = new Intent();
        if ("TRUE_NAME".equals(key)) {
            DoctorInfoBean.DataEntity entity = new DoctorInfoBean.DataEntity();
            entity.setName(text);
            data.putExtra(key, entity);
        } else {
            data.putExtra(key, text);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onNetRefresh() {
    }
}
