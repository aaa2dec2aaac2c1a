package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * Self-test message on the left side. A title, content text and the layout that contains them are
 * each bound once, at construction.
 */
public class ChatLeftSelfTestHolder extends ChatLeftBaseHolder {
    public TextView id_left_self_test_title;
    public TextView id_left_self_test_content;
    public RelativeLayout id_left_self_test_layout;

    public ChatLeftSelfTestHolder(View itemView) {
        super(itemView);
        // The lookups fail with ClassCastException if the layout's views under these ids are of
        // other classes.
        id_left_self_test_title = itemView.findViewById(R.id.id_left_self_test_title);
        id_left_self_test_content = itemView.findViewById(R.id.id_left_self_test_content);
        id_left_self_test_layout = itemView.findViewById(R.id.id_left_self_test_layout);
    }
}
