/*
 * Binds each saved common-prescription summary to a list row and wires three actions: details
 * opens CommonPrescriptionActivity, selection loads the full prescription into the shared
 * RecomMedicineHelper patient-drug info and launches RecommendActivity, and the remove icon
 * deletes it on the server. Selecting asks for confirmation first when that shared info already
 * holds a drug list, because loading replaces it. Detail loads reuse the adapter's
 * commonPrescriptionBean and diagnoseBeanList fields, so each load overwrites the previous
 * contents. A successful removal drops the row locally unless it was the last one, in which case
 * an EventBus event requests a refresh instead.
 */
package com.bririzo.ehp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.CommonPrescriptionActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.model.CommonPrescriptionBean;
import com.bririzo.ehp.model.CommonPrescriptionListBean;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.parse.Parse2CommonPrescriptionBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.view.CommonDialog;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * Description: 常用处方适配器
 */

public class CommonPrescriptionAdapter extends BaseQuickAdapter<CommonPrescriptionListBean.DataBean.ResultBean, BaseViewHolder> {
    /**
     * Rebuilt on every successful requestDetail and then handed to the shared patient-drug info,
     * so that info holds this same list instance.
     */
    private List<DiagnoseBean> diagnoseBeanList = new ArrayList<>(); // 处理诊断信息
    private Context context;

    /**
     * Filled in place by Parse2CommonPrescriptionBean on each detail load; its diagnosis, skus and
     * name are read right after parsing.
     */
    private CommonPrescriptionBean commonPrescriptionBean = new CommonPrescriptionBean();

    public CommonPrescriptionAdapter(Activity activity) {
        super(R.layout.item_common_presciption);
        context = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommonPrescriptionListBean.DataBean.ResultBean bean) {
        helper.setText(R.id.tv_name, "处方名称：" + bean.getName());
        String diagnosis = bean.getDiagnosis().toString();
        // Strips the first and last characters of the diagnosis string form, e.g. "[A, B]" becomes
        // "A, B"; substring needs that string to have at least two characters.
        helper.setText(R.id.tv_diagnosis, "适用诊断：" + diagnosis.substring(1, diagnosis.length() - 1));
        helper.setText(R.id.tv_type_num, "共" + bean.getSkuNum() + "种药品");
        // Only the first SKU is previewed, while tv_type_num shows the total; the else branch
        // clears both texts so a recycled row does not keep another prescription's drug.
        if (!CollectionUtil.isBlank(bean.getSkus())) {
            helper.setText(R.id.tv_drug_name, bean.getSkus().get(0).getName());
            helper.setText(R.id.tv_quantity, "x" + bean.getSkus().get(0).getQuantity());
        } else {
            helper.setText(R.id.tv_drug_name, "");
            helper.setText(R.id.tv_quantity, "");
        }

        TextView tvDetails = helper.getView(R.id.tv_details);
        TextView tvSelection = helper.getView(R.id.tv_selection);
        // Visibility is set in both branches because row views are recycled and could otherwise
        // keep a stale state.
        if (RecomMedicineHelper.getInstance().isShowBox()) {
            tvSelection.setVisibility(View.VISIBLE);
        } else {
            tvSelection.setVisibility(View.GONE);
        }

        tvDetails.setOnClickListener(v -> {
            CommonPrescriptionActivity.actionStart(context, bean.getId());
        });

        tvSelection.setOnClickListener(v -> {
            // An empty shared drug list means nothing is being edited, so the detail loads at
            // once; otherwise the overwrite is confirmed first.
            if (CollectionUtil.isBlank(RecomMedicineHelper.getInstance().getPatientDrugInfo().getList())) {
                requestDetail(bean.getId());
            } else {
                showDialog(bean.getId());
            }
        });

        helper.getView(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so it reflects
                // shifts caused by earlier removals.
                showRemoveDialog(bean.getId(), helper.getLayoutPosition());
            }
        });
    }

    /**
     * 显示删除常用处方的提示框
     */
    private void showRemoveDialog(String id, int position) {
        CommonDialog commonDialog = new CommonDialog(getContext(), "您确定要删除常用处方吗？", "取消", "确定") {
            @Override
            public void confirmBtn() {
                requestRemove(id, position);
                dismiss();
            }
        };
        commonDialog.show();
    }

    /**
     * 显示提示框
     */
    private void showDialog(String id) {
        CommonDialog commonDialog = new CommonDialog(getContext(), "当前已有编辑中的处方，点击“继续”会用常用处方覆盖当前编辑中的处方，是否继续？", "取消", "继续") {
            @Override
            public void confirmBtn() {
                requestDetail(id);
                dismiss();
            }
        };
        commonDialog.show();
    }

    /**
     * 请求常用处方详情
     */
    public void requestDetail(final String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        XCHttpAsyn.getAsyn(getContext(), AppConfig.getTuijianUrl("/hotRecom/detail"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Nothing happens unless checkCode accepts the response code; only the first
                // element of the data array is parsed.
                if (GeneralReqExceptionProcess.checkCode(CommonPrescriptionAdapter.this.getContext(), getCode(), getMsg())) {
                    List<XCJsonBean> data = result_bean.getList("data");
                    XCJsonBean xcJsonBean = data.get(0);
                    Parse2CommonPrescriptionBean.parse(xcJsonBean, commonPrescriptionBean, true);

                    // Cleared first because the field is reused, so diagnoses from an earlier load
                    // are not carried over.
                    diagnoseBeanList.clear();
                    for (String diagnose : commonPrescriptionBean.diagnosis) {
                        DiagnoseBean diagnoseBean = new DiagnoseBean();
                        diagnoseBean.name = diagnose;
                        diagnoseBeanList.add(diagnoseBean);
                    }

                    // The drug list, diagnoses and inventory-check flag are written to the shared
                    // info before RecommendActivity is launched; the prescription name is set just
                    // after the launch call.
                    RecomMedicineHelper.getInstance().getPatientDrugInfo().setList(commonPrescriptionBean.skus);
                    RecomMedicineHelper.getInstance().getPatientDrugInfo().setDiagnoseBeanList(diagnoseBeanList);
                    RecomMedicineHelper.getInstance().getPatientDrugInfo().setCheckInventoryInfo(true);
                    RecommendActivity.launch(CommonPrescriptionAdapter.this.getContext());
                    RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomName(commonPrescriptionBean.name);
                }
            }
        });
    }

    /**
     * 删除常用处方
     */
    public void requestRemove(final String id, final int position) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        XCHttpAsyn.postAsyn(getContext(), AppConfig.getTuijianUrl("/hotRecom/remove"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (GeneralReqExceptionProcess.checkCode(CommonPrescriptionAdapter.this.getContext(), getCode(), getMsg())) {
                    // With one item left the list is not changed here; the
                    // EventRefreshCommonPrescriptionList event is posted for a subscriber to
                    // reload it.
                    if (getData().size() == 1) {
                        EventBus.getDefault().post(new EventBean.EventRefreshCommonPrescriptionList(true));
                    } else {
                        // Removes the row and rebinds every row from that position on, so shifted
                        // rows get listeners with the correct bean ids; e.g. removing position 1
                        // of 4 rebinds the rows that were at positions 2 and 3.
                        getData().remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, getItemCount());
                    }
                }
            }
        });
    }

}
