/*
 * Holds a left-side illness record row. Its four text views are looked up once at construction, so
 * rebinding does not search the view tree again.
 */
package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;

public class ChatIllnessRecordHolder extends ChatLeftBaseHolder {
    public TextView patientInfo;
    public TextView desInfo;
    public TextView diaInfo;
    public TextView doctorInfo;

    /**
     * 构造方法，完成相关初始化
     *
     * @param itemView
     */
    public ChatIllnessRecordHolder(View itemView) {
        // An id missing from the layout leaves its field null. Binding code that sets text on that
        // field would then fail.
        super(itemView);
        this.patientInfo=itemView.findViewById(R.id.tv_illness_patient);
        this.desInfo=itemView.findViewById(R.id.tv_illness_des);
        this.diaInfo=itemView.findViewById(R.id.tv_illness_dia);
        this.doctorInfo=itemView.findViewById(R.id.tv_illness_doctor);
    }
}
