/*
 * Runs a screen that creates a follow-up plan or shows an existing one, and lets the user edit,
 * save, delete or apply it to a patient. The launch intent carries a patient id and, for an
 * existing plan, a plan id. The plan id decides whether the screen opens in edit mode or fetches
 * the plan and shows it read-only. detailBean is the shared state: requestDetail replaces it,
 * setData2Bean copies the inputs into it, and getBody serialises it for requestSave. Plan fields
 * sit in the list header and footer, the adapter holds the day rows, and checkUse must pass or be
 * confirmed before requestUse sends the plan.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.PlanDayAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.model.QuestionnaireBean;
import com.bririzo.ehp.model.SurveyPlanBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.QuestionnaireListDialog;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPlanActivity extends DBActivity {

    private TitleCommonLayout title_bar;
    private RecyclerView recyclerView;
    private TextView tv_ok;
    private TextView tv_edit;
    private TextView tv_use;

    private TextView tv_plan_name;
    private EditText et_plan_name;
    private View line_et_plan_name;
    private TextView tv_FollowUpScale;
    private TextView tv_FollowUpScale_select;
    private View line_et_FollowUpScale;
    private TextView tv_FollowUpPlan;
    private RadioGroup radio_group;
    private RadioButton radiobutton_01;
    private RadioButton radiobutton_02;

    private PlanDayAdapter adapter;
    private TextView iv_add;
    private TextView tv_remark;
    private EditText et_remark;
    private View line_et_remark;

    /**
     * The plan being shown or edited; requestDetail replaces the whole object with the server's
     * copy, and its day list holds one integer per row, where 0 marks a row the user has not
     * filled in.
     */
    private SurveyPlanBean.DataBean detailBean = new SurveyPlanBean.DataBean();
    private QuestionnaireListDialog questionnaireListDialog;
    /**
     * Filled by requestList and indexed by dialog position, so it must stay in the same order as
     * the names handed to the dialog.
     */
    private List<QuestionnaireBean.DataBean> questionnairelist;

    /**
     * Intent extra key for the patient id; both actionStart overloads set it so checkUse and
     * requestUse always have a patientId to send.
     */
    private static String PATIENTID_KEY = "PATIENTID_KEY";
    public static void actionStart(Context context, String patientId) {
        Intent intent = new Intent(context, EditPlanActivity.class);
        intent.putExtra(PATIENTID_KEY, patientId);
        context.startActivity(intent);
    }

    /**
     * The plan id is stored under the class name as key, which is the key onCreate reads to choose
     * between add mode and detail mode.
     */
    public static void actionStart(Context context, String id, String patientId) {
        Intent intent = new Intent(context, EditPlanActivity.class);
        intent.putExtra(EditPlanActivity.class.getName(), id);
        intent.putExtra(PATIENTID_KEY, patientId);
        context.startActivity(intent);
    }
    /**
     * Sent as patientId by checkUse and requestUse; replaced in onCreate by the intent extra.
     */
    private String patientId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_plan);
        super.onCreate(savedInstanceState);

        patientId = getIntent().getStringExtra(PATIENTID_KEY);
        // A missing or empty plan id means a new plan; any non-empty id is fetched from the server
        // instead.
        String id = getIntent().getStringExtra(EditPlanActivity.class.getName());
        if (TextUtils.isEmpty(id)) {
            // 添加新计划
            isAddPlanState=true;
            // Seeds one 0 day so the edit view opens with a single blank day row to fill in.
            detailBean.getDays().add(0);
            showEditView();
        } else {
            detailBean.setId(id);
            requestDetail();
        }
        // The questionnaire list is loaded in both modes, because editing an existing plan also
        // needs the picker dialog.
        requestList();
    }

    /**
     * Set true only when the screen opens without a plan id and cleared by showDetailView;
     * requestSave reads it to decide between finishing the screen and switching back to the detail
     * view.
     */
    private boolean isAddPlanState=false;//是否是添加新计划(已添加的显示详情，没添加的显示添加)

    @Override
    public void onNetRefresh() {

    }

    @Override
    public void initWidgets() {
        title_bar = getViewById(R.id.title_bar);

        recyclerView = getViewById(R.id.recyclerView);

        tv_ok = getViewById(R.id.tv_ok);
        tv_edit = getViewById(R.id.tv_edit);
        tv_use = getViewById(R.id.tv_use);

        View headerView = LayoutInflater.from(this).inflate(R.layout.view_edit_plan_head, null);
        tv_plan_name = headerView.findViewById(R.id.tv_plan_name);
        et_plan_name = headerView.findViewById(R.id.et_plan_name);
        tv_FollowUpScale = headerView.findViewById(R.id.tv_FollowUpScale);
        tv_FollowUpScale_select = headerView.findViewById(R.id.tv_FollowUpScale_select);
        tv_FollowUpPlan = headerView.findViewById(R.id.tv_FollowUpPlan);
        radio_group = headerView.findViewById(R.id.radio_group);
        radiobutton_01 = headerView.findViewById(R.id.radiobutton_01);
        radiobutton_02 = headerView.findViewById(R.id.radiobutton_02);

        View footerView = LayoutInflater.from(this).inflate(R.layout.view_edit_plan_foot, null);
        iv_add = footerView.findViewById(R.id.iv_add);
        tv_remark = footerView.findViewById(R.id.tv_remark);
        et_remark = footerView.findViewById(R.id.et_remark);
        line_et_remark = footerView.findViewById(R.id.line_et_remark);


        //TitleBar部分
        title_bar.setTitleLeft(true, "");
        title_bar.setTitleCenter(true, "添加新计划");

        //RecyclerView添加适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlanDayAdapter();
        recyclerView.setAdapter(adapter);
        // Header and footer go into the adapter so the name, scale, type and remark fields scroll
        // together with the day rows between them.
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);

        questionnaireListDialog = new QuestionnaireListDialog(this);
    }

    @Override
    public void listeners() {
        iv_add.setOnClickListener(v -> {
            // Appends a 0 after the last row, so with 3 day rows the new blank row is inserted at
            // index 3.
            adapter.addData(adapter.getData().size(), 0);// 添加随访计划
        });

        tv_FollowUpScale_select.setOnClickListener(v -> {
            questionnaireListDialog.show();
        });

        tv_use.setOnClickListener(v -> {
            checkUse();
        });

        tv_edit.setOnClickListener(v -> {
            showEditView();
        });

        tv_ok.setOnClickListener(v -> {
            // Edits to the day rows live in the adapter, so its data is copied into the bean,
            // keeping the same order, before requestSave builds the body.
            detailBean.getDays().clear();
            detailBean.getDays().addAll(adapter.getData());
            requestSave();
        });

        questionnaireListDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
            // The clicked position indexes questionnairelist directly; the id is stored as a
            // string, and the name shown here is what setData2Bean later reads back as surveyName.
            detailBean.setSurveyId(questionnairelist.get(position).getId() + "");
            tv_FollowUpScale_select.setText(questionnairelist.get(position).getName());
            questionnaireListDialog.dismiss();
        });

        // The second right title button is the delete action that showDetailView reveals; deletion
        // runs only after the confirm button of the dialog.
        title_bar.getXc_id_titlebar_right2_layout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog(EditPlanActivity.this, "确定删除此计划？", "再想想", "确定") {
                    @Override
                    public void confirmBtn() {
                        requestDelete();
                    }

                    @Override
                    public void cancelBtn() {
                        dismiss();
                    }
                }.show();
            }
        });
    }

    private void requestDelete() {
        RequestParams params = new RequestParams();
        params.put("planId", detailBean.getId());

        XCHttpAsyn.postAsyn(true, this, AppConfig.getHostUrl("/survey/removePlan"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (GeneralReqExceptionProcess.checkCode(EditPlanActivity.this, getCode(), getMsg())) {
                    try {
                        // The refresh event lets list screens reload before this one closes; the
                        // plan is only removed after checkCode accepts the response.
                        EventBus.getDefault().post(new EventBean.EventRefreshCommonPlanList(true));// 刷新list
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 显示编辑View
     */
    private void showEditView() {
        // Input fields are prefilled from the bean, so re-entering edit mode from the detail view
        // starts from the saved values.
        et_plan_name.setText(detailBean.getName());
        tv_FollowUpScale_select.setText(detailBean.getSurveyName());
        et_remark.setText(detailBean.getRemark());

        tv_plan_name.setText("计划名称：");
        tv_FollowUpScale.setText("随访量表：");
        // Only types 1 and 2 map to a radio button; any other value, such as a new plan's unset
        // type, leaves both unchecked, which requestSave then rejects.
        if (1 == detailBean.getType()) {
            tv_FollowUpPlan.setText("随访计划：");
            radiobutton_01.setChecked(true);
        } else if (2 == detailBean.getType()) {
            tv_FollowUpPlan.setText("随访计划：");
            radiobutton_02.setChecked(true);
        }
        tv_remark.setText("备注：");


        // Hides the delete button while editing.
        title_bar.setTitleRight2(false, 0, "");

        tv_use.setVisibility(View.GONE);
        tv_edit.setVisibility(View.GONE);
        tv_ok.setVisibility(View.VISIBLE);
        recyclerView.setBackground(null);
        iv_add.setVisibility(View.VISIBLE);
        radio_group.setVisibility(View.VISIBLE);
        et_remark.setVisibility(View.VISIBLE);
        tv_FollowUpScale_select.setVisibility(View.VISIBLE);
        et_plan_name.setVisibility(View.VISIBLE);
        line_et_remark.setVisibility(View.VISIBLE);

        // The adapter is given the bean's day list and switched to editable rows.
        adapter.setList(detailBean.getDays());
        adapter.showEditView();
        recyclerView.scrollToPosition(0);
    }

    /**
     * 显示详情View
     */
    private void showDetailView() {
        isAddPlanState=false;
        // In detail mode the labels carry the values themselves, because the input fields are
        // hidden below.
        tv_plan_name.setText("计划名称：" + detailBean.getName());
        tv_FollowUpScale.setText("随访量表：" + detailBean.getSurveyName());
        // Any type other than 1 shows the second label, so an unset type also reads as the second
        // option here.
        if (1 == detailBean.getType()) {
            tv_FollowUpPlan.setText("随访计划：" + "问诊结束");
        } else {
            tv_FollowUpPlan.setText("随访计划：" + "药品签收");
        }
        tv_remark.setText("备注：" + detailBean.getRemark());


        // The delete button is visible only in the detail view.
        title_bar.setTitleRight2(true, 0, "删除");

        tv_use.setVisibility(View.VISIBLE);
        tv_edit.setVisibility(View.VISIBLE);
        tv_ok.setVisibility(View.GONE);
        recyclerView.setBackgroundResource(R.drawable.dd_bg_white_ffffff_5);
        iv_add.setVisibility(View.GONE);
        radio_group.setVisibility(View.GONE);
        et_remark.setVisibility(View.GONE);
        tv_FollowUpScale_select.setVisibility(View.GONE);
        et_plan_name.setVisibility(View.GONE);
        line_et_remark.setVisibility(View.GONE);

        adapter.setList(detailBean.getDays());
        adapter.showDetailView();
    }


    /**
     * 获取计划详情
     */
    private void requestDetail() {
        RequestParams params = new RequestParams();
        params.put("id", detailBean.getId());

        XCHttpAsyn.getAsyn(true, this, AppConfig.getHostUrl("/survey/plan/detail"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (GeneralReqExceptionProcess.checkCode(EditPlanActivity.this, getCode(), getMsg())) {
                    try {
                        // The body is decoded as UTF-8 and parsed to a JSONObject before Gson, so
                        // malformed JSON throws and is caught below, leaving the current view
                        // unchanged.
                        JSONObject jsonObject = new JSONObject(new String(responseBody, XCConfig.ENCODING_UTF8));
                        Gson gson = new Gson();
                        SurveyPlanBean bean = gson.fromJson(jsonObject.toString(), SurveyPlanBean.class);
                        // Only the first element of data is used; an empty data list throws, is
                        // caught, and nothing is shown.
                        detailBean = bean.getData().get(0);
                        showDetailView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 上传编辑后的计划到服务器
     */
    private void requestSave() {
        // Inputs are copied into the bean first so every check below sees the values currently on
        // screen.
        setData2Bean();
        // 检查
        if (TextUtils.isEmpty(detailBean.getName())) {
            shortToast("请输入计划名称");
            return;
        } else if (TextUtils.isEmpty(detailBean.getSurveyName())) {
            shortToast("请选择量表");
            return;
        } else if (0 == detailBean.getType()) {
            shortToast("请选择随访计划类型");
            return;
        } else if (CollectionUtil.isBlank(detailBean.getDays())) {
            shortToast("请填写随访计划");
            return;
        } else {
            // At least one day must be positive: [0, 0] is rejected, [0, 7] passes.
            List<Integer> days = detailBean.getDays();
            boolean empty = true;
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i) > 0) {
                    empty = false;
                }
            }
            if (empty) {
                shortToast("请填写随访计划");
                return;
            }
        }

        // getBody drops non-positive days, so the server only receives filled rows.
        String body = getBody().toString();

        // The doctor id and token travel as query parameters while the plan goes as a JSON string
        // body.
        XCHttpAsyn.postAsync(true, this, AppConfig.getHostUrl("/survey/plan/saveOrUpdate" + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken()), body, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (GeneralReqExceptionProcess.checkCode(EditPlanActivity.this, getCode(), getMsg())) {
                    try {
                        // An existing plan stays on screen: zero days are stripped from the bean,
                        // e.g. [3, 0, 7] becomes [3, 7], and the detail view is redrawn; a new
                        // plan closes the screen instead.
                        if (!isAddPlanState) {
                            // 去除空白的天数
                            List<Integer> newList = new ArrayList<>();
                            for (int i = 0; i < detailBean.getDays().size(); i++) {
                                if (detailBean.getDays().get(i) > 0) {
                                    newList.add(detailBean.getDays().get(i));
                                }
                            }
                            detailBean.getDays().clear();
                            detailBean.getDays().addAll(newList);
                            showDetailView();
                        } else {
                            finish();
                        }
                        // The list refresh event is posted after both branches.
                        EventBus.getDefault().post(new EventBean.EventRefreshCommonPlanList(true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 界面输入赋值给Bean
     */
    private void setData2Bean() {
        detailBean.setName(et_plan_name.getText().toString().trim());
        // If neither radio is checked the bean's type is left unchanged rather than reset.
        if (radiobutton_01.isChecked()) {
            detailBean.setType(1);
        } else if (radiobutton_02.isChecked()) {
            detailBean.setType(2);
        }
        // The survey name comes from the picker's text, which the dialog click sets alongside
        // surveyId.
        detailBean.setSurveyName(tv_FollowUpScale_select.getText().toString().trim());
        detailBean.setRemark(et_remark.getText().toString().trim());
    }


    /**
     * 封装bean成jsonObject
     */
    private JSONObject getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray days = new JSONArray();
            // Days of 0 or less are skipped, so blank rows never reach the server.
            for (int i : detailBean.getDays()) {
                if (i > 0) {
                    days.put(i);
                }
            }
            jsonObject.put("days", days);
            jsonObject.put("doctorId", UtilSP.getUserId());
            jsonObject.put("id", detailBean.getId());
            jsonObject.put("name", detailBean.getName());
            jsonObject.put("remark", detailBean.getRemark());
            jsonObject.put("surveyId", detailBean.getSurveyId());
            jsonObject.put("surveyName", detailBean.getSurveyName());
            jsonObject.put("type", detailBean.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取量表列表
     */
    private void requestList() {
        RequestParams params = new RequestParams();

        XCHttpAsyn.getAsyn(true, this, AppConfig.getHostUrl("/survey/list"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (GeneralReqExceptionProcess.checkCode(EditPlanActivity.this, getCode(), getMsg())) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody, XCConfig.ENCODING_UTF8));
                        Gson gson = new Gson();
                        QuestionnaireBean bean = gson.fromJson(jsonObject.toString(), QuestionnaireBean.class);
                        // questionnairelist is assigned even when empty, but the dialog is only
                        // updated when there is at least one entry.
                        questionnairelist = bean.getData();
                        if (CollectionUtil.isBlank(questionnairelist)) {
                            return;
                        }
                        // Names are added in list order so a dialog position maps back to the same
                        // questionnairelist entry.
                        List<String> list = new ArrayList<>();
                        for (QuestionnaireBean.DataBean dataBean : questionnairelist) {
                            list.add(dataBean.getName());
                        }
                        questionnaireListDialog.updata(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private void requestUse() {
        JSONObject body = new JSONObject();

        try {
            // Applies the plan to the patient for the current doctor.
            body.put("planId", detailBean.getId());
            body.put("patientId", patientId);
            body.put("doctorId", UtilSP.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        XCHttpAsyn.postAsync(true, this, AppConfig.getHostUrl("/survey/usePlan" + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken()), body.toString(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (GeneralReqExceptionProcess.checkCode(EditPlanActivity.this, getCode(), getMsg())) {
                    try {
                        // Closes this screen and also any open FollowUpPlanActivity instances once
                        // the server accepts the plan.
                        finish();
                        XCApplication.finishActivities(FollowUpPlanActivity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Asks the server whether the scale may be sent now, using the current time in milliseconds as
     * sendTime, before requestUse applies the plan.
     */
    private void checkUse() {
        JSONObject body = new JSONObject();

        try {
            body.put("sendTime", new Date().getTime());
            body.put("surveyId", detailBean.getSurveyId());
            body.put("patientId", patientId);
            body.put("doctorId", UtilSP.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        XCHttpAsyn.postAsync(false, this, AppConfig.getHostUrl("/surveynew/sendCheck" + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken()), body.toString(), new XCHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // checkCode is not used here: code "0" applies the plan at once, and any other
                // code shows the server's message with the option to send anyway.
                if ("0".equals(getCode())) {
                    try {
                        requestUse();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonDialog commonDialog = new CommonDialog(EditPlanActivity.this, getMsg(), "取消发送", "继续发送") {
                        @Override
                        public void confirmBtn() {
                            requestUse();
                        }

                        @Override
                        public void cancelBtn() {
                            dismiss();
                        }
                    };
                    commonDialog.show();
                }
            }

            // Only the base handling runs on failure, so requestUse is not called.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

}
