/*
 * Lists questionnaires and highlights the entry whose id matches the selection set through select,
 * which rebinds every row so the previous highlight clears. Only the first row shows the top cap
 * view and only the last row shows the bottom cap view. Each row's preview button opens
 * FollowUpPreviewActivity with the item's name and URL.
 */
package com.bririzo.ehp.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.FollowUpPreviewActivity;
import com.bririzo.ehp.model.QuestionnaireBean;

public class QuestionnaireAdapter extends BaseQuickAdapter<QuestionnaireBean.DataBean, BaseViewHolder> {
    /**
     * Compared against each item's id, turned to text, in convert.
     */
    private String selectedId = "";

    public QuestionnaireAdapter() {
        super(R.layout.item_follow_up_question);
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuestionnaireBean.DataBean item) {
        // Tags the row view with its bean so code that handles clicks on the row can read the
        // item.
        helper.itemView.setTag(item);
        View item_follow_bottom_view = helper.getView(R.id.item_follow_bottom_view);
        View item_follow_top_view = helper.getView(R.id.item_follow_top_view);
        LinearLayout content_line = helper.getView(R.id.content_line);
        TextView content = helper.getView(R.id.tv_content);
        LinearLayout btn = helper.getView(R.id.check_quest_btn);
        content.setText(item.getName());

        // The id is turned into text for the comparison, so select("42") highlights the item whose
        // id is 42.
        if (selectedId.equals(item.getId() + "")) {
            content_line.setBackgroundResource(R.color.c_20F79E39);
            item_follow_bottom_view.setBackgroundResource(R.drawable.dd_bottom_bg_white_f79e39_5);
            item_follow_top_view.setBackgroundResource(R.drawable.dd_top_bg_white_f79e39_5);
        } else {
            content_line.setBackgroundResource(R.color.c_white_ffffff);
            item_follow_bottom_view.setBackgroundResource(R.drawable.dd_bottom_bg_white_ffffff_5);
            item_follow_top_view.setBackgroundResource(R.drawable.dd_top_bg_white_ffffff_5);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowUpPreviewActivity.startFollowPrivewAc(getContext(), item.getName(), item.getUrl().toString());
            }
        });

        // Positions come from the item's index in the data, so a list with a single item shows
        // both caps on that one row.
        if (getItemPosition(item) == 0) {
            item_follow_top_view.setVisibility(View.VISIBLE);
        } else {
            item_follow_top_view.setVisibility(View.GONE);
        }

        if (getItemPosition(item) == getData().size() - 1) {
            item_follow_bottom_view.setVisibility(View.VISIBLE);
        } else {
            item_follow_bottom_view.setVisibility(View.GONE);
        }
    }

    public void select(String id) {
        selectedId = id;
        notifyDataSetChanged();
    }
}
