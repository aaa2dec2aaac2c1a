/*
 * Fetches the recommended diagnoses for a prescription and lets the doctor tick several of them.
 * initWidgets starts requestDiagnose, which sends the doctor, the patient and the skuIds. On
 * success it fills the diagnoses field and a list of names for a multiple-choice ListView, then
 * re-ticks the diagnoses passed in under SELECTED. The title bar's right button reaches onClick,
 * which collects the ticked rows by position and returns them. Those positions line up only
 * because both lists are filled in the same loop, in response order.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.NativeHtml5;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the diagnoses of a prescription from the server's list for the patient (patient handed
 * over in NativeHtml5.drCaseVOBean, taken once; none handed over gives the whole list); the choice
 * goes back under "diagnosis".
 */
public class DiagnoseActivity extends DBActivity {
    private static final String SELECTED = "selected";
    private static final String SKU_IDS = "skuIds";

    private ListView lv_diagnose;
    /**
     * Holds the rows in the same order as the adapter's names, so a ListView position is also an
     * index here; onClick relies on that.
     */
    private final List<DiagnoseBean> diagnoses = new ArrayList<>();

    public static Intent newIntent(Context context, ArrayList<DiagnoseBean> selected, String skuIds) {
        return new Intent(context, DiagnoseActivity.class).putExtra(SELECTED, selected).putExtra(SKU_IDS, skuIds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diagnose);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        titleBar.setTitleCenter(true, "诊断");
        titleBar.setTitleRight2(true, 0, "确定");
        lv_diagnose = getViewById(R.id.lv_diagnose);
        // Multiple choice mode keeps a checked state per position, which onClick reads back with
        // isItemChecked.
        lv_diagnose.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        requestDiagnose();
    }

    @Override
    public void listeners() {
        getViewById(R.id.xc_id_titlebar_right2_layout).setOnClickListener(this);
    }

    private void requestDiagnose() {
        RequestParams params = new RequestParams();
        params.put("doctorId", UtilSP.getUserId());
        // Sends an empty patientId when no patient was handed over.
        params.put("patientId", NativeHtml5.drCaseVOBean == null ? "" : NativeHtml5.drCaseVOBean.getPatientId());
        // Clears the shared static right after reading it, so a later opening of this screen does
        // not reuse this patient.
        NativeHtml5.drCaseVOBean = null;
        params.put("ifChinese", 0);
        params.put("skuIds", getIntent().getStringExtra(SKU_IDS));
        XCHttpAsyn.getAsyn(this, AppConfig.getRecordUrl("/record/recomDiagnosisList"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonData) {
                super.onSuccess(statusCode, headers, rawJsonData);
                // A failed result leaves the list empty; the code and message are reported from
                // onFinish instead.
                if (!result_boolean) {
                    return;
                }
                List<String> names = new ArrayList<>();
                for (XCJsonBean bean : result_bean.getList("data")) {
                    DiagnoseBean diagnose = new DiagnoseBean(bean.getString("name"));
                    diagnose.id = bean.getInt("id");
                    diagnoses.add(diagnose);
                    names.add(diagnose.name);
                }
                lv_diagnose.setAdapter(new ArrayAdapter<>(DiagnoseActivity.this,
                        android.R.layout.simple_list_item_multiple_choice, names));
                // The preselection is read only after the rows exist, because setItemChecked needs
                // the adapter's positions.
                @SuppressWarnings("unchecked")
                ArrayList<DiagnoseBean> selected = (ArrayList<DiagnoseBean>) getIntent().getSerializableExtra(SELECTED);
                for (DiagnoseBean chosen : selected == null ? new ArrayList<DiagnoseBean>() : selected) {
                    // Matches by name, not id. A chosen name missing from the new list is skipped.
                    // With duplicate names only the first row is ticked, since indexOf returns the
                    // first match: with names [A, B, A], a chosen A ticks position 0 only.
                    int index = names.indexOf(chosen.name);
                    if (index >= 0) {
                        lv_diagnose.setItemChecked(index, true);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // checkCode is skipped while result_bean is null.
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(DiagnoseActivity.this, getCode(), getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        ArrayList<DiagnoseBean> chosen = new ArrayList<>();
        // Before the response arrives diagnoses is empty, so the loop adds nothing and the tap
        // ends in the toast below.
        for (int i = 0; i < diagnoses.size(); i++) {
            if (lv_diagnose.isItemChecked(i)) {
                chosen.add(diagnoses.get(i));
            }
        }
        if (chosen.isEmpty()) {
            shortToast("请选择诊断");
            return;
        }
        // The result holds the ticked DiagnoseBeans in list order.
        setResult(RESULT_OK, new Intent().putExtra("diagnosis", chosen));
        finish();
    }

    @Override
    public void onNetRefresh() {
    }
}
