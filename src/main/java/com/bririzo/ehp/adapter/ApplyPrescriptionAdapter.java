/*
 * Renders each prescription renewal request as a card with patient, diagnosis, drug, order number
 * and status, and lets the doctor act on it. An apply status of 0 shows the pause and continue
 * buttons. Other statuses replace them with a tappable status line. Pausing shows an input dialog,
 * and its confirm posts a suspend request; on success it dismisses the dialog and broadcasts a
 * list-refresh event on EventBus. Continuing fetches the repeat prescription data, stores it in
 * the RecomMedicineHelper singleton and then opens RecommendActivity, which reads the drug info
 * from that singleton.
 */
package com.bririzo.ehp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RequireDrugBean;
import com.bririzo.ehp.parse.Parse2PatientDrugInfoModel;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.DateUtils;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.InputDialog;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

//处方申请列表
public class ApplyPrescriptionAdapter extends BaseQuickAdapter<RequireDrugBean.ResultBean, BaseViewHolder> {

    /**
     * Holds the dialog built by the latest showDialog call, so the suspend request's success
     * handler can dismiss it; showDialog must run before requestPause.
     */
    private InputDialog mInputDialog;

    public ApplyPrescriptionAdapter() {
        super(R.layout.item_prescription);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RequireDrugBean.ResultBean item) {
        // Both timestamps are turned into strings and formatted as year/month/day hour:minute.
        helper.setText(R.id.tv_apply_time, "申请时间：" + DateUtils.DateFormat(item.getRequiredTime() + "", "yyyy/MM/dd HH:mm"));
        helper.setText(R.id.tv_time, "时间：" + DateUtils.DateFormat(item.getRecomTime() + "", "yyyy/MM/dd HH:mm"));
        helper.setText(R.id.tv_name, "患者：" + item.getPatientName());
        // Gender 1 shows male and 0 shows female; any other value leaves whatever text the
        // recycled view already had.
        if (item.getPatientGender() == 1) {
            helper.setText(R.id.tv_gender, "男");
        } else if (item.getPatientGender() == 0) {
            helper.setText(R.id.tv_gender, "女");
        }
        helper.setText(R.id.tv_age, item.getPatientAge() + item.getPatientAgeUnit());
        String diagnosis = item.getDiagnosis().toString();
        // Drops the first and last character of the diagnosis's string form, so a bracketed form
        // such as "[cold, cough]" is shown as "cold, cough"; the string needs at least two
        // characters or substring throws.
        helper.setText(R.id.tv_diagnosis, "诊断：" + diagnosis.substring(1, diagnosis.length() - 1));

        // Without detail data, the drug name and quantity views keep their previous text.
        if (item.getDetailVO() != null) {
            helper.setText(R.id.tv_goods_name, "药品：" + item.getDetailVO().getName());
            helper.setText(R.id.tv_goods_num, item.getDetailVO().getQuantity() + item.getDetailVO().getQuantityUnit());
        }
        helper.setText(R.id.tv_number, "订单号：" + item.getSerialNumber());

        // Only handle status 2 gets the finished icon; every other value gets the default icon.
        if (2 == item.getHandleStatus()) {//已完成
            helper.setImageResource(R.id.iv_status, R.mipmap.ic_status_1);
        } else {
            helper.setImageResource(R.id.iv_status, R.mipmap.ic_status_0);
        }
        final TextView tvApplyStatus = helper.getView(R.id.tv_apply_status);
        View line = helper.getView(R.id.line);
        final ConstraintLayout constraintLayout = helper.getView(R.id.constraintLayout);
        TextView btnPause = helper.getView(R.id.btn_pause);//暂停用药
        TextView btnContinue = helper.getView(R.id.btn_continue);//继续处方
        // Status 0 hides the status line and shows the action area; status 1 links to the renewed
        // prescription by its new recommendation id; any other value is treated as paused and
        // shows the remark.
        if (item.getApplyStatus() == 0) {//处理申请状态 0处理中 1继续处方 2暂停用药
            tvApplyStatus.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            constraintLayout.setVisibility(View.VISIBLE);
            tvApplyStatus.setEnabled(false);
        } else if (1 == item.getApplyStatus()) {
            tvApplyStatus.setText("处理意见：续方 >>");
            tvApplyStatus.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            constraintLayout.setVisibility(View.GONE);
            tvApplyStatus.setEnabled(true);
            tvApplyStatus.setOnClickListener( v -> {
                //处方详情
                ToJumpHelp.toJumpRecommendDetailActivity(v.getContext(), item.getNewRecomId() + "", item.getPatientId() + "");
            });
        } else {
            tvApplyStatus.setVisibility(View.VISIBLE);
            tvApplyStatus.setText("处理意见：暂停用药 >>");
            line.setVisibility(View.GONE);
            constraintLayout.setVisibility(View.GONE);
            tvApplyStatus.setEnabled(true);
            tvApplyStatus.setOnClickListener(v -> {
                //弹出dialog
                InputDialog.InputConfirmDialog dialog = new InputDialog.InputConfirmDialog(v.getContext(), TextUtils.isEmpty(item.getRemark()) ? "无" : item.getRemark(), "",  "关闭");
                dialog.show();
            });
        }
        //暂停用药
        btnPause.setOnClickListener(v -> {
            // Ids are converted to strings by concatenation before being sent as request
            // parameters.
            showDialog(item.getRequireId() + "");
        });
        //继续开方
        btnContinue.setOnClickListener(v -> {
            // Sends the patient, the original recommendation and this request's id so the server
            // can build the repeat prescription.
            requestRepeatRecommand(item.getPatientId() + "", item.getRecommendId() + "", item.getRequireId() + "");
        });

        //去聊天
        helper.getView(R.id.btn_recording).setOnClickListener(v -> {
            // Requires the item view's context to be an XCBaseActivity; the cast throws otherwise.
            ChatUtil.launchChatDetail((XCBaseActivity)v.getContext(), item.getPatientId() + "", null);
        });
        helper.getView(R.id.itemView).setOnClickListener(v -> {
            //开方详情页
            ToJumpHelp.toJumpRecommendDetailActivity(v.getContext(), item.getRecommendId() + "", item.getPatientId() + "");
        });
    }

    //暂停用药
    private void requestPause(String remark, String requireId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("requireId", requireId);
        requestParams.put("remark", remark);
        // Posts the request id and the typed remark to the suspend endpoint.
        XCHttpAsyn.postAsyn(true, getContext(), AppConfig.getTuijianUrl("/medication/require/dr/suspend"), requestParams, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] response) {
                super.onSuccess(code, headers, response);
                // Only a code accepted by checkCode dismisses the dialog and asks subscribers to
                // reload the prescription list.
                if (GeneralReqExceptionProcess.checkCode(ApplyPrescriptionAdapter.this.getContext(), getCode(), getMsg())) {
                    ApplyPrescriptionAdapter.this.mInputDialog.dismiss();
                    EventBus.getDefault().post(new EventBean.EventRefreshPrescriptionList(true));

                }
            }
        });
    }

    public void showDialog(final String requireId) {
        // Builds a new dialog on every call, whose confirm button sends the typed text as the
        // pause remark for this request id.
        mInputDialog = new InputDialog(getContext(), "", "取消", "确认暂停") {
            //暂停用药
            @Override
            public void confirmBtn() {
                requestPause(getInputContent(), requireId);
            }
        };
        mInputDialog.setTitle("暂停备注");
        mInputDialog.getEt_input().setText("");
        mInputDialog.show();
    }

    //继续开方数据获取
    private void requestRepeatRecommand(String patientId, String recommendId, String requireId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("patientId", patientId);
        requestParams.put("recommendId", recommendId);
        requestParams.put("id", requireId);
        // Type "2" is sent as a fixed value on this repeat call, and the request id goes under the
        // key "id".
        requestParams.put("type", "2");
        XCHttpAsyn.postAsyn(true, getContext(), AppConfig.getTuijianUrl("/recom/repeat"), requestParams, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] response) {
                // The base handler's onSuccess runs first, before its code, message and
                // result_bean are read.
                super.onSuccess(code, headers, response);
                if (GeneralReqExceptionProcess.checkCode(ApplyPrescriptionAdapter.this.getContext(), getCode(), getMsg())) {
                    // Builds the drug info from the response with a fresh chat model, then
                    // attaches the request id and a patient holding only its id.
                    PatientDrugInfo drugInfo = Parse2PatientDrugInfoModel.parse(result_bean, new ChatModel());
                    drugInfo.setCheckInventoryInfo(true);
                    drugInfo.getChatModel().setRequireId(requireId);
                    UserPatient userPatient = new UserPatient();
                    userPatient.setPatientId(patientId);
                    drugInfo.getChatModel().setUserPatient(userPatient);
                    // RecommendActivity is launched only after the drug info has been stored in
                    // the helper singleton.
                    RecomMedicineHelper.getInstance().setPatientDrugInfo(drugInfo);
                    RecommendActivity.launch(ApplyPrescriptionAdapter.this.getContext(), true);
                }
            }
        });
    }
}
