/*
 * Shows the details of one prescription: its name, diagnosis chips, medicine rows, total amount
 * and an optional recommendation reason. The observer is registered before initData and
 * getPrescriptionDetail, so the loaded CommonPrescriptionBean always reaches it. Each load writes
 * the shown name into the RecomMedicineHelper singleton. The select button sets the recommendation
 * source to 1 in that singleton and then opens RecommendActivity, which reads it.
 */
package com.bririzo.ehp.prescription.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.CommonPrescriptionBean;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.prescription.adapter.PrescriptionShowMedicineAdapter;
import com.bririzo.ehp.prescription.viewmodel.WestPrescriptionShowViewModel;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.view.TitleCommonLayout;

import java.util.List;

public class WestPrescriptionShowActivity extends DBActivity {
    private TitleCommonLayout mTitleBar;
    private TextView mName;
    private FlexboxLayout mFblDiagnose;
    private RecyclerView mDrugRecyclerView;
    private TextView mTotal;
    private TextView mNext;
    private TextView mRecommend;
    private RelativeLayout mRecommendRl;
    private WestPrescriptionShowViewModel westPrescriptionShowViewModel;
    private PrescriptionShowMedicineAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_west_prescription_show);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initWidgets() {
        mTitleBar = getViewById(R.id.xc_id_model_titlebar);
        mTitleBar.setTitleLeft(true, "");
        mTitleBar.setTitleCenter(true, "查看处方");
        mName = getViewById(R.id.tv_prescription_name);
        mFblDiagnose = getViewById(R.id.fbl_prescribing_diagnose);
        mDrugRecyclerView = getViewById(R.id.rv_item_prescribing_medicine);
        mTotal = getViewById(R.id.tv_item_prescribing_amount);
        mRecommend = getViewById(R.id.tv_west_prescription_show_recommend);
        // Lets a long recommendation reason scroll inside its own text view instead of stretching
        // the layout.
        mRecommend.setMovementMethod(ScrollingMovementMethod.getInstance());
        mRecommendRl = getViewById(R.id.rl_west_prescription_show_recommend);
        mDrugRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrescriptionShowMedicineAdapter(this);
        mDrugRecyclerView.setAdapter(adapter);
        mNext = getViewById(R.id.tv_west_prescription_show_select);
    }

    @Override
    public void listeners() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the source on the shared helper before launching, so RecommendActivity sees
                // it along with the name stored when the details loaded.
                RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomSource(1);
                RecommendActivity.launch(WestPrescriptionShowActivity.this);
            }
        });
    }

    @Override
    public void onNetRefresh() {

    }

    private void initData() {
        westPrescriptionShowViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(WestPrescriptionShowViewModel.class);
        westPrescriptionShowViewModel.prescriptionBeanMutableLiveData.observe(this, new Observer<CommonPrescriptionBean>() {
            @Override
            public void onChanged(CommonPrescriptionBean commonPrescriptionBean) {
                // TextUtils.isEmpty treats both null and "" as empty, so either shows the
                // placeholder name.
                if(TextUtils.isEmpty(commonPrescriptionBean.name)) {
                    mName.setText("未命名");
                }
                else {
                    mName.setText(commonPrescriptionBean.name);
                }
                // Copies the displayed text, not the raw field, so the helper gets the placeholder
                // instead of an empty name.
                RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomName(mName.getText().toString());
                setDiagnoseView(commonPrescriptionBean.getDiagnoses());
                // The amount is shown as the raw value followed by a unit suffix, with no
                // formatting of decimals.
                mTotal.setText(commonPrescriptionBean.totalAmount + "元");
                adapter.setList(commonPrescriptionBean.skus);
                // An empty or null reason hides the whole recommendation block; otherwise the
                // block is shown and filled.
                if(TextUtils.isEmpty(commonPrescriptionBean.recomReason)) {
                    mRecommendRl.setVisibility(View.GONE);
                }
                else {
                    mRecommendRl.setVisibility(View.VISIBLE);
                    mRecommend.setText(commonPrescriptionBean.recomReason);
                }
            }
        });
        // The view model must receive these ids before getPrescriptionDetail runs. A missing
        // prescriptionType defaults to -1.
        westPrescriptionShowViewModel.initData(getIntent().getStringExtra("patientId"), getIntent().getStringExtra("prescriptionId"), getIntent().getIntExtra("prescriptionType", -1));
        westPrescriptionShowViewModel.getPrescriptionDetail();
    }

    /**
     * Clears and rebuilds the chips. The margins are applied after addView, because only then are
     * the layout params FlexboxLayout.LayoutParams; sizes are in pixels, except the text size,
     * which is in sp.
     */
    private void setDiagnoseView(List<DiagnoseBean> diagnoseList) {
        mFblDiagnose.removeAllViews();
        for (DiagnoseBean diagnoseBean : diagnoseList) {
            TextView textView = new TextView(this);
            textView.setBackgroundResource(R.drawable.bg_prescription_diagnose);
            textView.setText(diagnoseBean.name);
            textView.setTextColor(getResources().getColor(R.color.c_white_ffffff));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(24, 8, 24, 8);
            mFblDiagnose.addView(textView);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.rightMargin = 12;
            layoutParams.leftMargin = 12;
            layoutParams.topMargin = 5;
            layoutParams.bottomMargin = 15;
        }
    }

}
