/*
 * Shows each herbal medicine entry in a chat message as its name and a weight in grams. The
 * decoction weight is shown when present, and the plain weight otherwise. Row views are recycled
 * through a holder kept in the view's tag.
 */
package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.xiaocoder.android.fw.general.adapter.XCBaseAdapter;

import java.util.List;

public class ChatMedicineCNAdapter extends XCBaseAdapter<MedicineDetailEntity> {

    public ChatMedicineCNAdapter(Context context, List<MedicineDetailEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SK_ChatMedichineAdapter_Holder mViewHolder;
        MedicineDetailEntity medicineDetailEntity = list.get(position);
        if (convertView == null) {
            // Inflates without a parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_medicine_cn, null);
            mViewHolder = new SK_ChatMedichineAdapter_Holder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (SK_ChatMedichineAdapter_Holder) convertView.getTag();
        }

        mViewHolder.tv_item_medicine_cn_name.setText(medicineDetailEntity.getName());

        // A decoction weight of "15" shows as "15克"; a null or empty one falls back to the plain
        // weight, e.g. 10 gives "10克".
        if (medicineDetailEntity.getDecoctionGram() != null && !"".equals(medicineDetailEntity.getDecoctionGram())) {
            mViewHolder.tv_item_medicine_cn_num.setText(medicineDetailEntity.getDecoctionGram() + "克");
        } else {
            mViewHolder.tv_item_medicine_cn_num.setText(medicineDetailEntity.getGram() + "克");
        }

        return convertView;
    }

    /**
     * Caches the name and weight text views of one row.
     */
    static class SK_ChatMedichineAdapter_Holder {
        TextView tv_item_medicine_cn_name;
        TextView tv_item_medicine_cn_num;

        public SK_ChatMedichineAdapter_Holder(View itemView) {
            tv_item_medicine_cn_name = itemView.findViewById(R.id.tv_item_medicine_cn_name);
            tv_item_medicine_cn_num = itemView.findViewById(R.id.tv_item_medicine_cn_num);
        }
    }
}
