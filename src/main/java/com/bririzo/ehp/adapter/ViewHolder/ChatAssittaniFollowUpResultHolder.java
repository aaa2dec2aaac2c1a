/*
 * Holds the views of a left-side follow-up result row in the chat list. The constructor looks up
 * five text views (title, name, result, send time and commit time) and, for all but the title, the
 * line container around each one. It also looks up a bottom button area, so an adapter can fill,
 * show or hide each part of the row.
 */
package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;

public class ChatAssittaniFollowUpResultHolder extends ChatLeftBaseHolder {
    public TextView title;
    public LinearLayout nameLine;
    public TextView name;
    public LinearLayout resultLine;
    public TextView result;
    public LinearLayout sendLine;
    public TextView sendTime;
    public LinearLayout commitLine;
    public TextView commitTime;
    public LinearLayout bottomBtn;

    /**
     * 构造方法，完成相关初始化
     *
     * @param itemView
     */
    public ChatAssittaniFollowUpResultHolder(View itemView) {
        // The ChatLeftBaseHolder constructor runs first, so anything it binds is set before these
        // lookups.
        super(itemView);
        // Each result is cast to its field's type, so the layout must hold a TextView or
        // LinearLayout under that id. An id that is absent leaves the field null.
        title=itemView.findViewById(R.id.tv_lb_title);
        nameLine=itemView.findViewById(R.id.tv_lb_name_line);
        name=itemView.findViewById(R.id.tv_lb_name);
        resultLine=itemView.findViewById(R.id.tv_lb_result_line);
        result=itemView.findViewById(R.id.tv_lb_result);
        sendLine=itemView.findViewById(R.id.tv_lb_send_line);
        sendTime=itemView.findViewById(R.id.tv_lb_send);
        commitLine=itemView.findViewById(R.id.tv_lb_commit_line);
        commitTime=itemView.findViewById(R.id.tv_lb_commit);
        bottomBtn=itemView.findViewById(R.id.bottom_btn);
    }
}
