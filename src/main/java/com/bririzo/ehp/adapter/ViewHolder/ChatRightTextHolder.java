/*
 * Holds a right-side plain text message row: one content text view plus the head view.
 */
package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;

public class ChatRightTextHolder extends ChatRightBaseHolder {


    public TextView xc_id_adapter_right_content_text;

    public ChatRightTextHolder(View itemView) {
        super(itemView);

        xc_id_adapter_right_content_text = itemView.findViewById(R.id.xc_id_adapter_right_content_text);
        // This field is inherited from ChatRightBaseHolder. Because it is assigned after super(),
        // it replaces any value the base constructor set.
        xc_id_adapter_right_head = itemView.findViewById(R.id.xc_id_adapter_right_head);

    }
}
