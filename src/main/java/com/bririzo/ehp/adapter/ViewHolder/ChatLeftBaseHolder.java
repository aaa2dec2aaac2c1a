package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.xiaocoder.android.fw.general.view.XCRoundedImageView;

/** A chat row on the left (patient, assistant): the sender's avatar and the time line. */
public class ChatLeftBaseHolder {
    public View itemView;
    public XCRoundedImageView xc_id_adapter_left_head;
    public TextView xc_id_adapter_time;

    public ChatLeftBaseHolder(View itemView) {
        this.itemView = itemView;
        xc_id_adapter_left_head = itemView.findViewById(R.id.xc_id_adapter_left_head);
        xc_id_adapter_time = itemView.findViewById(R.id.xc_id_adapter_time);
    }
}
