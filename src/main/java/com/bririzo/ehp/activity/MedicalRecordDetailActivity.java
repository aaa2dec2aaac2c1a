/*
 * Builds display rows from the record passed in the intent and hands them to TitleOnlyActivity's
 * showRows. Four header rows are always present, and five body rows are added only when the
 * record's body is a DrCaseVOBean.
 */
package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.TitleOnlyActivity;
import com.bririzo.ehp.model.record.DrCaseVOBean;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.util.ChatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A medical record opened from the chat (extra "record", a DrRecordVOBean): its main fields as plain rows. */
public class MedicalRecordDetailActivity extends TitleOnlyActivity {

    public MedicalRecordDetailActivity() {
        super("病历详情");
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // The record is cast and used without a null check, so the "record" extra must be present.
        DrRecordVOBean record = (DrRecordVOBean) getIntent().getSerializableExtra("record");
        // Values are joined by plain concatenation: age 30 with unit 岁 gives "30岁", and a null
        // field shows as the text "null".
        List<String> rows = new ArrayList<>(Arrays.asList("患者：" + record.getName() + " " + ChatUtil.parserGender(record.getGender()) + " "
                + record.getAge() + record.getAgeUnit(), "科室：" + record.getDepartment(), "医生：" + record.getDoctorName(), "日期：" + record.getCreateDate()));
        // instanceof is false for a null body too, so a record without a body shows only the four
        // header rows.
        if (record.getMdicalRecordVO() instanceof DrCaseVOBean) {
            DrCaseVOBean body = (DrCaseVOBean) record.getMdicalRecordVO();
            rows.addAll(Arrays.asList("主诉：" + body.getMainComplaint(), "现病史：" + body.getPresentDisease(), "既往史：" + body.getPastHistory(),
                    "诊断：" + body.getDiagnosis(), "医嘱：" + body.getDoctorOrder()));
        }
        showRows(rows, null);
    }
}
