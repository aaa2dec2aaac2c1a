/*
 * Binds one follow-up record per list row, showing plan or questionnaire details. For each item,
 * convert sets the status icon, chooses which detail lines are visible based on the send type, and
 * fills the text fields, using placeholder text when a value is empty. It also makes the whole row
 * open the survey preview. Both visibility helpers set the same seven lines and differ only in the
 * two lines they hide.
 */
package com.bririzo.ehp.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.FollowUpPreviewActivity;
import com.bririzo.ehp.model.FollowAndQuestionnaireBean;

public class FollowAndQuestionnaireAdapter extends BaseQuickAdapter<FollowAndQuestionnaireBean.DataBean.ResultBean, BaseViewHolder> {

    public FollowAndQuestionnaireAdapter() {
        super(R.layout.item_follow_up_and_questionnaire);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FollowAndQuestionnaireBean.DataBean.ResultBean item) {

        // Status 0 to 3 each map to their own icon. Any other status sets no icon here.
        if (0 == item.getStatus()) {
            helper.setImageResource(R.id.iv_type_icon, R.mipmap.unsend_icon);
        } else if (1 == item.getStatus()) {
            helper.setImageResource(R.id.iv_type_icon, R.mipmap.sended_icon);
        } else if (2 == item.getStatus()) {
            helper.setImageResource(R.id.iv_type_icon, R.mipmap.submitted_icon);
        } else if (3 == item.getStatus()) {
            helper.setImageResource(R.id.iv_type_icon, R.mipmap.guideed);
        }
        // Falls back to the placeholder text when the survey result is null or empty, because
        // TextUtils.isEmpty accepts null.
        String str_surveyResult = "";
        if (TextUtils.isEmpty(item.getSurveyResult())) {
            str_surveyResult = "暂无结果";
        } else {
            str_surveyResult = item.getSurveyResult();
        }

        // Send type 1 uses the plan layout, and types 2 and 3 share the questionnaire layout. Any
        // other type leaves line visibility as it already is.
        if (1 == item.getPlanSendType()) {   //计划
            showPlanView(helper);
        } else if (2 == item.getPlanSendType() || 3 == item.getPlanSendType()) {   //问卷
            showQuestionnaire(helper);
        }

        // The placeholder appears only when the send time is empty and the status is 0. For
        // example, an empty send time with status 1 shows an empty string. The date getters here
        // and below must not return null, because isEmpty is called on them directly.
        if (item.getSendAt().isEmpty() && item.getStatus() == 0) {
            helper.setText(R.id.tv_send_time, "计划未发送");
        } else {
            helper.setText(R.id.tv_send_time, item.getSendAt());
        }

        if (item.getWritingAt().isEmpty()) {
            helper.setText(R.id.tv_coommit_time, "患者未提交");
        } else {
            helper.setText(R.id.tv_coommit_time, item.getWritingAt());
        }

        // Writes an empty string explicitly when the value is empty. This overwrites any text the
        // row showed before.
        if (!item.getSendCount().isEmpty()) {
            helper.setText(R.id.tv_complete_num, item.getSendCount());
        } else {
            helper.setText(R.id.tv_complete_num, "");
        }

        if (!item.getPlanName().isEmpty()) {
            helper.setText(R.id.tv_name, item.getPlanName());
        } else {
            helper.setText(R.id.tv_name, "");
        }
        helper.setText(R.id.tv_lb_name, item.getSurveyName());
        helper.setText(R.id.tv_lb_result, str_surveyResult);

        // The listener captures this row's item, so a tap opens the preview with that record's
        // survey name and URL.
        helper.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowUpPreviewActivity.startFollowPrivewAc(getContext(), item.getSurveyName(), item.getSurveyUrl());
            }
        });
    }

    /**
     * 计划
     */
    void showPlanView(BaseViewHolder helper) {

        helper.getView(R.id.tv_name_line).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_complete_num_line).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_lb_name_line).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_lb_result_line).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_send_time_line).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_coommit_time_line).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_send_num_line).setVisibility(View.GONE);
    }

    /**
     * 问卷
     */
    void showQuestionnaire(BaseViewHolder helper) {
        // Compared with the plan layout, only the name line and the completion-count line are
        // hidden.
        helper.getView(R.id.tv_name_line).setVisibility(View.GONE);
        helper.getView(R.id.tv_complete_num_line).setVisibility(View.GONE);
        helper.getView(R.id.tv_lb_name_line).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_lb_result_line).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_send_time_line).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_coommit_time_line).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_send_num_line).setVisibility(View.GONE);
    }

}
