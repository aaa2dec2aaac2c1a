/*
 * Lists medicines one per row, showing each item's name and its gram price with 元 appended; all
 * binding happens in convert and the adapter keeps no state of its own.
 */
package com.bririzo.ehp.tcm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;

import java.util.List;

public class ChineseMedicineNameAdapter extends BaseQuickAdapter<MedicineDetailEntity, BaseViewHolder> {

    public ChineseMedicineNameAdapter(int layoutResId, List<MedicineDetailEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedicineDetailEntity item) {
        helper.setText(R.id.tv_chinese_medicine_response_name, item.getName());
        helper.setText(R.id.tv_chinese_medicine_response_price, item.getGramPrice()+"元");

    }
}
