/*
 * Shows the details of a Chinese-medicine prescription and sends it to a patient through save,
 * optional e-signature and confirm requests. initWidgets looks up the views and calls getData,
 * which reads the prescription, patient and chat objects from shared singletons and fires
 * requestInitData; a successful reply is parsed into recommendInfo and only then are the views
 * filled. Tapping the save button posts the JSON from createSendJson; the reply's first data item
 * gives a recomId, stored on the chat model, and an esignLink that opens a SignDialog or else the
 * sign-exception dialog. A successful signature, or that dialog's cancel button (which also sets
 * the force flag), leads to requestSendRecommendMedicine. That request posts recomId and force,
 * then packs a chat message, writes it to two local stores and may open the chat page.
 */
package com.bririzo.ehp.tcm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.RecommendInfoV2;
import com.bririzo.ehp.model.RecommendMedicineResultBean;
import com.bririzo.ehp.parse.Parser2RecomMedResultBean;
import com.bririzo.ehp.parse.Parser2SQRecommendInfo;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionSendEntityManager;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CalcUtils;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.bririzo.ehp.util.InsertMsg2JsDbUtil;
import com.bririzo.ehp.util.PackMsgUtil;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.SignDialog;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中医推荐页面
 */
public class PrescriptionDetailActivity extends DBActivity {
    /**
     * Time of the last click accepted by isFastClick, in milliseconds since the epoch; zero until
     * the first accepted click.
     */
    private long lastClickTime;
    private String ordonnanceNumber = "";
    /**
     * Set false when the init request succeeds and true when its reply is not a success.
     */
    private boolean isRequestInitData = true;
    private boolean isActivityResult = false;

    private PatientDrugInfo patientDrugInfo;
    private RecommendInfo recommendInfo;
    private ChatModel chatModel;
    // 处方实体
    private PrescriptionEntity prescriptionEntity;
    private SignDialog signDialog;
    /**
     * Read from the launching intent, -1 when the extra is absent, and sent unchanged as
     * "recomSource" in the save JSON.
     */
    private int recomSource;
    private TitleCommonLayout titleCommonLayout;
    private TextView mRecommendTitleTv;
    private TextView mRecommendIdTv;
    private TextView mRecommendTimeTv;
    private TextView mRecommendPatientTv;
    private TextView mRecommendDiaTv;
    private TextView mRecommendDosageTypeTv;
    private TextView mRecommendSumTv;
    private TextView mRecommendNumTv;
    private TextView mRecommendTotalTv;
    private TextView mRecommendModeTv;
    private TextView mRecommendTakeModeTv;
    private TextView mRecommendTakeTimeTv;
    private TextView mRecommendTabooTv;
    private TextView mRecommendAdviceTv;
    private TextView mRecommendDoctorTv;
    private GridLayout mMedicineGl;
    private TextView mRecommendSend;

    /**
     * The diagnosis deletion tip on the shared patient drug info is shown once and then cleared,
     * so the toast does not repeat on later starts.
     */
    @Override protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(RecomMedicineHelper.getInstance().getPatientDrugInfo().getDiagnoseDeleteTip())) {
            XCApplication.base_log.longToast(RecomMedicineHelper.getInstance().getPatientDrugInfo().getDiagnoseDeleteTip());
            RecomMedicineHelper.getInstance().getPatientDrugInfo().setDiagnoseDeleteTip("");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup done while the base class is
        // created finds these views.
        setContentView(R.layout.activity_chinese_recommend);
        super.onCreate(savedInstanceState);

    }

    /**
     * 解析传过来的数据
     */
    private void getData() {
        // patientDrugInfo must be assigned before requestInitData runs, because that request reads
        // the patient id from its chat model.
        recomSource = getIntent().getIntExtra("recomSource", -1);
        prescriptionEntity = PrescriptionSendEntityManager.getInstance().getPrescriptionEntity();
        patientDrugInfo = RecomMedicineHelper.getInstance().getPatientDrugInfo();
        recommendInfo = patientDrugInfo.getRecommendInfo();
        if (recommendInfo == null || UtilString.isBlank(recommendInfo.getTitle())) {
            // A blank or missing recommendation is replaced by an empty RecommendInfoV2, so the
            // init reply parser always has an object to fill.
            recommendInfo = new RecommendInfoV2();
        }
        requestInitData();
        // The request above is asynchronous, so chatModel is set here before its callback calls
        // setDataToViews.
        chatModel = patientDrugInfo.getChatModel();
    }

    @Override
    public void initWidgets() {

        titleCommonLayout = getViewById(R.id.xc_id_model_titlebar);
        titleCommonLayout.setTitleCenter(true, "处方详情");

        mRecommendTitleTv = findViewById(R.id.tv_chinese_recommend_title);
        mRecommendIdTv = findViewById(R.id.tv_chinese_recommend_id);
        mRecommendTimeTv = findViewById(R.id.tv_chinese_recommend_time);
        mRecommendPatientTv = findViewById(R.id.tv_chinese_recommend_patient);
        mRecommendDiaTv = findViewById(R.id.tv_chinese_recommend_dia);
        mRecommendDosageTypeTv = findViewById(R.id.tv_chinese_recommend_dosage_type);
        mRecommendSumTv = findViewById(R.id.tv_chinese_recommend_sum);
        mRecommendNumTv = findViewById(R.id.tv_chinese_recommend_num);
        mRecommendTotalTv = findViewById(R.id.tv_chinese_recommend_total);
        mRecommendModeTv = findViewById(R.id.tv_chinese_recommend_mode);
        mRecommendTakeModeTv = findViewById(R.id.tv_chinese_recommend_take_mode);
        mRecommendTakeTimeTv = findViewById(R.id.tv_chinese_recommend_take_time);
        mRecommendTabooTv = findViewById(R.id.tv_chinese_recommend_taboo);
        mRecommendAdviceTv = findViewById(R.id.tv_chinese_recommend_advice);
        mRecommendDoctorTv = findViewById(R.id.tv_chinese_recommend_doctor);
        mMedicineGl = findViewById(R.id.gl_chinese_recommend_medicine_detail);
        mRecommendSend = findViewById(R.id.tv_prescription_save);

        // Called last so every view field is assigned before the init request's callback can fill
        // them.
        getData();
    }

    /**
     * 将数据填充到视图中
     */
    private void setDataToViews() {
        // A default model ensures savePatientDrugInfo later stores a non-null chat model on
        // patientDrugInfo.
        if (chatModel == null) {
            chatModel = new ChatModel();
        }

        mRecommendTitleTv.setText(recommendInfo.getTitle());

        mRecommendIdTv.setText(recommendInfo.getSerialNumber());

        mRecommendPatientTv.setText(recommendInfo.getPatientName());

        mRecommendDoctorTv.setText(recommendInfo.getDoctorName());

        mRecommendDiaTv.setText(prescriptionEntity.getDiagnoseString());

        // 剂型
        mRecommendDosageTypeTv.setText("饮片");

        // 剂量合计
        mRecommendSumTv.setText(prescriptionEntity.getSummation().getTotal());

        // 帖数
        mRecommendNumTv.setText(prescriptionEntity.getUsage().getPostsNum() + "帖");

        // 小结费用
        String price;
        // Subtotal is posts times per-post price, multiplied through CalcUtils with 2 passed as
        // the scale. The BigDecimal step then forces exactly two decimals rounded up, and
        // toPlainString avoids exponent notation from Double.toString. Example: 7 posts at 12.5
        // gives 87.5, shown as "87.50元".
        price = Double.toString(CalcUtils.multiply(prescriptionEntity.getUsage().getPostsNum(), prescriptionEntity.getSummation().getPrices(), 2).doubleValue());
        BigDecimal subtotal = new BigDecimal(price);
        subtotal = subtotal.setScale(2, RoundingMode.UP);
        mRecommendTotalTv.setText(subtotal.toPlainString() + "元");

        mRecommendModeTv.setText(prescriptionEntity.getUsage().getMode());
        mRecommendTakeModeTv.setText(prescriptionEntity.getUsage().getTakeMode());
        mRecommendTakeTimeTv.setText(prescriptionEntity.getUsage().getTakeTime());
        mRecommendTabooTv.setText(prescriptionEntity.getTaboo());

        if (TextUtils.isEmpty(prescriptionEntity.getAdvice())) {
            mRecommendAdviceTv.setVisibility(View.GONE);
        } else {
            mRecommendAdviceTv.setVisibility(View.VISIBLE);
            mRecommendAdviceTv.setText(prescriptionEntity.getAdvice());
        }

        mRecommendDoctorTv.setText(recommendInfo.getDoctorName());

        // recomTime must be a numeric millisecond timestamp; a non-numeric value makes
        // Long.parseLong throw NumberFormatException. The date is formatted in the device's time
        // zone.
        String recomTime = DateFormat.format("yyyy/MM/dd",
                Long.parseLong(recommendInfo.getRecomTime())).toString();
        mRecommendTimeTv.setText(recomTime);

        // The medicine cells are appended to whatever the grid already holds; the grid is not
        // cleared here.
        setMedicineTabData(prescriptionEntity.getMedicineDetails());
    }

    @Override
    public void listeners() {
        // The send button is the only view this activity listens to; its clicks reach onClick.
        mRecommendSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_prescription_save:
                toSend();
                break;
            default:
                break;
        }
    }

    /**
     * The local chatModel is stored on patientDrugInfo first, and the confirm request then reads
     * it back from there, so it uses the instance that carries recomId and the force flag.
     */
    private void sendToChatDetailActivity() {
        savePatientDrugInfo();
        requestSendRecommendMedicine(patientDrugInfo.getChatModel());
    }

    private void savePatientDrugInfo() {
        patientDrugInfo.setChatModel(chatModel);
    }

    @Override
    public void onNetRefresh() {

    }

    /**
     * 根据药材列表创建布局，每行两个
     */
    private void setMedicineTabData(List<MedicineDetailEntity> medicineDetails) {
        // Each medicine becomes one TextView placed two per row, with equal column weight.
        int count = medicineDetails.size();
        for (int i = 0; i < count; i++) {
            MedicineDetailEntity medicineDetailEntity = medicineDetails.get(i);

            // Index i maps to row i / 2 and column i % 2; for example, index 5 lands in row 2,
            // column 1, which is the right cell of the third row.
            GridLayout.Spec row = GridLayout.spec(i / 2, 1f);
            GridLayout.Spec col = GridLayout.spec(i % 2, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, col);
            TextView textView = new TextView(this);
            textView.setText(medicineDetailEntity.getName() + " " + medicineDetailEntity.getDecoctionGram() + "克");
            textView.setTextColor(Color.parseColor("#272727"));
            // The single-argument setTextSize takes scaled pixels, so this is 13sp.
            textView.setTextSize(13);
            mMedicineGl.addView(textView, params);
        }
    }

    /**
     * Builds the save request body from recommendInfo, the patient's chat model and
     * prescriptionEntity. On any exception it logs, shows a debug toast and still returns the
     * object, which then holds only the keys put before the failure.
     */
    private JSONObject createSendJson() {

        JSONObject object = new JSONObject();
        JSONObject temp;

        try {

            UserPatient userPatient = patientDrugInfo.getChatModel().getUserPatient();
            object.put("patientAge", recommendInfo.getPatientAge());
            object.put("patientAgeUnit", recommendInfo.getPatientAgeUnit());
            object.put("patientGender", recommendInfo.getPatientGender());
            object.put("patientId", userPatient.getPatientId());
            object.put("patientName", recommendInfo.getPatientName());
            // originRecom is added only when non-empty, so the key is absent rather than blank in
            // that case.
            if (!TextUtils.isEmpty(patientDrugInfo.getRecommendInfo().getOriginRecom())) {
                object.put("originRecom", patientDrugInfo.getRecommendInfo().getOriginRecom());
            }
            object.put("timestamp", System.currentTimeMillis());

            object.put("advice", prescriptionEntity.getAdvice());
            object.put("doctorId", UtilSP.getUserId());
            object.put("name", prescriptionEntity.getName());
            object.put("taboo", prescriptionEntity.getTaboo());
            object.put("recomSource", recomSource);//推荐源

            // 处方中的疾病诊断列表
            JSONArray array = new JSONArray();
            // Each diagnosis is sent as an {id, name} object, in the list's order.
            for (DiagnoseBean bean : prescriptionEntity.getDiagnoses()) {
                temp = new JSONObject();
                temp.put("id", bean.id);
                temp.put("name", bean.name);
                array.put(temp);
            }
            object.put("diagnoses", array);

            // 药品详细信息列表
            JSONArray medicineDetailsArray = new JSONArray();
            // Each medicine carries both gram and decoctionGram, plus coefficient, unit and total
            // price.
            for (MedicineDetailEntity detailEntity : prescriptionEntity.getMedicineDetails()) {
                JSONObject medicineDetaisObject = new JSONObject();
                medicineDetaisObject.put("coefficient", detailEntity.getCoefficient());
                medicineDetaisObject.put("gram", detailEntity.getGram());
                medicineDetaisObject.put("gramPrice", detailEntity.getGramPrice());
                medicineDetaisObject.put("id", detailEntity.getId());
                medicineDetaisObject.put("name", detailEntity.getName());
                medicineDetaisObject.put("price", detailEntity.getPrice());
                medicineDetaisObject.put("decoctionGram", detailEntity.getDecoctionGram());
                medicineDetailsArray.put(medicineDetaisObject);
            }
            object.put("medicineDetails", medicineDetailsArray);

            // summation数据
            JSONObject summationObject = new JSONObject();
            summationObject.put("grams", prescriptionEntity.getSummation().getGrams());
            summationObject.put("num", prescriptionEntity.getSummation().getNum());
            summationObject.put("prices", prescriptionEntity.getSummation().getPrices());
            object.put("summation", summationObject);

            // 用法用量
            JSONObject usageObject = new JSONObject();
            usageObject.put("mode", prescriptionEntity.getUsage().getMode());
            usageObject.put("postsNum", prescriptionEntity.getUsage().getPostsNum());
            usageObject.put("takeMode", prescriptionEntity.getUsage().getTakeMode());
            usageObject.put("takeTime", prescriptionEntity.getUsage().getTakeTime());
            object.put("usage", usageObject);

        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("创建json异常");
        }

        return object;
    }


    /**
     * Asks the server for the prescription header data for this patient, with ifChinese fixed at
     * 1. The reply is parsed into the existing recommendInfo instance and also stored back on
     * patientDrugInfo.
     */
    public void requestInitData() {
        RequestParams params = new RequestParams();
        params.put("patientId", patientDrugInfo.getChatModel().getUserPatient().getPatientId());
        params.put("ifChinese", 1);// 是否是中药处方 0:西药 1:中药（处方笺编号按此给出）

        XCHttpAsyn.postAsyn(this, AppConfig.getTuijianUrl(AppConfig.prescriptionInit), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                // Views are filled only when the reply succeeded and the activity is not
                // destroyed; otherwise the fields keep their defaults.
                if (result_boolean && !PrescriptionDetailActivity.this.isDestroy) {
                    isRequestInitData = false;
                    new Parser2SQRecommendInfo(recommendInfo).parseJson(result_bean);

                    setDataToViews();
                    patientDrugInfo.setRecommendInfo(recommendInfo);
                } else {
                    isRequestInitData = true;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // The status code check runs only when a parsed result exists.
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(PrescriptionDetailActivity.this, getCode(), getMsg());
                }
            }
        });
    }

    /**
     * 初始化电子签名窗口
     */
    public void initSignDialog() {
        // A new SignDialog is created on each call and replaces the field. The sign callback
        // receives a JSON string whose "code" decides success. On success it sends; otherwise it
        // shows the sign-exception dialog.
        signDialog = new SignDialog(this);
        signDialog.setSignAction(new SignDialog.onSignAction() {

            @Override
            public void onSignCallBack(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    String code = json.getString("code");
                    if ("100000".equals(code)) {  //电子签名成功
                        shortToast("电子签名成功");
                        sendToChatDetailActivity();  //跳转聊天页面
                    } else {  //电子签名失败
                        showSignExceptionDialog();
                    }

                    // The dialog is dismissed after either branch. If parsing throws, for example
                    // on a missing "code" key, this line is skipped and the dialog stays open.
                    if (signDialog != null && signDialog.isShowing()) {
                        signDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDialogCancel() {
                if (signDialog != null && signDialog.isShowing()) {
                    signDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError() {
                // A load error in the signing page is handled the same as a failed signature.
                showSignExceptionDialog();
                if (signDialog != null && signDialog.isShowing()) {
                    signDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the prescription JSON, with doctorId and token appended to the URL as query
     * parameters, and passes true, true to postAsync. The first item of the reply's "data" list
     * supplies the recomId and the e-signature link.
     */
    public void requestSave() {
        XCHttpAsyn.postAsync(true, true, this, AppConfig.getTuijianUrl(AppConfig.chinese_prescription_send + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken()), createSendJson().toString(), new XCHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    if (result_boolean && !PrescriptionDetailActivity.this.isDestroy) {
                        // recomId is stored on the shared chat model; requestSendRecommendMedicine
                        // later sends it to confirm this saved prescription.
                        patientDrugInfo.getChatModel().setRecommandId(result_bean.getList("data").get(0).getString("recomId"));

                        // An empty esignLink leads to the sign-exception dialog; a present link is
                        // loaded into a fresh SignDialog and shown.
                        if (TextUtils.isEmpty(result_bean.getList("data").get(0).getString("esignLink"))) {//没有电子签名链接，电子签名失败
                            showSignExceptionDialog();
                        } else {//有电子签名链接，显示签名界面
                            initSignDialog();
                            signDialog.setUrl(result_bean.getList("data").get(0).getString("esignLink"));
                            signDialog.show();
                        }

                        XCHttpAsyn.closeLoadingDialog();
                    }
                } catch (Exception e) {
                    // The loading dialog is also closed when reading the reply throws, for example
                    // when the data list is empty.
                    XCHttpAsyn.closeLoadingDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                // The loading dialog is closed here only when checkCode returns false.
                if (!GeneralReqExceptionProcess.checkCode(PrescriptionDetailActivity.this, getCode(), getMsg())) {
                    XCHttpAsyn.closeLoadingDialog();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 防止快速点击
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * The confirm button only dismisses the dialog. The cancel button marks the chat model with
     * force = true before sending, and that flag goes into the confirm request.
     */
    private void showSignExceptionDialog() {
        new CommonDialog(this, "电子签名异常，是否继续发送处方", "继续发送", "暂不发送") {

            @Override
            public void confirmBtn() {
                dismiss();
            }

            @Override
            public void cancelBtn() {
                patientDrugInfo.getChatModel().setForce(true);
                sendToChatDetailActivity();
            }
        }.show();
    }

    private void toSend() {
        requestSave();
    }

    /**
     * Confirms the saved prescription by recomId and the force flag. On success it builds a new
     * chat message from the prescription, which shadows the parameter, and fills it from the
     * server reply. It stores the message in the per-patient message store and the summary list,
     * and may open the chat page.
     */
    private void requestSendRecommendMedicine(final ChatModel chatModel) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("doctorId", UtilSP.getUserId());
            jo.put("recomId", chatModel.getRecommandId());
            jo.put("force", chatModel.isForce());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        XCHttpAsyn.postAsync(true, this, AppConfig.getTuijianUrl(AppConfig.chinese_prescription_confirm + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken()), jo.toString(), new XCHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                if (result_boolean) {
                    ChatModel chatModel = PackMsgUtil.packRecommendMedicineCNMsg(patientDrugInfo, prescriptionEntity);

                    RecommendMedicineResultBean resultBean = new RecommendMedicineResultBean();
                    // The parser fills the passed bean in place; its send time, message id,
                    // status, session id, begin time and source type are copied onto the message
                    // below.
                    new Parser2RecomMedResultBean(resultBean).parseJson(result_bean);

                    chatModel.setMsgTime(resultBean.getSendTime());
                    chatModel.setMessageId(resultBean.getMessageId());
                    chatModel.setRecommandStatus(resultBean.getCheckingStatus());
                    chatModel.setSessionId(resultBean.getSessionId());
                    chatModel.setSessionBeginTime(resultBean.getBeginTime());
                    chatModel.getChatSession().setConsultSourceType(resultBean.getConsultSourceType());
                    // The session JSON is created after the session fields above are set, so it is
                    // built from them.
                    chatModel.setSessionJson(IMCreateJsonUtil.createSessionJson(chatModel));
                    // The message store is named per doctor and patient, from the current user id
                    // and the message's patient id.
                    ChatModelDb.getInstance(getApplicationContext(), UtilSP.getIMDetailDbName(UtilSP.getUserId(), chatModel.getUserPatient().getPatientId())).insert(chatModel);// 将消息插入消息列表
                    InsertMsg2JsDbUtil.insert(getApplicationContext(), chatModel);// 将消息插入简述列表

                    // When the page flag is COMMON_PRESCRIPTION, the chat page is not opened from here.
                    if (RecomMedicineHelper.COMMON_PRESCRIPTION != RecomMedicineHelper.getInstance().getPageFlag()) {
                        // 跳转聊天页面
                        ChatUtil.launchChatDetail(PrescriptionDetailActivity.this, chatModel.getUserPatient().getPatientId(), null);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The status code check runs for every reply, successful or not.
                GeneralReqExceptionProcess.checkCode(PrescriptionDetailActivity.this, getCode(), getMsg());
            }
        });
    }
}
