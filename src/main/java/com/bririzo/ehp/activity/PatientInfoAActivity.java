/*
 * Shows one patient's header and a menu of rows that open the chat, prescribing and follow-up
 * screens for that patient. initWidgets puts the patient id and the logged-in doctor's id into one
 * ChatModel shared by every row. listeners wires the rows and then starts requestPatient, whose
 * callback fills the header once the response has been parsed into that same ChatModel. The static
 * requestPatient is package-visible so another screen can fill its own ChatModel the same way.
 */
package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.parse.Parse2PatientBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.util.Utils;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.apache.http.Header;

/**
 * The patient's page, opened with the String extra "patientId": who the patient is, and the chat,
 * follow-up plans, follow-ups and questionnaires, and follow-up results for this patient.
 */
public class PatientInfoAActivity extends DBActivity {

    /**
     * Every row shares onClick, so an id added here also needs a branch there.
     */
    private static final int[] ROW_IDS = {R.id.patient_chat, R.id.patient_prescribe_west, R.id.patient_prescribe_cn, R.id.patient_follow_plan, R.id.patient_follow_questionnaire, R.id.patient_follow_result};
    /**
     * Passed whole to the chat and prescribing screens. It carries the patient's details only
     * after requestPatient has parsed them into it.
     */
    private final ChatModel chatModel = new ChatModel();
    private String patientId;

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
        patientId = getIntent().getStringExtra("patientId");
        chatModel.getUserPatient().setPatientId(patientId);
        chatModel.getUserDoctor().setDoctorSelfId(UtilSP.getUserId());
    }

    @Override
    public void listeners() {
        for (int id : ROW_IDS) {
            getViewById(id).setOnClickListener(this);
        }
        // Requested here, after initWidgets has set the patient id that the request sends.
        requestPatient();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The chat row opens only the chat. A prescribe row starts two screens in order: the chat
        // first, then the prescribing screen above it.
        if (id == R.id.patient_chat || id == R.id.patient_prescribe_west || id == R.id.patient_prescribe_cn) {
            // prescribing goes over the patient's chat, as the chat's 添加处方 does: the pharmacy adds to the sheet while a chat
            // is open, and a sent prescription's chat (singleTask) closes the screens above it
            myStartActivity(new Intent(this, ChatDetailActivity.class).putExtra("chat_params_model", chatModel));
        }
        if (id == R.id.patient_prescribe_west || id == R.id.patient_prescribe_cn) {
            // The last argument is 0 for the west row and 1 for the cn row.
            ToJumpHelp.toJumpPrescribingActivity(this, chatModel, id == R.id.patient_prescribe_west ? 0 : 1);
        } else if (id == R.id.patient_follow_plan) {
            FollowUpPlanActivity.actionStart(this, patientId);
        } else if (id == R.id.patient_follow_questionnaire) {
            FollowAndQuestionnaireActivity.actionStart(this, patientId);
        } else if (id == R.id.patient_follow_result) {
            FollowPlanResultActivity.actionStart(this, patientId);
        }
    }

    private void requestPatient() {
        requestPatient(this, chatModel, () -> {
            UserPatient patient = chatModel.getUserPatient();
            ((TextView) getViewById(R.id.tv_patient_name)).setText(Utils.getPatientDisplayName(patient.getPatientName(), patient.getPatientMemoName()));
            ((TextView) getViewById(R.id.tv_patient_info)).setText(("1".equals(patient.getPatientGender()) ? "男" : "女") + "  "
                    + patient.getPatientAge() + "岁  " + patient.getCityName());
            ((TextView) getViewById(R.id.tv_patient_groups)).setText(TextUtils.isEmpty(patient.getMyGroup()) ? "" : "分组：" + patient.getMyGroup());
        });
    }

    /** Asks the data of {@code chatModel}'s patient into that patient; {@code onParsed} runs once it is there (the chat asks it too). */
    static void requestPatient(final DBActivity activity, final ChatModel chatModel, final Runnable onParsed) {
        RequestParams params = new RequestParams();
        params.put("patientId", chatModel.getUserPatient().getPatientId());
        XCHttpAsyn.postAsyn(activity, AppConfig.getHostUrl(AppConfig.patient_remarkInfo), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // onParsed runs only when the result flag is set and the parse returns true.
                if (result_boolean && Parse2PatientBean.parsePatientBean(chatModel, result_bean)) onParsed.run();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs on every finished request, even when no body was parsed.
                GeneralReqExceptionProcess.checkCode(activity, getCode(), getMsg());
            }
        });
    }

    @Override
    public void onNetRefresh() {
    }
}
