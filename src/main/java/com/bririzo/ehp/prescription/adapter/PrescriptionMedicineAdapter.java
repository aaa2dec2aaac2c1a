/*
 * Binds each SKU of a western prescription to a row showing its name and its quantity after ×, so
 * quantity 3 shows ×3. The icon view is shown only when the medicine attribute id is 2.
 * WestPrescriptionAdapter creates one of these for each prescription row's nested list.
 */
package com.bririzo.ehp.prescription.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.prescription.model.SkuBean;

/**
 * 西药处方药物列表
 *
 */
public class PrescriptionMedicineAdapter extends BaseQuickAdapter<SkuBean, BaseViewHolder> {

    private Context context;
    private RecyclerView recyclerView;

    public PrescriptionMedicineAdapter(Activity context) {
        super(R.layout.item_west_medicine_presciption);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, SkuBean t) {
        // Both branches set visibility explicitly, so a recycled row never keeps the icon from a
        // previously bound item.
        if (t.getMedicineAttributeId() == 2) {
            holder.setVisible(R.id.tv_item_medicine_icon, true);
        } else {
            holder.setVisible(R.id.tv_item_medicine_icon, false);
        }
        holder.setText(R.id.tv_item_medicine_name, t.getName());
        holder.setText(R.id.tv_item_medicine_num, "×" + t.getQuantity());
    }
}
