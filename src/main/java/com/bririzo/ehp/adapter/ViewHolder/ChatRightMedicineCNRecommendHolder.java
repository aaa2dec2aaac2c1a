package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.xiaocoder.android.fw.general.view.XCNoScrollListview;

public class ChatRightMedicineCNRecommendHolder extends ChatRightBaseHolder {

    /**
     * The medicine list is an XCNoScrollListview, so the layout must declare that class under this
     * id, or the lookup below fails.
     */
    public XCNoScrollListview sk_id_medichine_listview;
    public TextView details;
    public TextView id_right_patient_medicine_show;
    public TextView id_right_patient_medicine_recommend_again;
    public TextView medicine_invalid_tv;
    public TextView tv_item_chinese_medicine_mode;//用法用量代表的布局
    public TextView tv_item_chinese_medicine_num;//一共多少剂代表的textview
    public TextView tv_item_chinese_medicine_way;//成方用法说明所代表的textview
    public TextView tv_item_chinese_medicine_taboo;//禁忌（cnt）所代表的textview
    public TextView tv_item_chinese_medicine_advice;//医生建议所代表的textview
    public ImageView check_img;
    public TextView check_text;
    public LinearLayout check_layout;


    public ChatRightMedicineCNRecommendHolder(View itemView) {
        super(itemView);

        // Each lookup throws ClassCastException if the layout's view under that id is of another
        // class. A missing id leaves the field null.
        sk_id_medichine_listview = itemView.findViewById(R.id.sk_id_medichine_listview);
        details = itemView.findViewById(R.id.details);
        id_right_patient_medicine_show = itemView.findViewById(R.id.id_right_patient_medicine_show);
        id_right_patient_medicine_recommend_again = itemView.findViewById(R.id.id_right_patient_medicine_recommend_again);
        medicine_invalid_tv = itemView.findViewById(R.id.medicine_invalid_tv);
        tv_item_chinese_medicine_mode = itemView.findViewById(R.id.tv_item_chinese_medicine_mode);
        tv_item_chinese_medicine_num = itemView.findViewById(R.id.tv_item_chinese_medicine_num);
        tv_item_chinese_medicine_way = itemView.findViewById(R.id.tv_item_chinese_medicine_way);
        tv_item_chinese_medicine_taboo = itemView.findViewById(R.id.tv_item_chinese_medicine_taboo);
        tv_item_chinese_medicine_advice = itemView.findViewById(R.id.tv_item_chinese_medicine_advice);
        check_img = itemView.findViewById(R.id.check_img);
        check_text = itemView.findViewById(R.id.check_text);
        check_layout = itemView.findViewById(R.id.check_layout);

    }
}
