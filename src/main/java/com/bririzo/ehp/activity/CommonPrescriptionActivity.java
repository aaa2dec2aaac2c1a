/*
 * Lets a doctor create, view and edit a saved prescription made of a name, a remark, diagnosis
 * names and a list of drugs, and hand it over to the recommendation screen. Opened without an id,
 * the screen starts in edit mode for a new prescription. Opened with an id, it loads the detail
 * from the server and shows it read-only until the title's right button switches it to edit mode.
 * The drug list lives in prescriptionBean.skus, which backs the RecyclerView adapter.
 * RecomMedicineHelper's singleton holds a check map of chosen sku ids, a page flag and the patient
 * drug info shared with other screens. Diagnoses and drug usage are edited in other activities
 * whose results return through onActivityResult, new drugs arrive through onNewIntent, and saving
 * posts JSON built from the bean and the two EditTexts.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.emoji.util.UtilScreen;
import com.google.android.flexbox.FlexboxLayout;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.PrescriptionDrugAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.CommonPrescriptionBean;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.parse.Parse2CommonPrescriptionBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑常用处方界面
 *
 */
public class CommonPrescriptionActivity extends DBActivity {
    private TextView tv_name;
    private EditText et_name;
    private View line_et_name;
    private View line_et_description;
    private TextView tv_required;
    private TextView tv_description;
    private TextView tv_length;
    private EditText et_description;
    private TextView tv_diagnose;
    private TextView tv_select;
    private FlexboxLayout fbl_diagnose;
    private TitleCommonLayout title_common_layout;
    private RecyclerView rv_drug;
    private TextView tv_save;
    private TextView tv_add;
    private PrescriptionDrugAdapter adapter;
    /**
     * True while the screen is in edit mode; setDiagnosisText reads it to decide whether to append
     * the search chip, so it must be set before that call.
     */
    private boolean isEdit = true;
    /**
     * Set only when the screen was opened without an id; a successful save then closes the screen
     * instead of staying in view mode.
     */
    private boolean isAddState = false;
    /**
     * Index into prescriptionBean.skus of the drug whose usage is being edited in UsageActivity,
     * or -1 when none; onActivityResult uses it and resets it.
     */
    private int editPosition = -1;
    /**
     * Holds the prescription's data; its skus list is handed to the adapter, so each add, remove
     * or replace on it is followed by adapter.setList.
     */
    private CommonPrescriptionBean prescriptionBean = new CommonPrescriptionBean();
    /**
     * Diagnoses as beans, passed to DiagnoseActivity so it opens with the current selection; kept
     * in step with prescriptionBean.diagnosis, which holds only the names.
     */
    private ArrayList<DiagnoseBean> diagnosisList = new ArrayList<>();
    //当前的pageflag
    private int currentPageFlag;

    /**
     * Opens the screen with no id, so onCreate starts it in add mode.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CommonPrescriptionActivity.class);
        context.startActivity(intent);
    }

    /**
     * The id goes under this class's name as the extra key, which onCreate reads back; a non-empty
     * id opens the read-only detail view.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, CommonPrescriptionActivity.class);
        intent.putExtra(CommonPrescriptionActivity.class.getName(), id);
        context.startActivity(intent);
    }

    /**
     * The drug is stored under UsageActivity.DRUG_INFO, which onCreate does not read; only
     * onNewIntent picks it up and appends it.
     */
    public static void actionStart(Context context, DrugBean bean) {
        Intent intent = new Intent(context, CommonPrescriptionActivity.class);
        intent.putExtra(UsageActivity.DRUG_INFO, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents without a drug extra, such as those built by the other actionStart overloads,
        // leave the list untouched.
        DrugBean drugBean = (DrugBean) intent.getSerializableExtra(UsageActivity.DRUG_INFO);
        if (drugBean == null) {
            return;
        }

        // Marks the sku as chosen in the shared check map, the same map that requestDetail refills
        // and the remove handler trims.
        RecomMedicineHelper.getInstance().getCommonPrescriptionCheckMap().put(drugBean.getSkuId(), true);

        // Adding a drug counts as an edit, so each row's edit controls are shown before the list
        // is refreshed.
        prescriptionBean.skus.add(drugBean);
        adapter.showEdtLinearLayout();
        adapter.setList(prescriptionBean.skus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_prescriptions);
        super.onCreate(savedInstanceState);
        // Opening the drug picker or the usage screen overwrites the helper's page flag with
        // COMMON_PRESCRIPTION, so the value seen at creation is kept here and restored in
        // onResume.
        currentPageFlag = RecomMedicineHelper.getInstance().getPageFlag();
        UtilSP.setMedicalRecordTCMState(0);
        // TextUtils.isEmpty is true for both a missing and an empty extra, and either case means a
        // new prescription.
        String id = getIntent().getStringExtra(CommonPrescriptionActivity.class.getName());
        isEdit = TextUtils.isEmpty(id);

        // 添加状态
        if (isEdit) {
            isAddState = true;
            // showEditView and hideEditView use views and the adapter assigned in initWidgets, so
            // those fields must already be set by this point.
            showEditView();
            setDiagnosisText();
        } else {
            prescriptionBean.id = id;
            hideEditView();
            // The name, remark, diagnoses and drugs stay empty until the detail request succeeds
            // and its response code passes the check.
            requestDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the flag captured in onCreate after returning from the drug picker or usage
        // screen, both of which set it to COMMON_PRESCRIPTION.
        RecomMedicineHelper.getInstance().setPageFlag(currentPageFlag);
    }

    /**
     * 显示编辑处方层
     */
    private void showEditView() {
        // Choosing the prescription for prescribing is not offered while editing.
        tv_select.setVisibility(View.GONE);
        tv_save.setVisibility(View.VISIBLE);
        line_et_name.setVisibility(View.VISIBLE);
        line_et_description.setVisibility(View.VISIBLE);
        tv_required.setVisibility(View.VISIBLE);
        tv_length.setVisibility(View.VISIBLE);
        tv_add.setVisibility(View.VISIBLE);
        et_name.setFocusableInTouchMode(true);
        // Places the cursor after any name already loaded.
        et_name.setSelection(et_name.getText().toString().length());
        et_description.setFocusableInTouchMode(true);

        // The right title text is cleared while editing; hideEditView puts the edit label back.
        title_common_layout.setTitleRight2(true, 0, "");
        // Edit mode gives the remark a 30dp top gap and a fixed 60dp input height; hideEditView
        // changes them back to 15dp and wrap_content by editing the same params objects.
        ConstraintLayout.LayoutParams tv_descriptionLayoutParams = (ConstraintLayout.LayoutParams) tv_description.getLayoutParams();
        tv_descriptionLayoutParams.topMargin = UtilScreen.dip2px(this, 30);
        ConstraintLayout.LayoutParams et_descriptionLayoutParams = (ConstraintLayout.LayoutParams) et_description.getLayoutParams();
        et_descriptionLayoutParams.height = UtilScreen.dip2px(this, 60);
    }

    /**
     * 隐藏编辑层
     */
    private void hideEditView() {
        et_name.setFocusable(false);
        et_description.setFocusable(false);
        // The select button appears only when the helper reports that the selection box is shown,
        // and its click listener checks this again.
        if (RecomMedicineHelper.getInstance().isShowBox()) {
            tv_select.setVisibility(View.VISIBLE);
        } else {
            tv_select.setVisibility(View.GONE);
        }
        tv_save.setVisibility(View.GONE);
        line_et_name.setVisibility(View.GONE);
        line_et_description.setVisibility(View.GONE);
        tv_required.setVisibility(View.GONE);
        tv_length.setVisibility(View.GONE);
        tv_add.setVisibility(View.GONE);
        // Restores the edit label on the right title layout whose click listener switches back to
        // edit mode.
        title_common_layout.setTitleRight2(true, 0, "编辑");
        // Hides the per-row edit controls that showEdtLinearLayout turned on.
        adapter.hideEdtLinearLayout();
        ConstraintLayout.LayoutParams tv_descriptionLayoutParams = (ConstraintLayout.LayoutParams) tv_description.getLayoutParams();
        tv_descriptionLayoutParams.topMargin = UtilScreen.dip2px(this, 15);
        ConstraintLayout.LayoutParams et_descriptionLayoutParams = (ConstraintLayout.LayoutParams) et_description.getLayoutParams();
        et_descriptionLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initWidgets() {
        title_common_layout = getViewById(R.id.title_common_layout);
        rv_drug = getViewById(R.id.rv_drug);
        tv_save = getViewById(R.id.tv_save);
        tv_select = getViewById(R.id.tv_selected);
        // Header and footer are inflated without a parent and attached to the adapter. The name,
        // remark and diagnosis views are therefore found in the header, not the activity layout.
        // The header also shifts every drug row down by one adapter position.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_prescription_head, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.view_prescription_foot, null);
        tv_name = headerView.findViewById(R.id.tv_name);
        et_name = headerView.findViewById(R.id.et_name);
        tv_required = headerView.findViewById(R.id.tv_required);
        tv_description = headerView.findViewById(R.id.tv_description);
        et_description = headerView.findViewById(R.id.et_description);
        tv_length = headerView.findViewById(R.id.tv_length);
        line_et_description = headerView.findViewById(R.id.line_et_description);
        line_et_name = headerView.findViewById(R.id.line_et_name);
        tv_diagnose = headerView.findViewById(R.id.tv_diagnose);
        fbl_diagnose = headerView.findViewById(R.id.flexBoxLayout);
        tv_add = footerView.findViewById(R.id.tv_add);

        title_common_layout.setTitleLeft(true, "");
        title_common_layout.setTitleCenter(true, "常用处方");
        title_common_layout.setTitleRight2(true, 0, "编辑");
        adapter = new PrescriptionDrugAdapter();
        rv_drug.setLayoutManager(new LinearLayoutManager(this));
        rv_drug.setAdapter(adapter);
        // The adapter is bound to the same skus list that later code changes.
        adapter.setList(prescriptionBean.skus);
        adapter.setHeaderView(headerView);
        adapter.setFooterView(footerView);
    }

    @Override
    public void listeners() {
        tv_save.setOnClickListener(view -> {
            requestSave();
        });

        tv_select.setOnClickListener(view -> {
            // If the patient's current drug info has no drugs, the prescription is applied at
            // once; otherwise a dialog asks before overwriting them.
            if (RecomMedicineHelper.getInstance().isShowBox()) {
                if (CollectionUtil.isBlank(RecomMedicineHelper.getInstance().getPatientDrugInfo().getList())) {
                    selectPrescription();
                } else {
                    showCoverDialog();
                }
            }
        });

        title_common_layout.getXc_id_titlebar_right2_layout().setOnClickListener(view -> {
            // isEdit is set before setDiagnosisText runs so that the search chip is appended.
            isEdit = true;
            showEditView();
            setDiagnosisText();
            adapter.showEdtLinearLayout();
        });

        tv_add.setOnClickListener(view -> {
            // Marks the drug picker as opened from this screen; onResume later restores the flag
            // saved in onCreate.
            RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.COMMON_PRESCRIPTION);
            ToJumpHelp.toJumpAllMedicineClassActivity(this);
        });

        if (et_description != null) {
            et_description.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only shows a character count out of 100, so 37 characters give "37/100"; it
                    // does not cut or block longer text.
                    CommonPrescriptionActivity.this.tv_length.setText(editable.toString().length() + "/100");
                }
            });
        }

        adapter.setRecommendAdapterOnClickListener(new PrescriptionDrugAdapter.RecommendAdapterOnClickListener() {
            @Override
            public void OnRemoveClickListener(View view, int position) {
                Map<String, Boolean> commonPrescriptionCheckMap = RecomMedicineHelper.getInstance().getCommonPrescriptionCheckMap();
                // Adapter position 0 is the header, so position 1 maps to skus index 0. The sku id
                // is read and removed from the check map before the item leaves the list; after
                // the removal, get would return the next drug.
                commonPrescriptionCheckMap.remove(prescriptionBean.skus.get(position - 1).getSkuId());
                prescriptionBean.skus.remove(position - 1);
                adapter.setList(prescriptionBean.skus);
            }

            @Override
            public void OnEditUsageDataClickListener(View view, int position) {
                // Uses the same header offset; the index is kept so onActivityResult knows which
                // entry to replace when UsageActivity returns.
                editPosition = position - 1;
                RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.COMMON_PRESCRIPTION);
                UsageActivity.launch(CommonPrescriptionActivity.this, prescriptionBean.skus.get(editPosition));
            }
        });
    }

    /**
     * 跳转到诊断界面
     *
     */
    private void startDiagnoseActivity() {
        // For skus with ids 11 and 12 the loop builds "11,12," and passes it to
        // getStringWithoutLast; with no drugs, an empty string goes in.
        String skuIds = "";
        for (DrugBean bean : prescriptionBean.skus) {
            skuIds = skuIds + bean.getSkuId() + ",";
        }
        skuIds = UtilString.getStringWithoutLast(skuIds);
        Intent intent = DiagnoseActivity.newIntent(this, diagnosisList, skuIds);
        // Uses RecommendActivity's request code, which onActivityResult matches against the same
        // constant.
        startActivityForResult(intent, RecommendActivity.REQUEST_CODE_DIAGNOSE);
    }

    /**
     * 构建Json
     *
     */
    private JSONObject createJson() {
        JSONObject json = new JSONObject();
        try {
            // The id is sent only when editing a saved prescription, so a new one goes without it;
            // toLong converts the stored string id.
            if (!TextUtils.isEmpty(prescriptionBean.id)) {
                json.put("id", UtilString.toLong(prescriptionBean.id));
            }
            // Name and remark are taken trimmed from the EditTexts, not from the bean, so the text
            // typed on screen is what gets sent.
            json.put("name", et_name.getText().toString().trim());
            json.put("remark", et_description.getText().toString().trim());

            JSONArray diagnosisArray = new JSONArray();
            for (String diagnosis : prescriptionBean.diagnosis) {
                diagnosisArray.put(diagnosis);
            }
            json.put("diagnosis", diagnosisArray);
            // If any put throws, the debug toast appears and the partly filled object is still
            // returned and posted.
            json.put("skus", getDrugInfoJsonArray(prescriptionBean.skus));
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("创建json异常");
        }

        return json;
    }

    /**
     * 设置诊断
     *
     */
    private void setDiagnosisText() {
        // The flexbox is rebuilt from scratch on each call, so repeated calls don't duplicate
        // chips.
        fbl_diagnose.removeAllViews();
        if (prescriptionBean.diagnosis.size() > 0) {
            for (int i = 0; i < prescriptionBean.diagnosis.size(); i++) {
                TextView tv = new TextView(this);
                // Each view is added before its layout params are read, because addView gives it
                // the FlexboxLayout params the cast below needs. Padding and margins here are raw
                // pixels, not dp.
                fbl_diagnose.addView(tv);
                tv.setBackground(getResources().getDrawable(R.drawable.bg_7deeca_15));
                tv.setText(prescriptionBean.diagnosis.get(i));
                tv.setTextColor(getResources().getColor(R.color.c_white_ffffff));
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(20, 5, 20, 5);
                FlexboxLayout.LayoutParams flexboxLayoutParams = (FlexboxLayout.LayoutParams) tv.getLayoutParams();
                flexboxLayoutParams.rightMargin = 10;
                flexboxLayoutParams.bottomMargin = 10;
            }
        }

        // The trailing search chip appears only in edit mode and opens DiagnoseActivity with the
        // current diagnoses and sku ids.
        if (isEdit) {
            TextView mTextView = new TextView(this);
            fbl_diagnose.addView(mTextView);
            mTextView.setHeight(UtilScreen.dip2px(this, 18));
            mTextView.setBackground(getResources().getDrawable(R.drawable.bg_search));
            mTextView.setText("搜索诊断");
            mTextView.setTextColor(getResources().getColor(R.color.c_gray_979797));
            mTextView.setTextSize(10);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setPadding(20, 0, 20, 0);
            FlexboxLayout.LayoutParams searchLayoutParams = (FlexboxLayout.LayoutParams) mTextView.getLayoutParams();
            searchLayoutParams.rightMargin = 10;
            searchLayoutParams.bottomMargin = 10;
            mTextView.setOnClickListener(v1 -> {
                startDiagnoseActivity();
            });
        }
    }

    /**
     * 获取药品信息jsonArray
     *
     */
    private JSONArray getDrugInfoJsonArray(List<DrugBean> drugBeans) {
        // Writes one object per drug, mostly from its MedicineUsageBean; ids, quantity, dosage
        // count and drug cycle are converted with UtilString.toLong, and the rest are passed as
        // stored.
        JSONArray prescriptionArray = new JSONArray();
        try {
            for (DrugBean drugBean : drugBeans) {
                JSONObject prescriptionJson = new JSONObject();
                prescriptionJson.put("backup", drugBean.getMedicineUsageBean().getBakUp());
                prescriptionJson.put("commonName", drugBean.getCommonName());
                prescriptionJson.put("pid", UtilString.toLong(drugBean.getId()));
                prescriptionJson.put("name", drugBean.getName());
                prescriptionJson.put("recomName", drugBean.getRecomName());
                prescriptionJson.put("salePrice", drugBean.getSalePrice()); //售卖价
                prescriptionJson.put("quantity", UtilString.toLong(drugBean.getMedicineUsageBean().getQuantity()));//售卖量
                prescriptionJson.put("skuId", UtilString.toLong(drugBean.getMedicineUsageBean().getSkuId()));
                prescriptionJson.put("usage", drugBean.getUsage());
                prescriptionJson.put("usages", drugBean.getMedicineUsageBean().getUsages());   //用法
                prescriptionJson.put("dosageCount", UtilString.toLong(drugBean.getMedicineUsageBean().getDosageCount())); // 频次数量
                prescriptionJson.put("dosageCycle", drugBean.getMedicineUsageBean().getDosageCycle());//频次周期
                prescriptionJson.put("dosageCycleUnit", drugBean.getMedicineUsageBean().getDosageCycleUnit());// 频次周期单位
                prescriptionJson.put("dosageStr", drugBean.getMedicineUsageBean().getDosageStr()); //显示样式
                prescriptionJson.put("drugCycle", UtilString.toLong(drugBean.getMedicineUsageBean().getDrugCycle()));//疗程周期
                prescriptionJson.put("drugCycleUnit", drugBean.getMedicineUsageBean().getDrugCycleUnit());//疗程周期单位
                prescriptionJson.put("eachDosageCount", drugBean.getMedicineUsageBean().getEachDosageCount());//每次数量
                prescriptionJson.put("eachDoseUnit", drugBean.getMedicineUsageBean().getEachDoseUnit());//每次数量单位
                prescriptionJson.put("quantityUnit", drugBean.getMedicineUsageBean().getQuantityUnit());//售卖量单位
                prescriptionJson.put("usageMethod", drugBean.getMedicineUsageBean().getUsageMethod());//用法方法
                prescriptionJson.put("usageTime", drugBean.getMedicineUsageBean().getUsageTime());//用法时间
                prescriptionJson.put("containUsageDetail", drugBean.isContainUsageDetail());//是否使用用法
                prescriptionJson.put("spec", drugBean.getSpec());
                prescriptionArray.put(prescriptionJson);
            }
        } catch (Exception e) {
            // An exception stops the loop, so the returned array holds only the drugs written
            // before the failure, and no toast is shown here.
            e.printStackTrace();
        }
        return prescriptionArray;
    }

    /**
     * 保存常用处方
     *
     */
    public void requestSave() {
        // Checks run in the order name, diagnosis, drugs; the first empty one shows a toast and
        // nothing is sent.
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            shortToast("处方名不能为空");
            return;
        }

        if (CollectionUtil.isBlank(prescriptionBean.diagnosis)) {
            shortToast("诊断不能为空");
            return;
        }

        if (CollectionUtil.isBlank(prescriptionBean.skus)) {
            shortToast("药品不能为空");
            return;
        }

        // Doctor id and token travel in the query string, and the body is the JSON from
        // createJson.
        String url = AppConfig.getTuijianUrl("/hotRecom/save?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken());
        XCHttpAsyn.postAsync(this, url, createJson().toString(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response_body) {
                super.onSuccess(statusCode, headers, response_body);
                // The screen leaves edit mode only when checkCode accepts the response.
                // setDiagnosisText runs after isEdit is cleared, so the search chip is dropped.
                if (GeneralReqExceptionProcess.checkCode(CommonPrescriptionActivity.this, getCode(), getMsg())) {
                    isEdit = false;
                    hideEditView();
                    setDiagnosisText();
                    shortToast("保存成功");
                    // Posts the refresh event with true. In add state the screen then finishes,
                    // while an edited existing prescription stays open in view mode.
                    EventBus.getDefault().post(new EventBean.EventRefreshCommonPrescriptionList(true));
                    if (isAddState) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 获取处方详情
     *
     */
    public void requestDetail() {
        RequestParams params = new RequestParams();
        params.put("id", prescriptionBean.id);
        String url = AppConfig.getTuijianUrl("/hotRecom/detail");
        XCHttpAsyn.getAsyn(this, url, params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response_body) {
                super.onSuccess(statusCode, headers, response_body);
                XCJsonBean dataJson;
                if (GeneralReqExceptionProcess.checkCode(CommonPrescriptionActivity.this, getCode(), getMsg())) {
                    // The detail is the first entry of the data list; parse fills the existing
                    // prescriptionBean instead of replacing it.
                    dataJson = result_bean.getList("data").get(0);
                    Parse2CommonPrescriptionBean.parse(dataJson, prescriptionBean, false);
                    et_name.setText(prescriptionBean.name);
                    // setText fires the remark's TextWatcher, so the counter shows the loaded
                    // length.
                    et_description.setText(prescriptionBean.remark);
                    setDiagnosisText();
                    adapter.setList(prescriptionBean.skus);
                    // The check map is cleared and refilled so it holds exactly this
                    // prescription's sku ids.
                    RecomMedicineHelper.getInstance().getCommonPrescriptionCheckMap().clear();
                    for (DrugBean bean : prescriptionBean.skus) {
                        RecomMedicineHelper.getInstance().getCommonPrescriptionCheckMap().put(bean.getSkuId(), true);
                    }
                    // diagnosisList is filled from the names only while it is empty, so a list
                    // already returned by DiagnoseActivity is kept.
                    if (CollectionUtil.isBlank(diagnosisList)) {
                        for (String name : prescriptionBean.diagnosis) {
                            diagnosisList.add(new DiagnoseBean(name));
                        }
                    }
                }
            }
        });
    }

    /**
     * 覆盖处方警告框
     *
     */
    private void showCoverDialog() {
        // Confirming applies this prescription over the one being edited and closes the dialog.
        new CommonDialog(this, "当前已有编辑中的处方，点击“继续”会用常用处方覆盖当前编辑中的处方，是否继续？", "取消", "继续") {
            @Override
            public void confirmBtn() {
                selectPrescription();
                dismiss();
            }
        }.show();
    }

    /**
     * 选处方开药
     *
     */
    private void selectPrescription() {
        // The new beans carry only the name, so the diagnoses handed to the recommendation screen
        // have no ids.
        List<DiagnoseBean> recommendDiagnoseBeans = new ArrayList<>(); // 诊断去掉id
        for (String name : prescriptionBean.diagnosis) {
            DiagnoseBean tempBean = new DiagnoseBean();
            tempBean.name = name;
            recommendDiagnoseBeans.add(tempBean);
        }
        // Hands over the skus list, the diagnoses, an inventory-check flag of true and a source
        // value of 2 before RecommendActivity opens.
        RecomMedicineHelper.getInstance().getPatientDrugInfo().setList(prescriptionBean.skus);
        RecomMedicineHelper.getInstance().getPatientDrugInfo().setDiagnoseBeanList(recommendDiagnoseBeans);
        RecomMedicineHelper.getInstance().getPatientDrugInfo().setCheckInventoryInfo(true);
        RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomSource(2);
        RecommendActivity.launch(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == RecommendActivity.REQUEST_CODE_DIAGNOSE) {
            // The returned list replaces diagnosisList and the names are rebuilt from it, so
            // removed diagnoses drop out as well.
            diagnosisList = (ArrayList<DiagnoseBean>) data.getSerializableExtra("diagnosis");
            prescriptionBean.diagnosis.clear();
            for (DiagnoseBean bean : diagnosisList) {
                prescriptionBean.diagnosis.add(bean.name);
            }
            setDiagnosisText();
        } else if (requestCode == UsageActivity.REQUEST_CODE_USAGE) {
            DrugBean drugBean = (DrugBean) data.getSerializableExtra(UsageActivity.DRUG_INFO);
            // Replaces the edited drug at the same index, keeping its order, then clears
            // editPosition; if no edit was pending, the list is only refreshed.
            if (editPosition != -1 && prescriptionBean.skus.get(editPosition) != null) {
                prescriptionBean.skus.remove(editPosition);
                prescriptionBean.skus.add(editPosition, drugBean);
                editPosition = -1;
            }
            adapter.setList(prescriptionBean.skus);
        }
    }

    @Override
    public void onNetRefresh() {

    }
}
