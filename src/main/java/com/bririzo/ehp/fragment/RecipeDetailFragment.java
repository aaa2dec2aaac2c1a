/*
 * Shows one prescription as a scrolling sheet and lets the doctor void it or start a new
 * prescription from it. A RecyclerView holds a header view (patient and title data), the drug
 * rows, and a footer view (signatures, price, notes). showData renders a RecommendInfo into these
 * views. setData supplies that info plus the record and patient, and listeners then calls showData
 * with it. Voiding posts to "/recom/invalid", updates the shared mRecommendInfo, re-renders, and
 * reports to the host, which must be a CaseRecipeDetailActivity because of the casts.
 * Re-prescribing posts to "/recom/repeat" and, on success, stores a PatientDrugInfo in the
 * RecomMedicineHelper singleton before opening the next screen.
 */
package com.bririzo.ehp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.CaseRecipeDetailActivity;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.adapter.RecipeDetailAdapter;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.parse.Parse2PatientDrugInfoModel;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.AppToSystemAppUtil;
import com.bririzo.ehp.util.DoctorCheckUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.WatermarkDecoration;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import org.apache.http.Header;

/**
 * The info, record and patient fields start as empty objects, so showData and submit have
 * something to read before setData replaces them.
 */
public class RecipeDetailFragment extends DBFragment {

    private TextView tv_doctor_sign;
    private TextView tv_medicine_sign;
    private TextView tv_expireDesc;
    private TextView tv_total_price;
    private TextView sk_id_pdetail_sex;
    private TextView tv_prescription_age;
    private TextView tv_prescription_name;
    private TextView sk_id_pdetail_serialNum;
    private TextView tv_prescription_time;

    private TextView tv_prescription_diagnosis;
    private TextView tv_prescription_doctorName;
    private TextView tv_prescription_medicineName;
    private TextView tv_check_medicine_name;
    private TextView tv_remark;
    private TextView tv_prescription_department;


    private ImageView iv_cachet;
    private RecyclerView rv_content;
    private RecipeDetailAdapter mRecipeDetailAdapter;
    private WatermarkDecoration mWatermarkDecoration;

    private TextView tv_invalid;
    private TextView tv_again_recommend;
    private TextView tv_titleName;
    private TextView sk_id_pdetail_t6;
    private CommonDialog invalidDialog;
    /**
     * Shared state: showData reads it, invalidRecipe mutates and re-renders it, and submit takes
     * its recommend id.
     */
    private RecommendInfo mRecommendInfo = new RecommendInfo();
    private DrRecordVOBean mDrRecordVOBean = new DrRecordVOBean();
    private UserPatient mUserPatient = new UserPatient();
    private CommonDialog toCheckDialog;
    private CommonDialog medicineFilterDialog;
    private PatientDrugInfo patientDrugInfo;
    private String flag = "";
    /**
     * Carries the patient from setData and the requireId set before re-prescribing. It is passed
     * to the response parser and the explain screen.
     */
    private ChatModel chatModel = new ChatModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_recipe_detail);
    }

    @Override
    public void initWidgets() {
        // Head and foot are inflated without a parent and handed to the adapter as extra rows, so
        // they scroll together with the drug list.
        View view_head = LayoutInflater.from(this.getActivity()).inflate(R.layout.layout_recommend_detail_head, null);
        View view_foot = LayoutInflater.from(this.getActivity()).inflate(R.layout.layout_recommend_detail_foot, null);

        // These lookups must go through view_head and view_foot, because those views are not yet
        // attached to the fragment's own layout.
        tv_prescription_time = view_head.findViewById(R.id.tv_prescription_time);
        sk_id_pdetail_serialNum = view_head.findViewById(R.id.sk_id_pdetail_serialNum);//处方编号
        tv_prescription_name = view_head.findViewById(R.id.tv_prescription_name);
        sk_id_pdetail_sex = view_head.findViewById(R.id.sk_id_pdetail_sex);
        tv_prescription_age = view_head.findViewById(R.id.tv_prescription_age);
        tv_titleName = view_head.findViewById(R.id.tv_titleName);// 处方标题
        tv_prescription_diagnosis = view_head.findViewById(R.id.tv_prescription_diagnosis);
        sk_id_pdetail_t6 = view_head.findViewById(R.id.sk_id_pdetail_t6);
        tv_prescription_department = view_head.findViewById(R.id.tv_prescription_department);
        iv_cachet = view_head.findViewById(R.id.iv_cachet);

        tv_prescription_doctorName = view_foot.findViewById(R.id.tv_prescription_doctorName);
        tv_prescription_medicineName = view_foot.findViewById(R.id.tv_prescription_medicineName);
        tv_check_medicine_name = view_foot.findViewById(R.id.tv_check_medicine_name);
        tv_remark = view_foot.findViewById(R.id.tv_remark);
        tv_doctor_sign = view_foot.findViewById(R.id.tv_doctor_sign);
        tv_medicine_sign = view_foot.findViewById(R.id.tv_medicine_sign);
        tv_expireDesc = view_foot.findViewById(R.id.tv_expireDesc);
        tv_total_price = view_foot.findViewById(R.id.tv_total_price);

        // Only these three views live in the fragment layout itself, so they are found through
        // getViewById.
        tv_again_recommend = getViewById(R.id.tv_again_recommend);
        rv_content = getViewById(R.id.rv_content);
        tv_invalid = getViewById(R.id.tv_invalid);

        rv_content.setHasFixedSize(true);
        rv_content.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with the default RecommendInfo's drug list; showData later replaces it
        // through setData on the adapter.
        mRecipeDetailAdapter = new RecipeDetailAdapter(getActivity(), mRecommendInfo.drugInfoBean);
        mRecipeDetailAdapter.addHeadView(view_head);
        mRecipeDetailAdapter.addFootView(view_foot);
        rv_content.setAdapter(mRecipeDetailAdapter);
        // The watermark starts with empty text. showData sets the text and attaches the decoration
        // only for an invalidated prescription.
        mWatermarkDecoration = new WatermarkDecoration.Builder("").setColumnNum(3).builder(getActivity());
        // Each scroll delta dy is forwarded to the watermark, so its drawing can follow the list
        // as it scrolls.
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mWatermarkDecoration.setScrollY(dy);
            }
        });

    }

    @Override
    public void listeners() {
        tv_invalid.setOnClickListener(this);
        tv_again_recommend.setOnClickListener(this);
        // Rendering happens here, after the click listeners are set, using whatever setData stored
        // earlier.
        showData(mRecommendInfo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_invalid://使处方作废
                showInvalidDialog();
                break;
            case R.id.tv_again_recommend://重新修改处方
                // The "0" requireId travels inside chatModel into the parser and the explain
                // screen during submit.
                chatModel.setRequireId("0");
                submit();
                break;
        }
    }

    /**
     * 使处方作废
     */
    private void invalidRecipe() {
        RequestParams params = new RequestParams();
        // Only the recommendation id identifies which prescription the server voids.
        params.put("recomId", mRecommendInfo.getRecommendId());
        XCHttpAsyn.postAsyn(getActivity(), AppConfig.getTuijianUrl("/recom/invalid"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {//成功
                    // The void time comes from the first entry of the response's "data" list and
                    // is later drawn as the watermark text.
                    XCJsonBean invalidInfo = result_bean.getList("data").get(0);
                    mRecommendInfo.setInvalidTime(invalidInfo.getString("invalidTime"));
                    // Setting show-invalid to "1" makes showData hide the void button on the
                    // re-render that follows.
                    mRecommendInfo.setShowInvalidBtn("1");
                    mRecommendInfo.setInvalid("1");
                    ((CaseRecipeDetailActivity) getActivity()).setRecipeInvalid("1");
                    showData(mRecommendInfo);
                    // The IM status is "1" only when the case's invalid flag is exactly "0". Any
                    // other value, including null, gives "3". For example, getCaseInvalid() "1"
                    // gives "3".
                    String invalid = ((CaseRecipeDetailActivity) getActivity()).getCaseInvalid();
                    String imStatus = "1";
                    if (!"0".equals(invalid)) {
                        imStatus = "3";
                    }
                    ((CaseRecipeDetailActivity) getActivity()).setImStaus(imStatus);
                    // Other parts of the app are told of the change through an implicit broadcast
                    // with this action string.
                    Intent intent = new Intent();
                    intent.setAction("com.drstrong.hospitalnew_medical_action");
                    context.sendBroadcast(intent);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure. Code 13050119 means the prescription
                // cannot be voided and shows the server message with the service number. Other
                // codes go to the generic check only when a JSON body was parsed.
                if ("13050119".equals(getCode())) {
                    showUnavoidDialog(getMsg());
                } else if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
                }
            }
        });
    }

    /**
     * 不可作废提示
     */
    private void showUnavoidDialog(String hint) {
        // Tapping the highlighted part dials the customer-service number stored in GlobalConfigSP.
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppToSystemAppUtil.toPhone(getActivity(), GlobalConfigSP.getCustomerServPhone());
            }
        };

        // The phone number is read three times, once per string, so the three strings share the
        // same prefix.
        String content = hint + "\n如需帮助请致电：" + GlobalConfigSP.getCustomerServPhone() + "（工作日9:00-23:00）";
        String startStr = hint + "\n如需帮助请致电：";
        String endStr = hint + "\n如需帮助请致电：" + GlobalConfigSP.getCustomerServPhone();

        // The span starts right after the hint plus prefix and ends after the phone number. For a
        // 10-character hint, the 9-character prefix gives start 19, and an 11-digit number gives
        // end 30.
        final int startPosition = startStr.length();
        final int endPosition = endStr.length();

        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(span, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same range gets both the click handler and the link colour, so only the digits look
        // and act like a link.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#395998")), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The empty first label and "知道了" give a single-action dialog, and its confirm only closes
        // it.
        CommonDialog dialog = new CommonDialog(getActivity(), spannableString, "", "知道了") {
            @Override
            public void confirmBtn() {
                dismiss();
            }
        };
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showInvalidDialog() {
        // The dialog is built on first use and reused afterwards, so repeated taps do not stack
        // new dialogs.
        if (invalidDialog == null) {
            (invalidDialog = new CommonDialog(getActivity(), "作废后患者将不能通过作废处方购买药品", "确定", "取消") {
                @Override
                public void confirmBtn() {
                    dismiss();
                }

                // The void request is sent from cancelBtn, while confirmBtn only dismisses the
                // dialog.
                @Override
                public void cancelBtn() {
                    super.cancelBtn();
                    invalidRecipe();
                }
            }).setTitle("确认作废该处方吗?");
            invalidDialog.setCanceledOnTouchOutside(false);
        }
        invalidDialog.show();
    }


    /**
     * 有处方参数mRecommendInfo 加载显示
     */
    public void showData(RecommendInfo param) {
        // Everything runs inside one try. A bad value, such as a non-numeric timestamp reaching
        // Long.parseLong, stops rendering at that point and only prints the stack trace.
        try {
            // An empty or null title falls back to the fixed default heading.
            String titleName = TextUtils.isEmpty(param.getTitle()) ? "示例诊所处方笺" : param.getTitle();
            tv_titleName.setText(titleName);
            //设置处方科室
            if (!TextUtils.isEmpty(param.getDepartmentName())) {
                sk_id_pdetail_t6.setVisibility(View.VISIBLE);
                tv_prescription_department.setVisibility(View.VISIBLE);
                tv_prescription_department.setText(param.getDepartmentName());
            }
            tv_prescription_doctorName.setText("医生：" + param.getDoctorName());
            if (!TextUtils.isEmpty(param.getPharmacistName())) {
                tv_prescription_medicineName.setVisibility(View.VISIBLE);
                tv_prescription_medicineName.setText("审核调配：" + param.getPharmacistName());
            }
            // The checker line is always shown, unlike the pharmacist line above it.
            tv_check_medicine_name.setVisibility(View.VISIBLE);
            tv_check_medicine_name.setText("核对发药：" + param.getCheckMedicationName());
            if (!TextUtils.isEmpty(param.getExpireDesc())) {
                tv_expireDesc.setVisibility(View.VISIBLE);
                tv_expireDesc.setText("注：" + param.getExpireDesc());
            }
            if (!TextUtils.isEmpty(param.getChronicDisease())) {
                tv_remark.setVisibility(View.VISIBLE);
                tv_remark.setText(param.getChronicDisease());
            }
            sk_id_pdetail_serialNum.setText(param.getSerialNumber());//处方编号
            //处方时间
            if (!TextUtils.isEmpty(param.getRecomTime())) {
                // getRecomTime is parsed as epoch milliseconds and formatted in the device's time
                // zone.
                String recomTime = DateFormat.format("yyyy/MM/dd HH:mm", Long.parseLong(param.getRecomTime())).toString();
                tv_prescription_time.setText(recomTime);
            }
            // Age is the number followed by its unit, for example "35" and "岁" give "35岁". Either
            // part may be missing, and the other still shows.
            String age = "";
            if (!TextUtils.isEmpty(param.getPatientAge())) {
                age = age.concat(param.getPatientAge());
            }
            if (!TextUtils.isEmpty(param.getPatientAgeUnit())) {
                age = age.concat(param.getPatientAgeUnit());
            }
            tv_prescription_age.setText(age);//年龄
            tv_prescription_name.setText(param.getPatientName());//患者姓名
            // Gender "1" shows male and "0" shows female. Any other value, including null, clears
            // the field.
            String sex = param.getPatientGender();
            if ("1".equals(sex)) {
                sk_id_pdetail_sex.setText("男");//性别
            } else if ("0".equals(sex)) {
                sk_id_pdetail_sex.setText("女");//性别
            } else {
                sk_id_pdetail_sex.setText("");//性别
            }
            tv_prescription_diagnosis.setText(param.getDiagnosis());//诊断
            tv_total_price.setText("总金额：￥" + param.getTotalPrice());
            //医生签名
            if ("1".equals(param.getShowDoctorSignature())) {
                tv_doctor_sign.setVisibility(View.VISIBLE);
                String doctorAuditTime = "";
                if (!TextUtils.isEmpty(param.getDoctorAuditTime()))
                    doctorAuditTime = DateFormat.format("yyyy.MM.dd", Long.parseLong(param.getDoctorAuditTime())).toString();
                tv_doctor_sign.setText(
                        "医生：" + param.getDoctorName() + "\n" + param.getSignatureContent()
                                + "\n " + doctorAuditTime
                );
            }
            //药剂师签名
            if ("1".equals(param.getShowPharmacistSignature())) {
                tv_medicine_sign.setVisibility(View.VISIBLE);
                String pharmacistVerifyTime = "";
                if (!TextUtils.isEmpty(param.getPharmacistAuditTime()))
                    pharmacistVerifyTime = DateFormat.format("yyyy.MM.dd", Long.parseLong(param.getPharmacistAuditTime())).toString();
                tv_medicine_sign.setText(
                        "审核调配：" + param.getPharmacistName() + "\n" + param.getSignatureContent()
                                + "\n " + pharmacistVerifyTime
                );
            }
            // The void button shows only for the exact value "0". Any other value hides it and
            // switches the re-prescribe button to the full-width background.
            if ("0".equals(param.getShowInvalidBtn())) {
                tv_invalid.setVisibility(View.VISIBLE);
            } else {
                tv_invalid.setVisibility(View.GONE);
                tv_again_recommend.setBackgroundResource(R.mipmap.buttom_bt_bg);
            }
            // With no seal URL the stamp image is hidden. Otherwise it is loaded asynchronously
            // through XCApplication.
            if (TextUtils.isEmpty(param.getHospitalSealUrl())) {
                iv_cachet.setVisibility(View.GONE);
            } else {
                iv_cachet.setVisibility(View.VISIBLE);
                XCApplication.displayImage(param.getHospitalSealUrl(), iv_cachet);
            }

            // A voided prescription relabels the bottom button, sets the void time as watermark
            // text, and attaches the watermark decoration to the list.
            if ("1".equals(param.getInvalid())) {
                tv_again_recommend.setText("重新修改处方");
                mWatermarkDecoration.setWaterText(param.getInvalidTime());
                rv_content.addItemDecoration(mWatermarkDecoration);
            }
            // Replacing the adapter's list and notifying it redraws every drug row between the
            // header and the footer.
            mRecipeDetailAdapter.setData(param.getDrugInfoBean());
            mRecipeDetailAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * recommendInfo 处方参数  userPatient 病患者
     */
    public void setData(RecommendInfo recommendInfo, DrRecordVOBean mDrRecordVOBean, UserPatient userPatient, String flag) {
        // The parameter shadows the field, hence the explicit this. Nothing is rendered here;
        // showData does the drawing.
        this.mDrRecordVOBean = mDrRecordVOBean;
        mRecommendInfo = recommendInfo;
        mUserPatient = userPatient;
        // The patient also goes into chatModel, because the re-prescribe parsing and the explain
        // screen read it from there.
        chatModel.setUserPatient(userPatient);
        this.flag = flag;
    }


    /**
     * The doctor, patient and recommendation ids identify which prescription the server repeats.
     */
    private void submit() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("doctorId", UtilSP.getUserId());
        requestParams.put("patientId", mUserPatient.getPatientId());
        requestParams.put("recommendId", mRecommendInfo.getRecommendId());
        boolean isShowDialog = true;
        // An unverified doctor with no free link sends left gets a verification dialog instead.
        // The request still runs, but with isShowDialog false, so its success branch opens no
        // screen.
        if (!DoctorCheckUtil.isVertify() && isOutUnCheckSendLinkMedicineTimes()) {
            toCheck(true);
            isShowDialog = false;
        }
        requestUsage(isShowDialog, requestParams);
    }


    private void requestUsage(final boolean isShowDialog, RequestParams requestParams) {
        // isShowDialog is passed to postAsyn and also decides below whether a successful response
        // is acted on.
        XCHttpAsyn.postAsyn(isShowDialog, getActivity(), AppConfig.getTuijianUrl("/recom/repeat"), requestParams, new XCHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Code 30320 shows the server's message in a blocking dialog, and nothing else
                // happens.
                if ("30320".equals(getCode())) {
                    medicineFilterDialog(getMsg());
                } else {
                    if (isShowDialog) {
                        // The response is parsed into a PatientDrugInfo together with chatModel.
                        // The previous drugs, rebuilt from chatModel, are then added as checked
                        // items.
                        patientDrugInfo = Parse2PatientDrugInfoModel.parse(result_bean, chatModel);
                        if (result_boolean) {
                            patientDrugInfo.addCheckedDrugs(IMCreateJsonUtil.recommandMedicineMsg2Drugs(chatModel));
                            patientDrugInfo.setCheckInventoryInfo(true);
                            // For record-based prescriptions, the record is attached and the info
                            // is stored in the singleton. The explain screen opens until
                            // UtilSP.isExplain reports it was seen, and RecommendActivity opens
                            // after that.
                            if (UtilSP.isRecordRecom()) {
                                patientDrugInfo.setDrRecordVOBean(mDrRecordVOBean);
                                RecomMedicineHelper.getInstance().setPatientDrugInfo(patientDrugInfo);
                                if (!UtilSP.isExplain()) {// 提示一次
                                    ToJumpHelp.toJumpExplainActivity(getActivity(), "recipeDetail", mDrRecordVOBean.getCaseType(), chatModel,mDrRecordVOBean);
                                } else {
                                    RecommendActivity.launch(getActivity());
                                }
                            } else {
                                // Otherwise the stored info is marked with source 1 before
                                // RecommendActivity opens.
                                RecomMedicineHelper.getInstance().setPatientDrugInfo(patientDrugInfo);
                                RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomSource(1);
                                RecommendActivity.launch(getActivity());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Unlike invalidRecipe, this handler runs the generic code check after every
                // request, whatever the code.
                GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
            }

        });
    }

    /**
     * 药品链接成功发送次数是否已用完
     */
    private boolean isOutUnCheckSendLinkMedicineTimes() {
        // Returns true when the remaining count is zero or negative. For example, 0 gives true and
        // 2 gives false.
        return !(UtilSP.getLinkMedicineSuccessTimes() > 0);
    }

    /**
     * isContinue only chooses the wording, and submit always passes true. A status matching
     * neither check shows no dialog.
     */
    private void toCheck(boolean isContinue) {
        if (DoctorCheckUtil.isFailOrNoVerfy()) {
            if (isContinue) {
                showNoCheckDialog("请您完成医生认证后再使用此功能！", PersonalDataActivity.class);
            } else {
                showNoCheckDialog("您尚未通过身份认证，请认证后再使用此功能！", PersonalDataActivity.class);
            }
        } else if (DoctorCheckUtil.isCheckingOrAgain()) {
            if (isContinue) {
                showCheckingDialog("您的身份认证正在审核中，请您耐心等待！");
            } else {
                showCheckingDialog("您尚未通过身份认证，请认证后再使用此功能！");
            }
        }
    }

    /**
     * Each call builds a new dialog into toCheckDialog. Its confirm only closes it.
     */
    private void showCheckingDialog(String info) {
        toCheckDialog = new CommonDialog(getActivity(), info, "", "我知道了") {
            @Override
            public void confirmBtn() {
                toCheckDialog.dismiss();
            }
        };
        toCheckDialog.show();
    }

    /**
     * Built fresh on each call and closable only through its button, so the doctor must
     * acknowledge the server's filter message.
     */
    private void medicineFilterDialog(String info) {
        medicineFilterDialog = new CommonDialog(getActivity(), info, "", "我知道了") {
            @Override
            public void confirmBtn() {
                medicineFilterDialog.dismiss();
            }
        };
        medicineFilterDialog.setCanceledOnTouchOutside(false);
        medicineFilterDialog.show();
    }

    private void dissmissDialog() {
        // Dismisses the verification dialog only while it is showing, then drops the reference.
        if (toCheckDialog != null && toCheckDialog.isShowing()) {
            toCheckDialog.dismiss();
            toCheckDialog = null;
        }
    }

    /**
     * "去认证" closes the dialog and opens the given activity. "暂不认证" is handled by CommonDialog
     * itself.
     */
    private void showNoCheckDialog(String info, final Class<? extends XCBaseActivity> clazz) {
        toCheckDialog = new CommonDialog(getActivity(), info, "暂不认证", "去认证") {
            @Override
            public void confirmBtn() {
                toCheckDialog.dismiss();
                myStartActivity(clazz);
            }
        };
        toCheckDialog.show();
    }

}
