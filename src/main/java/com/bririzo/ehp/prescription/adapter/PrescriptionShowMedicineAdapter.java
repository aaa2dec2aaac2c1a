/*
 * Binds each drug to a preview row with its name, its usage text and its quantity after ×. The
 * icon view is shown only when the attribute is 2.
 */
package com.bririzo.ehp.prescription.adapter;

import android.app.Activity;
import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.model.DrugBean;

/**
 * 西药处方加载处方预览
 *
 */
public class PrescriptionShowMedicineAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    private Context context;

    public PrescriptionShowMedicineAdapter(Activity context) {
        super(R.layout.item_west_medicine_show_presciption);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DrugBean t) {
        // Visibility is set in both branches so recycled rows do not keep a stale icon.
        if (t.getAttribute() == 2) {
            holder.setVisible(R.id.tv_item_medicine_icon, true);
        } else {
            holder.setVisible(R.id.tv_item_medicine_icon, false);
        }
        holder.setText(R.id.tv_item_medicine_name, t.getName());
        // The usage text is read from the drug's nested usage object, not from the drug itself.
        holder.setText(R.id.tv_item_medicine_usage, t.getMedicineUsageBean().getUsages());
        holder.setText(R.id.tv_item_medicine_num, "×" + t.getQuantity());
    }
}
