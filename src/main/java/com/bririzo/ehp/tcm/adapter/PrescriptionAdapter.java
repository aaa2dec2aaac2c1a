/*
 * Binds a sectioned list of prescriptions. Header rows show a group name, and each normal row
 * shows the prescription's name, its diagnoses and a two-column grid of medicines with their gram
 * amounts. convert first stores the row's GridLayout in the shared gridLayout field and then calls
 * setMedicineTabData, which fills that grid, so the field must be set before the fill runs. Footer
 * rows also get their own bottom styling.
 */
package com.bririzo.ehp.tcm.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;

import java.util.List;

public class PrescriptionAdapter extends BaseSectionQuickAdapter<PrescriptionEntity, BaseViewHolder> {
    /**
     * Grid of the row being bound right now. Each convert call overwrites it, and only
     * setMedicineTabData reads it.
     */
    private GridLayout gridLayout;

    /**
     * 同一个类描述这两种item
     *
     * @param normalLayout     item布局.
     * @param sectionHeadResId 头布局
     */
    public PrescriptionAdapter(int normalLayout, int sectionHeadResId, List<PrescriptionEntity> data) {
        // The superclass takes the section-header layout, and the normal item layout is registered
        // on the next line.
        super(sectionHeadResId, data);
        setNormalLayout(normalLayout);

    }

    @Override
    protected void convertHeader(BaseViewHolder helper, PrescriptionEntity item) {
        helper.setText(R.id.tv_prescription_group, item.getGroupName());
    }

    @Override
    protected void convert(BaseViewHolder helper, PrescriptionEntity item) {
        helper.setText(R.id.tv_prescription_name, item.getName());
        helper.setText(R.id.tv_prescription_diagnoses, item.getDiagnoseString());
        gridLayout = helper.getView(R.id.gl_prescription_medicine);
        // Must follow the gridLayout assignment above, since the fill writes into whatever grid
        // that field holds.
        setMedicineTabData(item.getMedicineDetails());
        // Footer items get a rounded-bottom background and a hidden divider. Other items get a
        // plain white background and the divider.
        if (item.isFooter()) {
            helper.setBackgroundResource(R.id.ll_prescription_detail, R.drawable.bg_fff_round_b_15);
            helper.setGone(R.id.item_prescription_div, true);
        } else {
            helper.setBackgroundResource(R.id.ll_prescription_detail, R.color.c_white_ffffff);
            helper.setGone(R.id.item_prescription_div, false);
        }

    }

    private void setMedicineTabData(List<MedicineDetailEntity> list) {
        // Clears the children left from an earlier binding, because recycled rows reuse the same
        // grid. Without this, medicines from other prescriptions would pile up in the row.
        gridLayout.removeAllViews();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            MedicineDetailEntity medicineDetailEntity = list.get(i);
            // Item i goes to row i / 2 and column i % 2, with weight 1 so the two columns share
            // the width equally. For example, five medicines at indexes 0..4 land at (0,0), (0,1),
            // (1,0), (1,1) and (2,0).
            GridLayout.Spec rowSpec = GridLayout.spec(i / 2, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 2, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            TextView textView = new TextView(getContext());
            // Shows the medicine name, a space, the decoction gram value and the gram unit 克. A
            // decoction gram value of 10 reads as the name followed by " 10克".
            textView.setText(medicineDetailEntity.getName() + " " + medicineDetailEntity.getDecoctionGram() + "克");
            textView.setTextColor(Color.parseColor("#777777"));
            textView.setTextSize(13);
            gridLayout.addView(textView, params);

        }

    }


}
