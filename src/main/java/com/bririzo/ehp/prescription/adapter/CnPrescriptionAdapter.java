/*
 * Binds each Chinese patent medicine prescription entity to a list row. The row shows the name,
 * the diagnosis, the total amount and the time, then rebuilds a two-column grid of medicine
 * labels. For each row, convert points the shared gridLayout field at that row's grid before
 * calling setMedicineTabData, which reads the field, so the two calls must stay in that order.
 * Taps on the selection and details views are registered as child clicks.
 */
package com.bririzo.ehp.prescription.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;

import java.util.List;

/**
 * 中成药处方列表
 *
 */
public class CnPrescriptionAdapter extends BaseQuickAdapter<PrescriptionEntity, BaseViewHolder> {

    private Activity      context;
    private GridLayout gridLayout;

    public CnPrescriptionAdapter(Activity context) {
        super(R.layout.item_cn_presciption);
        // Only views whose ids are registered here reach the adapter's child-click listener, so
        // both the selection and the details view are listed.
        addChildClickViewIds(R.id.tv_selection);
        addChildClickViewIds(R.id.tv_details);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, PrescriptionEntity t) {

        if (TextUtils.isEmpty(t.getName())) {
            holder.setText(R.id.tv_item_prescribing_name, "处方名称：" + "未命名");
        } else {
            holder.setText(R.id.tv_item_prescribing_name, "处方名称：" + t.getName());
        }
        // A null or empty diagnosis list joins to "", so the 未填写 placeholder is shown instead of
        // an empty label.
        if (TextUtils.isEmpty(getDiagnosisString(t.getDiagnoses()))) {
            holder.setText(R.id.tv_item_prescribing_diagnosis, "适应诊断：" + "未填写");
        } else {
            holder.setText(R.id.tv_item_prescribing_diagnosis, "适应诊断：" + getDiagnosisString(t.getDiagnoses()));
        }
        holder.setText(R.id.tv_item_prescribing_amount, t.getTotalAmount() + "元");
        holder.setText(R.id.tv_item_prescribing_time, t.getTimeDate());
        // The field must be assigned here before setMedicineTabData runs, because that method adds
        // its labels to whatever grid the field holds.
        gridLayout = holder.getView(R.id.gl_prescription_medicine);
        setMedicineTabData(t.getMedicineDetails());
    }

    /**
     * Joins diagnosis names in list order with a comma only between entries, so names A and B give
     * "A,B". A null list and an empty list both give "".
     */
    public String getDiagnosisString(List<DiagnoseBean> diagnosisBeans) {
        if (null == diagnosisBeans) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (DiagnoseBean bean : diagnosisBeans) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(bean.name);
            }
            return builder.toString();
        }
    }


    /**
     * Removing all views first stops a recycled row from keeping medicine labels bound for an
     * earlier item.
     */
    private void setMedicineTabData(List<MedicineDetailEntity> data) {
        // 默认为2列
        gridLayout.removeAllViews();
        int columns = 2;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            MedicineDetailEntity elementData = data.get(i);
            // Fills the grid row by row, so with two columns index 3 gives col 1 and row 1, the
            // second cell of the second row.
            int col = i % columns;
            int row = i / columns;
            // A weight of 1f on both specs lets the cells share spare space evenly.
            GridLayout.Spec rowSpec = GridLayout.spec(row, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(col, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            TextView mTextView = new TextView(getContext());
            // Each label is the name, a space, the decoction gram value and 克.
            mTextView.setText(elementData.getName() + " " + elementData.getDecoctionGram() + "克");
            mTextView.setTextColor(Color.parseColor("#333333"));
            mTextView.setTextSize(14);
            gridLayout.addView(mTextView, params);
        }
    }
}
