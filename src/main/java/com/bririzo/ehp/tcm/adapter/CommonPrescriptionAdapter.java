/*
 * Lists prescriptions under section headers: a header item shows its group name, and a normal item
 * shows the prescription name, its diagnoses and a two-column grid of medicines with their
 * decoction grams. The first constructor argument is set as the normal layout and the second as
 * the header layout. A footer item gets the bg_fff_round_b_15 background and hides its divider;
 * other items get plain white and show it.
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

public class CommonPrescriptionAdapter extends BaseSectionQuickAdapter<PrescriptionEntity, BaseViewHolder> {

    /**
     * 单个处方详情
     */
    private GridLayout gridLayout;

    public CommonPrescriptionAdapter(int layoutResId, int sectionHeadResId, List<PrescriptionEntity> data) {
        super(sectionHeadResId, data);
        setNormalLayout(layoutResId);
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

        setMedicineTabData(item.getMedicineDetails());

        // Both branches set the background and the divider, so a recycled row never keeps the look
        // of a previous item.
        if (item.isFooter()) {
            helper.setBackgroundResource(R.id.ll_prescription_detail, R.drawable.bg_fff_round_b_15);
            helper.setGone(R.id.item_prescription_div, true);
        } else {
            helper.setBackgroundResource(R.id.ll_prescription_detail, R.color.c_white_ffffff);
            helper.setGone(R.id.item_prescription_div, false);
        }
    }

    private void setMedicineTabData(List<MedicineDetailEntity> medDatas) {

        // Rows are recycled, so the grid is emptied first; otherwise entries of earlier items
        // would remain beside the current ones.
        gridLayout.removeAllViews();
        int allCount = medDatas.size();

        for (int i = 0; i < allCount; i++) {

            MedicineDetailEntity data = medDatas.get(i);
            // Same two-column fill as elsewhere: index 4 goes to row 2, column 0.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 2, 1.0F);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 2, 1.0F);
            final GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);

            TextView textView = new TextView(getContext());
            textView.setText(data.getName() + " " + data.getDecoctionGram() + "克");
            textView.setTextColor(Color.parseColor("#777777"));
            textView.setTextSize(13);
            gridLayout.addView(textView, params);
        }

    }

}
