/*
 * Binds each dialog option to a single text view. The background and text colour are chosen from
 * the entry's checked and add flags, and then the entry's name is set.
 */
package com.bririzo.ehp.tcm.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.tcm.entity.BottomDialogEntity;

import java.util.List;

public class UsageDialogAdapter extends BaseQuickAdapter<BottomDialogEntity, BaseViewHolder> {
    public UsageDialogAdapter(int layoutResId, @Nullable List<BottomDialogEntity> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, BottomDialogEntity item) {
        // The checked flag wins over the add flag. A checked entry gets the checked group
        // background with c_3E5FF5 text. An unchecked add entry gets the radio-button checked
        // background with the same colour. Every other entry gets the unchecked background with
        // c_A1A1A1 text.
        if (item.isChecked()) {
            helper.setBackgroundResource(R.id.tv_usage_name, R.drawable.group_background_checked);
            helper.setTextColorRes(R.id.tv_usage_name, R.color.c_3E5FF5);
        } else {
            if (item.isAdd()) {
                helper.setBackgroundResource(R.id.tv_usage_name, R.drawable.radiobutton_background_checked);
                helper.setTextColorRes(R.id.tv_usage_name, R.color.c_3E5FF5);
            } else {
                helper.setBackgroundResource(R.id.tv_usage_name, R.drawable.group_background_unchecked);
                helper.setTextColorRes(R.id.tv_usage_name, R.color.c_A1A1A1);
            }
        }


        helper.setText(R.id.tv_usage_name, item.getName());
    }
}
