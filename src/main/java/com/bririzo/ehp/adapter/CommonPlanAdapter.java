/*
 * Lists follow-up plan names and highlights the plan whose id matches selectedId. The highlight
 * background depends on position: a top shape for the first item, a bottom shape for the last, and
 * a plain colour for items in between. select replaces the id and redraws every row.
 */
package com.bririzo.ehp.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.model.SurveyPlanBean;

/**
 * 医生复诊计划Adapter
 */
public class CommonPlanAdapter extends BaseQuickAdapter<SurveyPlanBean.DataBean, BaseViewHolder> {

    /**
     * 被选中的复诊计划的id
     */
    private String selectedId = "";

    public CommonPlanAdapter() {
        super(R.layout.item_follow_up);
    }

    @Override
    protected void convert(BaseViewHolder helper, SurveyPlanBean.DataBean item) {
        helper.itemView.setTag(item);
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText(item.getName());
        // The id starts as an empty string, so at first no row is highlighted unless an item's id
        // is empty. Calling equals on selectedId means a null item id simply fails to match.
        if (selectedId.equals(item.getId())) {
            // The first-position check comes before the last, so a one-item list gets the top
            // shape.
            if (getItemPosition(item) == 0) {
                // 第一个
                tvContent.setBackgroundResource(R.drawable.dd_top_bg_white_f79e39_5);
            } else if (getItemPosition(item) == getData().size() - 1) {
                // 最后一个
                tvContent.setBackgroundResource(R.drawable.dd_bottom_bg_white_f79e39_5);
            } else {
                tvContent.setBackgroundResource(R.color.c_20F79E39);
            }
        } else {
            // Clears the highlight so a reused view does not keep an earlier row's background.
            tvContent.setBackground(null);
        }
    }

    /**
     * 选中复诊计划
     *
     * @param id 复诊计划id
     */
    public void select(String id) {
        selectedId = id;
        // Refreshes the whole list because the previously highlighted row must also be redrawn.
        notifyDataSetChanged();
    }
}
