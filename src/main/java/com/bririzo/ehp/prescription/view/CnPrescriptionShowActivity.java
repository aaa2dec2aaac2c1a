/*
 * Shows the full detail of one Chinese-medicine prescription and lets the user go on to send it.
 * The patient id, prescription id and type come from Intent extras and are passed to a
 * CnPrescriptionShowViewModel, which loads the detail. Its LiveData observer fills the name, the
 * diagnosis chips, the dosage and usage texts, the two-column medicine grid and the optional
 * recommendation block. The "select" button passes the same ids on to the send screen.
 */
package com.bririzo.ehp.prescription.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.flexbox.FlexboxLayout;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.prescription.viewmodel.CnPrescriptionShowViewModel;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.TitleCommonLayout;

import java.util.List;

/**
 * 功能描述: 中医处方展示
 *
 */
public class CnPrescriptionShowActivity extends DBActivity {

    private TitleCommonLayout mTitleBar;
    private TextView          mNext;
    private TextView          mName;
    private FlexboxLayout mFblDiagnose;
    private GridLayout        mMedicineGl;
    private TextView          mRecommendSumTv;
    private TextView          mRecommendNumTv;
    private TextView          mRecommendTotalTv;
    private TextView          mRecommendModeTv;
    private TextView          mRecommendTakeModeTv;
    private TextView          mRecommendTakeTimeTv;
    private TextView          mRecommendTabooTv;
    private TextView          mRecommendAdviceTv;
    private TextView          mRecommend;
    private LinearLayout      mRecommendRl;
    private TextView          mRecommendTitle;
    /**
     * Holds the ids and type taken from the Intent extras; the observer and the next button both
     * read from it.
     */
    private CnPrescriptionShowViewModel cnPrescriptionShowViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initData comes last so the observer exists
        // before the detail load is started.
        setContentView(R.layout.activity_cn_prescription_show);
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
        mMedicineGl = findViewById(R.id.gl_chinese_recommend_medicine_detail);
        mRecommendSumTv = findViewById(R.id.tv_chinese_recommend_sum);
        mRecommendNumTv = findViewById(R.id.tv_chinese_recommend_num);
        mRecommendTotalTv = findViewById(R.id.tv_chinese_recommend_total);
        mRecommendModeTv = findViewById(R.id.tv_chinese_recommend_mode);
        mRecommendTakeModeTv = findViewById(R.id.tv_chinese_recommend_take_mode);
        mRecommendTakeTimeTv = findViewById(R.id.tv_chinese_recommend_take_time);
        mRecommendTabooTv = findViewById(R.id.tv_chinese_recommend_taboo);
        mRecommendAdviceTv = findViewById(R.id.tv_chinese_recommend_advice);
        mRecommend = getViewById(R.id.tv_cn_prescription_show_recommend);
        mRecommendTitle = getViewById(R.id.tv_cn_prescription_show_recommend_title);
        mRecommendRl = getViewById(R.id.ll_cn_prescription_show_recommend);
        mNext = getViewById(R.id.tv_west_prescription_show_select);
    }

    @Override
    public void listeners() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ids must be decimal strings, otherwise Integer.parseInt throws; the type
                // read in initData (-1 if the extra was missing) is passed on unchanged.
                ToJumpHelp.toJumpPrescriptionSendActivity(CnPrescriptionShowActivity.this
                        , Integer.parseInt(cnPrescriptionShowViewModel.getPrescriptionId())
                        , 2
                        , Integer.parseInt(cnPrescriptionShowViewModel.getPatientId())
                        , cnPrescriptionShowViewModel.getType()
                        , 3);
            }
        });
    }

    private void initData() {
        cnPrescriptionShowViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(CnPrescriptionShowViewModel.class);
        cnPrescriptionShowViewModel.prescriptionBeanMutableLiveData.observe(this, new Observer<PrescriptionEntity>() {
            @Override
            public void onChanged(PrescriptionEntity cnPrescriptionBean) {

                // An empty or null name falls back to the "未命名" placeholder.
                if (TextUtils.isEmpty(cnPrescriptionBean.getName())) {
                    mName.setText("未命名");
                } else {
                    mName.setText(cnPrescriptionBean.getName());
                }
                setDiagnoseView(cnPrescriptionBean.getDiagnoses());
                setDataToViews(cnPrescriptionBean);

                String recommendReason = cnPrescriptionBean.getRecommendReason();
                // With no recommendation reason, both the title and its block are hidden;
                // otherwise both are shown again, so a later value can bring them back.
                if(TextUtils.isEmpty(recommendReason)) {
                    mRecommendTitle.setVisibility(View.GONE);
                    mRecommendRl.setVisibility(View.GONE);
                } else {
                    mRecommendRl.setVisibility(View.VISIBLE);
                    mRecommendTitle.setVisibility(View.VISIBLE);
                    mRecommend.setText(cnPrescriptionBean.getRecommendReason());
                }
            }
        });
        // Registering the observer before the load means the first result is delivered to it.
        cnPrescriptionShowViewModel.initData(getIntent().getStringExtra("patientId"), getIntent().getStringExtra("prescriptionId"),getIntent().getIntExtra("prescriptionType", -1));
        cnPrescriptionShowViewModel.getPrescriptionDetail();
    }

    private void setDiagnoseView(List<DiagnoseBean> diagnoseBeens) {
        // The chips are rebuilt from scratch on each update, so a repeated value does not
        // duplicate them.
        mFblDiagnose.removeAllViews();
        for (DiagnoseBean d : diagnoseBeens) {
            TextView textView = new TextView(this);
            textView.setBackgroundResource(R.drawable.bg_prescription_diagnose);
            textView.setText(d.name);
            textView.setTextColor(getResources().getColor(R.color.c_white_ffffff));
            // The size is in sp, while the padding below and the margins are raw pixels.
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(24, 8, 24, 8);
            mFblDiagnose.addView(textView);
            // The params are read after addView because the FlexboxLayout supplies them at that
            // point; the fields are changed in place on the object the parent holds, before its
            // next layout pass.
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.rightMargin = 12;
            layoutParams.leftMargin = 12;
            layoutParams.topMargin = 5;
            layoutParams.bottomMargin = 15;
        }
    }

    private void setDataToViews(PrescriptionEntity cnPrescriptionBean) {
        // Summation and Usage must be non-null, since their getters are called directly.
        String num = cnPrescriptionBean.getSummation().getNum();
        String grams = cnPrescriptionBean.getSummation().getGrams();
        String price = cnPrescriptionBean.getSummation().getPrices();
        // Builds a line such as num "5", grams "60", price "30" giving "共5味、60克、30元".
        mRecommendSumTv.setText("共" + num + "味、" + grams + "克、" + price + "元");
        mRecommendNumTv.setText(cnPrescriptionBean.getUsage().getPostsNum() + "帖");
        mRecommendTotalTv.setText(cnPrescriptionBean.getPrescriptionAmount() + "元");
        mRecommendModeTv.setText(cnPrescriptionBean.getUsage().getMode());
        mRecommendTakeModeTv.setText(cnPrescriptionBean.getUsage().getTakeMode());
        mRecommendTakeTimeTv.setText(cnPrescriptionBean.getUsage().getTakeTime());
        mRecommendTabooTv.setText(cnPrescriptionBean.getTaboo());
        mRecommendAdviceTv.setText(cnPrescriptionBean.getAdvice());

        setMedicineTabData(cnPrescriptionBean.getMedicineDetails());
    }

    private void setMedicineTabData(List<MedicineDetailEntity> datas) {
        // Clears old cells so that a repeated result replaces the grid instead of adding to it.
        mMedicineGl.removeAllViews();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            MedicineDetailEntity model = datas.get(i);
            // Items fill two columns, row by row: i=3 goes to row 1, column 1, and 5 items give 3
            // rows with the last one using only the left column. The weight 1f shares the space
            // evenly.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 2, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 2, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            TextView textView = new TextView(this);
            textView.setText(model.getName() + " " + model.getDecoctionGram() + "克");
            textView.setTextColor(Color.parseColor("#272727"));
            textView.setTextSize(13);
            mMedicineGl.addView(textView, params);
        }
    }

    @Override
    public void onNetRefresh() {

    }
}
