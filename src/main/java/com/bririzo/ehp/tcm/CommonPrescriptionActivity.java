/*
 * Lets the user pick a common prescription for the patient given in the intent. Tapping a
 * non-header row opens the send screen. The title bar's right button opens the edit screen, and
 * the search bar opens the search screen with patientId forwarded. onResume sends an empty keyword
 * to the view model, and the observer copies each non-null list into mData, which the adapter
 * shows. The observer uses the adapter created in listeners, so listeners must run before the
 * first list arrives.
 */
package com.bririzo.ehp.tcm;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.tcm.adapter.PrescriptionAdapter;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.tcm.viewmodel.CommonPrescriptionViewModel;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.TitleCommonLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 常用方页面
 * </p>
 */
public class CommonPrescriptionActivity extends DBActivity {

    private CommonPrescriptionViewModel commonPrescriptionViewModel;

    private TitleCommonLayout titleCommonLayout;
    private TextView          mNextTv;
    private LinearLayout      sk_id_prescription_search;
    private RecyclerView      mRecyclerView;

    private List<PrescriptionEntity> mData = new ArrayList<>();

    private PrescriptionAdapter adapter;
    /**
     * Stays -1 when the starting intent has no patientId extra, and is forwarded unchanged.
     */
    private int                 patientId  = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_prescription);
        super.onCreate(savedInstanceState);

        initData();
    }

    @Override
    public void initWidgets() {
        patientId = getIntent().getIntExtra("patientId", -1);
        sk_id_prescription_search = getViewById(R.id.sk_id_prescription_search);
        titleCommonLayout = getViewById(R.id.xc_id_model_titlebar);

        titleCommonLayout.setTitleCenter(true, "选择常用方");
        titleCommonLayout.setTitleLeft(true, null);
        // The colour is set on the right-hand text view, which setTitleRight2 then shows with the
        // 添加 label. The same view becomes mNextTv for the add click.
        titleCommonLayout.getXc_id_titlebar_right2_textview().setTextColor(getResources().getColor(R.color.c_3958F50));
        titleCommonLayout.setTitleRight2(true, 0, "添加");
        mNextTv = titleCommonLayout.getXc_id_titlebar_right2_textview();

        mRecyclerView = findViewById(R.id.rv_common_prescription);
        // vertical列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void listeners() {
        // Forwards patientId so the search screen can pass it on when a result is chosen.
        sk_id_prescription_search.setOnClickListener(v -> ToJumpHelp.toJumpCommonPrescriptionSearchActivity(CommonPrescriptionActivity.this, patientId));

        // The adapter is created here rather than in initWidgets, so the observer registered in
        // initData depends on listeners having run first.
        adapter = new PrescriptionAdapter(R.layout.item_prescrip_detail, R.layout.item_prescrip_group, mData);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                PrescriptionEntity prescriptionEntity = mData.get(position);
                // Header rows only group entries and do nothing when tapped.
                if (!prescriptionEntity.isHeader()) {
                    // Passes 2 as the last argument, where the search screen passes 3 for the same
                    // call.
                    ToJumpHelp.toJumpPrescriptionSendActivity(CommonPrescriptionActivity.this, prescriptionEntity.getId(), 2, patientId, 2);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        mNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ToJumpHelp.toJumpPrescriptionEditActivity(CommonPrescriptionActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the empty keyword on every resume, including the return from the edit or search
        // screens.
        commonPrescriptionViewModel.setKeywords("");
    }

    private void initData() {
        commonPrescriptionViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(CommonPrescriptionViewModel.class);
        commonPrescriptionViewModel.PrescriptionEntityList.observe(this, new Observer<List<PrescriptionEntity>>() {
            @Override
            public void onChanged(List<PrescriptionEntity> prescriptionEntities) {
                // A null list is ignored and the previous rows stay shown. An empty list clears
                // them.
                if (prescriptionEntities != null) {
                    mData.clear();
                    mData.addAll(prescriptionEntities);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * This screen has no network refresh action.
     */
    @Override
    public void onNetRefresh() {

    }

}
