package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.xiaocoder.android.fw.general.view.XCRoundedImageView;

/** A chat row on the right (the doctor): the avatar, the time line and the sending state. */
public class ChatRightBaseHolder {
    public View itemView;
    public XCRoundedImageView xc_id_adapter_right_head;
    public TextView xc_id_adapter_time;
    public TextView xc_id_adapter_right_state;

    public ChatRightBaseHolder(View itemView) {
        this.itemView = itemView;
        xc_id_adapter_right_head = itemView.findViewById(R.id.xc_id_adapter_right_head);
        xc_id_adapter_time = itemView.findViewById(R.id.xc_id_adapter_time);
        xc_id_adapter_right_state = itemView.findViewById(R.id.xc_id_adapter_right_state);
    }
}
