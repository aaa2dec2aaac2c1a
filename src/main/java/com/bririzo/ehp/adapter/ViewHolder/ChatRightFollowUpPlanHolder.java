/*
 * Holds the right-side follow-up plan row. The constructor looks up six text views by id after the
 * ChatRightBaseHolder setup, and the adapter fills them through the public fields.
 */
package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;

public class ChatRightFollowUpPlanHolder extends ChatRightBaseHolder {
    public TextView tv_planTitle;   //随访标题
    public TextView tv_surveyTitle; //问卷标题
    public TextView tv_planType;    //随访类型
    public TextView tv_planDetail;  //随访详情
    public TextView tv_tips;        //随访医生寄语
    public TextView tv_time;        //随访时间

    public ChatRightFollowUpPlanHolder(View itemView) {
        // Each lookup casts to TextView, so the right-side plan layout must declare a TextView
        // under each of these ids. Otherwise construction throws ClassCastException.
        super(itemView);
        this.tv_planTitle = itemView.findViewById(R.id.tv_planTitle);
        this.tv_surveyTitle = itemView.findViewById(R.id.tv_surveyTitle);
        this.tv_planType = itemView.findViewById(R.id.tv_planType);
        this.tv_planDetail = itemView.findViewById(R.id.tv_planDetail);
        this.tv_tips = itemView.findViewById(R.id.tv_tips);
        this.tv_time = itemView.findViewById(R.id.tv_time);
    }
}
