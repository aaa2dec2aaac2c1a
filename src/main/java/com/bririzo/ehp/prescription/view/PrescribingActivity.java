/*
 * Shows a patient's candidate prescriptions in three tabs above a row of diagnosis chips. The tab
 * fragments hold either western or Chinese lists, depending on the intent's prescription type. The
 * activity and its tab fragments share one PrescribingViewModel. Loading the diagnoses fills the
 * chips and asks the view model for the summary lists; when a summary arrives, the first tab that
 * has results is selected. Choosing new diagnoses in DiagnoseActivity repeats the same three
 * steps: store, redraw, reload.
 */
package com.bririzo.ehp.prescription.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.DiagnoseActivity;
import com.bririzo.ehp.activity.SkyPharmacyActivity;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.prescription.model.SumCnPrescriptionList;
import com.bririzo.ehp.prescription.model.SumPrescriptionList;
import com.bririzo.ehp.prescription.viewmodel.PrescribingViewModel;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class PrescribingActivity extends DBActivity {
    /**
     * Request code for the diagnosis picker; onActivityResult handles a result only when it
     * carries this code.
     */
    public static final int TO_DIAGNOSIS = 101;
    private TitleCommonLayout mTitleBar;
    private PrescribingViewModel prescribingViewModel;
    private ViewPager mViewPager;
    private SmartTabLayout mSmartTabLayout;
    private FragmentPagerItemAdapter fragmentPagerItemAdapter;
    private FlexboxLayout mFblDiagnose;
    private RelativeLayout mRlDiagnose;
    private TextView mNewTv;
    /**
     * Index of the tab whose text currently has the selected color. It starts at 0 because the
     * pager opens on page 0.
     */
    private int lastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_west_prescribing);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initWidgets() {
        mTitleBar = getViewById(R.id.xc_id_model_titlebar);
        mSmartTabLayout = getViewById(R.id.st_west_prescribing);
        mViewPager = getViewById(R.id.vp_west_prescribing);
        mFblDiagnose = getViewById(R.id.fb_prescribing_diagnose);
        mRlDiagnose = getViewById(R.id.rl_prescribing_diagnose);
        mTitleBar.setTitleLeft(true, "");
        mTitleBar.setTitleCenter(true, "处方开具");
        mTitleBar.setTitleRight2(true, 0, "新建处方");
        mNewTv = mTitleBar.getXc_id_titlebar_right2_textview();
        // Each tab gets a prescribing_case of 1, 2 or 3. The fragment reads this value to decide
        // which list it loads and observes.
        Bundle recommendBundle = new Bundle();
        recommendBundle.putInt("prescribing_case", 1);
        Bundle historyBundle = new Bundle();
        historyBundle.putInt("prescribing_case", 2);
        Bundle commonBundle = new Bundle();
        commonBundle.putInt("prescribing_case", 3);
        // Only a prescription_type of exactly 0 builds the western fragments. A missing extra
        // defaults to -1 and so gets the Chinese fragments, as does any other value.
        if(getIntent().getIntExtra("prescription_type", -1) == 0 ) {
            fragmentPagerItemAdapter = new FragmentPagerItemAdapter(
                    getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add("推荐处方", WestPrescriptionListFragment.class, recommendBundle)
                    .add("历史处方", WestPrescriptionListFragment.class, historyBundle)
                    .add("常用处方", WestPrescriptionListFragment.class, commonBundle)
                    .create());
        } else {
            fragmentPagerItemAdapter = new FragmentPagerItemAdapter(
                    getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add("协定方", CnPrescriptionListFragment.class, recommendBundle)
                    .add("历史处方", CnPrescriptionListFragment.class, historyBundle)
                    .add("常用处方", CnPrescriptionListFragment.class, commonBundle)
                    .create());
        }
        mViewPager.setAdapter(fragmentPagerItemAdapter);
        // There are three pages, so a limit of 3 keeps every fragment alive. Each one then stays
        // subscribed and receives every summary update, not just the visible one.
        mViewPager.setOffscreenPageLimit(3);
        mSmartTabLayout.setViewPager(mViewPager);
        // The adapter always holds exactly three pages, so indices 0 to 2 exist. Each default tab
        // view is cast to a TextView so its typeface can be reset.
        TextView firstTab = (TextView) mSmartTabLayout.getTabAt(0);
        firstTab.setTypeface(Typeface.DEFAULT);
        TextView secondTab = (TextView) mSmartTabLayout.getTabAt(1);
        secondTab.setTypeface(Typeface.DEFAULT);
        TextView thirdTab = (TextView) mSmartTabLayout.getTabAt(2);
        thirdTab.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void listeners() {
        mRlDiagnose.setOnClickListener(this);
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Recolors only two tabs: the previous one gets c20, the new one c10. For example,
                // moving from tab 0 to tab 2 greys tab 0, sets lastPosition to 2 and highlights
                // tab 2.
                TextView last= (TextView) mSmartTabLayout.getTabAt(lastPosition);
                last.setTextColor(getResources().getColor(R.color.c20));
                lastPosition = position;
                TextView current= (TextView) mSmartTabLayout.getTabAt(lastPosition);
                current.setTextColor(getResources().getColor(R.color.c10));
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mNewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the pharmacy screen. Any other type goes to the send screen with
                // the current diagnoses, which needs a numeric patient id because Integer.parseInt
                // throws NumberFormatException on null or non-digit text.
                if(prescribingViewModel.getType() == 0) {
                    SkyPharmacyActivity.actionStart(PrescribingActivity.this, 0);
                }
                else {
                    ToJumpHelp.toJumpPrescriptionSendActivity(PrescribingActivity.this, -1, 2,
                            Integer.parseInt(prescribingViewModel.getPatientId()), prescribingViewModel.getDiagnoseBeans(), 4);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_prescribing_diagnose:
                // Passes the diagnoses already chosen to the picker so it can show them; the
                // result comes back in onActivityResult under TO_DIAGNOSIS.
                myStartActivityForResult(DiagnoseActivity.newIntent(this, prescribingViewModel.getDiagnoseBeans(), ""), TO_DIAGNOSIS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从选择诊断界面回来
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_DIAGNOSIS) {
                if (data != null && data.getSerializableExtra("diagnosis") != null) {
                    ArrayList<DiagnoseBean> diagnoseBeans = (ArrayList<DiagnoseBean>) data.getSerializableExtra("diagnosis");
                    if(diagnoseBeans != null) {
                        // Same order as the diagnoseList observer: store the list in the view
                        // model, redraw the chips, then request summary lists for the new
                        // diagnoses.
                        this.prescribingViewModel.setDiagnoseBeans(diagnoseBeans);
                        setDiagnoseView(diagnoseBeans);
                        prescribingViewModel.getSumPrescriptionList(diagnoseBeans);
                    }
                }
            }
        }
    }

    @Override
    public void onNetRefresh() {

    }

    private void initData() {
        // The view model is scoped to this activity. The tab fragments request it through
        // requireActivity(), so they get this same instance and its LiveData.
        prescribingViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication())).get(PrescribingViewModel.class);
        // Missing extras leave patientId null and type -1. The type later decides what the
        // new-prescription button opens.
        prescribingViewModel.initData(getIntent().getStringExtra("patientId"), getIntent().getIntExtra("prescription_type", -1));
        prescribingViewModel.diagnoseList.observe(this, new Observer<List<DiagnoseBean>>() {
            @Override
            public void onChanged(List<DiagnoseBean> diagnoseList) {
                setDiagnoseView(diagnoseList);
                prescribingViewModel.setDiagnoseBeans(diagnoseList);
                prescribingViewModel.getSumPrescriptionList(diagnoseList);
            }
        });
        // Selects the first non-empty tab in the order 0, 1, 2, and falls back to 0 when all three
        // are empty. For example, recommend empty and history with 3 items selects tab 1.
        prescribingViewModel.sumPrescriptionList.observe(this, new Observer<SumPrescriptionList>() {
            @Override
            public void onChanged(SumPrescriptionList sumPrescriptionList) {
                if(sumPrescriptionList.getRecommendPrescriptions().size() != 0) {
                    mViewPager.setCurrentItem(0);
                } else if(sumPrescriptionList.getHistoryPrescriptions().size() != 0) {
                    mViewPager.setCurrentItem(1);
                } else if(sumPrescriptionList.getCommonPrescriptions().size() != 0) {
                    mViewPager.setCurrentItem(2);
                } else {
                    mViewPager.setCurrentItem(0);
                }
            }
        });
        // Same tab choice for Chinese summaries. Both observers stay registered, and whichever
        // LiveData the view model fills drives the selection.
        prescribingViewModel.sumCnPrescriptionList.observe(this, new Observer<SumCnPrescriptionList>() {
            @Override
            public void onChanged(SumCnPrescriptionList sumPrescriptionList) {
                if(sumPrescriptionList.getRecommendPrescriptions().size() != 0) {
                    mViewPager.setCurrentItem(0);
                } else if(sumPrescriptionList.getHistoryPrescriptions().size() != 0) {
                    mViewPager.setCurrentItem(1);
                } else if(sumPrescriptionList.getCommonPrescriptions().size() != 0) {
                    mViewPager.setCurrentItem(2);
                } else {
                    mViewPager.setCurrentItem(0);
                }
            }
        });
        // The load is started only after every observer is registered, so its result reaches all
        // of them.
        prescribingViewModel.getDiagnoseList();
    }

    /**
     * Rebuilds the chips from scratch, so calling it twice with the same list leaves no
     * duplicates; an empty list leaves the row blank.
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
            // The layout params are a FlexboxLayout.LayoutParams only after addView, so the
            // margins must be set after the view is added. Padding and margins are in pixels, and
            // the text size of 14 is in sp.
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.rightMargin = 12;
            layoutParams.leftMargin = 12;
            layoutParams.topMargin = 5;
            layoutParams.bottomMargin = 15;
        }
    }

}
