/*
 * Binds each western prescription to a row with its name, diagnosis, total amount and time. It
 * then fills the row's nested list with the prescription's SKUs through a new
 * PrescriptionMedicineAdapter. Taps on the selection and details views are registered as child
 * clicks for the host to handle. Every bind builds a fresh layout manager and inner adapter for
 * that row's RecyclerView, so nothing from an earlier item carries over.
 */
package com.bririzo.ehp.prescription.adapter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.prescription.model.PrescriptionBean;

import java.util.List;

/**
 * 西药处方列表
 *
 */
public class WestPrescriptionAdapter extends BaseQuickAdapter<PrescriptionBean, BaseViewHolder> {
    private Activity context;

    private RecyclerView recyclerView;

    public WestPrescriptionAdapter(Activity context) {
        super(R.layout.item_west_presciption);
        addChildClickViewIds(R.id.tv_selection);
        addChildClickViewIds(R.id.tv_details);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, PrescriptionBean t) {
        // An empty or null name falls back to the 未命名 placeholder.
        if (TextUtils.isEmpty(t.getName())) {
            holder.setText(R.id.tv_item_prescribing_name, "处方名称：" + "未命名");
        } else {
            holder.setText(R.id.tv_item_prescribing_name, "处方名称：" + t.getName());
        }
        // There is no placeholder here, so a null or empty diagnosis list leaves the label as
        // 适应诊断： with nothing after it.
        holder.setText(R.id.tv_item_prescribing_diagnosis, "适应诊断：" + getDiagnosisString(t.getDiagnosis()));
        holder.setText(R.id.tv_item_prescribing_amount, t.getTotalAmount() + "元");
        holder.setText(R.id.tv_item_prescribing_time, t.getTimeDate());
        recyclerView = holder.getView(R.id.rv_item_prescribing_medicine);
        // Overriding canScrollVertically to return false keeps the nested list from scrolling on
        // its own inside the outer list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(linearLayoutManager);
        // A new inner adapter per bind means the nested list shows only this prescription's SKUs.
        PrescriptionMedicineAdapter adapter = new PrescriptionMedicineAdapter(
                context);
        recyclerView.setAdapter(adapter);
        adapter.setList(t.getSkus());
    }

    /**
     * Joins diagnosis names with commas between entries, giving "" for a null or empty list and
     * "A,B" for names A and B.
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
}
