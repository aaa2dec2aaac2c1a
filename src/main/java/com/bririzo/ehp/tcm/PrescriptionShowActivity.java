/*
 * Displays one prescription, taking its id from the launching Intent and handing it to a
 * PrescriptionShowViewModel. Each non-null PrescriptionShowEntity that the ViewModel's LiveData
 * emits is written into the views. initWidgets looks up every view, hides the send button and then
 * calls getData, which reads the id and calls initData; initData registers the observer before
 * setting the keyword. setDataToViews fills the text fields, shows or hides the advice, signatures
 * and hospital seal, formats the date and lays the medicines out two per row in a GridLayout.
 */
package com.bririzo.ehp.tcm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drstrong.common.util.Watermark;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionShowEntity;
import com.bririzo.ehp.tcm.viewmodel.PrescriptionShowViewModel;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.application.XCApplication;

import java.util.List;

public class PrescriptionShowActivity extends DBActivity {

    /**
     * Intent extra key for the prescription id: the caller puts the id under it and getData reads
     * it back.
     */
    public static String _ID = "recommend_id";

    private TitleCommonLayout titleCommonLayout;
    /** title */
    private TextView mRecommendTitleTv;
    /** 管理编号 */
    private TextView mRecommendIdTv;
    /** 开方时间 */
    private TextView mRecommendTimeTv;
    /** 患者信息 */
    private TextView mRecommendPatientTv;
    /** 诊断信息 */
    private TextView mRecommendDiaTv;
    /** 剂型 */
    private TextView mRecommendDosageTypeTv;
    /** 共7味、10.5克、1447.64元 */
    private TextView mRecommendSumTv;
    /** 一共6帖 */
    private TextView mRecommendNumTv;
    /** 处方总额 */
    private TextView mRecommendTotalTv;
    private TextView mRecommendModeTv;
    private TextView mRecommendTakeModeTv;
    private TextView mRecommendTakeTimeTv;
    private TextView mRecommendTabooTv;
    private TextView mRecommendAdviceTv;
    private TextView mRecommendDoctorTv;
    /** 医生签名 */
    private TextView mDoctorSign;

    private GridLayout mMedicineGl;

    private TextView mRecommendSend;
    /**
     * Id sent to the ViewModel; it starts empty, but getData overwrites it with getStringExtra,
     * which yields null when the extra is missing.
     */
    private String id = "";

    /** 药师 */
    private TextView mRecommendPharmacistTv;

    /** 调剂药品 */
    private TextView mRecommendCheckMedicationNameTv;

    /** 医院印章 */
    private ImageView mCachet;

    /** 医院药师 */
    private TextView mMedicineSign;

    private PrescriptionShowViewModel prescriptionShowViewModel;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onNetRefresh() {
    }

    @Override
    public void listeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and the watermark is drawn with the stored user
        // name; initWidgets finds views by id, so the content view has to exist before it runs.
        setContentView(R.layout.activity_chinese_recommend);
        Watermark.getInstance().show(this, UtilSP.getUserName());
        super.onCreate(savedInstanceState);
    }

    private void getData() {
        this.id = getIntent().getStringExtra(_ID);

        initData();
    }

    @Override
    public void initWidgets() {

        titleCommonLayout = getViewById(R.id.xc_id_model_titlebar);
        titleCommonLayout.setTitleCenter(true, "处方详情");

        mRecommendTitleTv = findViewById(R.id.tv_chinese_recommend_title);
        mRecommendIdTv = findViewById(R.id.tv_chinese_recommend_id);
        mRecommendTimeTv = findViewById(R.id.tv_chinese_recommend_time);
        mRecommendPatientTv = findViewById(R.id.tv_chinese_recommend_patient);
        mRecommendDiaTv = findViewById(R.id.tv_chinese_recommend_dia);
        mRecommendDosageTypeTv = findViewById(R.id.tv_chinese_recommend_dosage_type);
        mRecommendSumTv = findViewById(R.id.tv_chinese_recommend_sum);
        mRecommendNumTv = findViewById(R.id.tv_chinese_recommend_num);
        mRecommendTotalTv = findViewById(R.id.tv_chinese_recommend_total);
        mRecommendModeTv = findViewById(R.id.tv_chinese_recommend_mode);
        mRecommendTakeModeTv = findViewById(R.id.tv_chinese_recommend_take_mode);
        mRecommendTakeTimeTv = findViewById(R.id.tv_chinese_recommend_take_time);
        mRecommendTabooTv = findViewById(R.id.tv_chinese_recommend_taboo);
        mRecommendAdviceTv = findViewById(R.id.tv_chinese_recommend_advice);
        mRecommendDoctorTv = findViewById(R.id.tv_chinese_recommend_doctor);
        // The layout's doctor1 and doctor2 views hold the pharmacist name and the check-medication
        // name.
        mRecommendPharmacistTv = findViewById(R.id.tv_chinese_recommend_doctor1);
        mRecommendCheckMedicationNameTv = findViewById(R.id.tv_chinese_recommend_doctor2);

        mMedicineGl = findViewById(R.id.gl_chinese_recommend_medicine_detail);
        mRecommendSend = findViewById(R.id.tv_prescription_save);
        // The save/send view is hidden here and no listener is set on it.
        mRecommendSend.setVisibility(View.GONE);

        mDoctorSign = findViewById(R.id.tv_doctor_sign);
        mMedicineSign = findViewById(R.id.tv_medicine_sign);

        mCachet = findViewById(R.id.iv_recommend_chapter);

        // Loading starts only after every view is bound, because the observer's callback writes
        // into all of them.
        getData();
    }

    private void setDataToViews(PrescriptionShowEntity data) {
        mRecommendTitleTv.setText(data.getTitle());
        mRecommendIdTv.setText(data.getSerialNumber());
        mRecommendPatientTv.setText(data.getPatientName());
        mRecommendDoctorTv.setText(data.getDoctorName());
        mRecommendDiaTv.setText(data.getDiagnosis());

        // Dosage type is always the fixed label 饮片, whatever the entity holds.
        mRecommendDosageTypeTv.setText("饮片");

        // getSummation and getUsage are dereferenced without checks, so the entity must carry both
        // blocks.
        String sum = data.getSummation().getNum();
        String gram = data.getSummation().getGrams();
        String price = data.getSummation().getPrices();

        // For example, num 3, grams 30 and prices 12.5 give 共3味、30克、12.5元.
        mRecommendSumTv.setText("共" + sum + "味、" + gram + "克、" + price + "元");
        mRecommendNumTv.setText(data.getUsage().getPostsNum() + "帖");
        mRecommendTotalTv.setText(data.getPrescriptionAmount() + "元");
        mRecommendModeTv.setText(data.getUsage().getMode());
        mRecommendTakeModeTv.setText(data.getUsage().getTakeMode());
        mRecommendTakeTimeTv.setText(data.getUsage().getTakeTime());
        mRecommendTabooTv.setText(data.getTaboo());

        // Null or empty advice hides the row instead of showing a blank line.
        if (TextUtils.isEmpty(data.getAdvice())) {
            mRecommendAdviceTv.setVisibility(View.GONE);
        } else {
            mRecommendAdviceTv.setVisibility(View.VISIBLE);
            mRecommendAdviceTv.setText(data.getAdvice());
        }
        mRecommendDoctorTv.setText(data.getDoctorName());



        if (!TextUtils.isEmpty(data.getPharmacistName())) {
            mRecommendPharmacistTv.setText(data.getPharmacistName());
        } else {
            mRecommendPharmacistTv.setText("");
        }

        if (!TextUtils.isEmpty(data.getCheckMedicationName())) {
            mRecommendCheckMedicationNameTv.setText(data.getCheckMedicationName());
        } else {
            mRecommendCheckMedicationNameTv.setText("");

        }

        // A flag of exactly 1 shows the block as the name, a line break and signatureContent; any
        // other value leaves the view as the layout set it. Both signature blocks use the same
        // signatureContent.
        if (data.getShowDoctorSignature() == 1) {
            mDoctorSign.setVisibility(View.VISIBLE);
            mDoctorSign.setText("医生：" + data.getDoctorName() + "\n" + data.getSignatureContent());
        }
        if (data.getShowPharmacistSignature() == 1) {
            mMedicineSign.setVisibility(View.VISIBLE);
            mMedicineSign.setText("药师：" + data.getPharmacistName() + "\n" + data.getSignatureContent());
        }
        // With no seal URL the image is hidden; otherwise XCApplication.displayImage loads the URL
        // into it.
        if (TextUtils.isEmpty(data.getHospitalSealUrl())) {
            mCachet.setVisibility(View.GONE);
        } else {
            mCachet.setVisibility(View.VISIBLE);
            XCApplication.displayImage(data.getHospitalSealUrl(), mCachet);
        }

        //创建时间
        String time = DateFormat.format("yyyy/MM/dd", data.getRecomTime()).toString();
        mRecommendTimeTv.setText(time);

        // The grid is built last; getMedicineDetails must not be null, since setMedicineTabData
        // calls size on it.
        setMedicineTabData(data.getMedicineDetails());
    }

    private void initData() {
        // The ViewModel is scoped to this activity, so it outlives configuration changes.
        prescriptionShowViewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(PrescriptionShowViewModel.class);
        prescriptionShowViewModel.prescriptionShowEntity.observe(this, new Observer<PrescriptionShowEntity>() {
            @Override
            public void onChanged(PrescriptionShowEntity showEntity) {
                // Null emissions are ignored, so the screen keeps whatever it showed last.
                if (showEntity != null) {
                    setDataToViews(showEntity);
                }
            }
        });
        // The keyword is set only after the observer is registered, so the observer receives the
        // entity that the ViewModel publishes for this id.
        prescriptionShowViewModel.setKeywords(id);

    }

    /**
     * Adds one TextView per medicine, showing the name, a space, the decoction grams and 克. The
     * grid fills left to right, two per row: index i goes to row i / 2 and column i % 2, so index
     * 5 lands in row 2, column 1. The 1.0 weights let the two columns share the width evenly.
     */
    private void setMedicineTabData(List<MedicineDetailEntity> medicineDetails) {
        int allCount = medicineDetails.size();

        for (int i = 0; i < allCount; i++) {

            MedicineDetailEntity data = medicineDetails.get(i);
            GridLayout.Spec rowSpec = GridLayout.spec(i / 2, 1.0F);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 2, 1.0F);
            final GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);

            TextView textView = new TextView(this);
            textView.setText(data.getName() + " " + data.getDecoctionGram() + "克");
            textView.setTextColor(Color.parseColor("#272727"));
            textView.setTextSize(13);
            mMedicineGl.addView(textView, params);
        }

    }
}
