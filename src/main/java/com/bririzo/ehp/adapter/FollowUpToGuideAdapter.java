/*
 * Lists submitted or guided follow-up surveys, one patient per row. Each row shows the patient and
 * survey fields, and one button opens the patient's info screen. The other button and the row
 * itself both open the survey preview. The type passed to the constructor sets only that second
 * button's label.
 */
package com.bririzo.ehp.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.FollowUpPreviewActivity;
import com.bririzo.ehp.activity.PatientInfoAActivity;
import com.bririzo.ehp.model.FollowUpServiceToGuideBean;

public class FollowUpToGuideAdapter extends BaseQuickAdapter<FollowUpServiceToGuideBean.ResultBean, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime. A value of 1 gives the guidance label, and any other value
     * gives the view label.
     */
    private int type;

    public FollowUpToGuideAdapter(int type) {
        super(R.layout.item_follow_up_to_guide);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowUpServiceToGuideBean.ResultBean item) {

        helper.setText(R.id.tv_name, item.getPatientName());
        helper.setText(R.id.tv_gender, item.getPatientGender());
        helper.setText(R.id.tv_age, item.getPatientAge());
        helper.setText(R.id.tv_tbname, item.getSurveyName());
        helper.setText(R.id.tv_time, item.getSendAt());
        helper.setText(R.id.tv_committime, item.getWritingAt());
        // The score is shown with the "分" points suffix appended.
        helper.setText(R.id.tv_tbresult, item.getSurveyScore() + "分");

        TextView btn_pause = helper.getView(R.id.btn_pause);
        TextView btn_continue = helper.getView(R.id.btn_continue);

        if (type == 1) {
            helper.setText(R.id.btn_continue, "随访指导");
        } else {
            helper.setText(R.id.btn_continue, "查看随访");
        }

        btn_pause.setOnClickListener((view) -> {
            Intent intent = new Intent(getContext(), PatientInfoAActivity.class);
            // The patient id is passed as a String extra under "patientId", whatever its numeric
            // type.
            intent.putExtra("patientId", String.valueOf(item.getPatientId()));
            getContext().startActivity(intent);
        });

        // Opens the same preview as tapping the row.
        btn_continue.setOnClickListener((view) -> {
            FollowUpPreviewActivity.startFollowPrivewAc(getContext(), item.getSurveyName(), item.getSurveyUrl());
        });

        // 如果是已提交，这个显示的是状态已提交
        // 如果也指导，这个显示的指导的状态
        if (2 == item.getStatus()) 	helper.setImageResource(R.id.iv_status, R.mipmap.submitted_icon);
        else helper.setImageResource(R.id.iv_status, R.mipmap.guideed);

        // Tapping the row opens the same preview with the same survey name and URL as the continue
        // button.
        helper.getView(R.id.itemView).setOnClickListener((view) -> {
            FollowUpPreviewActivity.startFollowPrivewAc(getContext(), item.getSurveyName(), item.getSurveyUrl());
        });
    }
}
