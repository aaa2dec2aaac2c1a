/*
 * Binds each send of a follow-up plan to a row showing its ordinal, questionnaire name, send time
 * and a status icon, using BaseQuickAdapter's one-layout binding.
 */
package com.bririzo.ehp.adapter;

import com.bririzo.ehp.R;
import com.bririzo.ehp.model.PatientFollowUpPlanDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/** The sends of one plan used for a patient: questionnaire, send time and state. */
public class PatientFollowUpPlanAdapter extends BaseQuickAdapter<PatientFollowUpPlanDetailBean.DataBean.PlanNumbersBean, BaseViewHolder> {

    /**
     * Indexed directly by getStatus, so the status must be 0 to 3, matching this icon order.
     */
    private static final int[] STATUS_ICONS = {R.mipmap.unsend_icon, R.mipmap.sended_icon, R.mipmap.submitted_icon, R.mipmap.guideed};

    public PatientFollowUpPlanAdapter() {
        super(R.layout.item_patient_follow_up_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientFollowUpPlanDetailBean.DataBean.PlanNumbersBean item) {
        // The ordinal is the item's position plus one, so the first item reads 第1次： followed by
        // its survey name.
        helper.setText(R.id.tv_name, "第" + (getItemPosition(item) + 1) + "次：" + item.getSurveyName());
        helper.setText(R.id.tv_time, item.getSendAt());
        helper.setImageResource(R.id.iv_status, STATUS_ICONS[item.getStatus()]);
    }
}
