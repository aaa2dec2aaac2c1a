/*
 * Searches common prescriptions by keyword and lets the user pick one for the patient given in the
 * intent. The keyboard opens on start. A non-empty trimmed query entered with the IME search
 * action goes to the view model through setKeywords. The observer then refills mData for the
 * adapter. Tapping a non-header row opens the send screen, and the text button beside the field
 * closes the screen. Unlike the list screen, nothing is sent on resume, so the view model gets a
 * keyword only from the search action.
 */
package com.bririzo.ehp.tcm;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.ToJumpHelp;
import com.xiaocoder.android.fw.general.util.UtilInputMethod;
import com.xiaocoder.android.fw.general.view.XCClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 常用方搜索
 * </p>
 */
public class CommonPrescriptionSearchActivity extends DBActivity {

    private CommonPrescriptionViewModel commonPrescriptionViewModel;

    private XCClearEditText et_prescription_search;
    private TextView        tv_prescription_search;
    private RecyclerView    mRecyclerView;

    /**
     * When true, initWidgets focuses the search field and opens the soft keyboard.
     */
    private boolean isOpenInputMethod = true;

    private List<PrescriptionEntity> mData = new ArrayList<>();

    private PrescriptionAdapter adapter;
    /**
     * Stays -1 when the intent has no patientId extra, and is forwarded unchanged to the send
     * screen.
     */
    private int     patientId = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_prescription_search);
        super.onCreate(savedInstanceState);

        initData();
    }

    @Override
    public void initWidgets() {
        patientId = getIntent().getIntExtra("patientId", -1);
        et_prescription_search = getViewById(R.id.et_prescription_search);
        tv_prescription_search = getViewById(R.id.tv_prescription_search);

        // Caps the query length with a limit read from GlobalConfigSP under the medicineSearch
        // key.
        et_prescription_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(GlobalConfigSP.getLimitValue("medicineSearch", 0, 19))});

        if (isOpenInputMethod) {
            et_prescription_search.requestFocus();
            UtilInputMethod.openInputMethod(et_prescription_search, CommonPrescriptionSearchActivity.this);
        }

        mRecyclerView = findViewById(R.id.rv_common_prescription);
        // vertical列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void listeners() {
        tv_prescription_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // This text view closes the screen rather than searching. Searching happens only
                // through the keyboard action.
                finish();
            }
        });
        et_prescription_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // A null Editable is treated as an empty query. Surrounding spaces are
                    // removed, so "  ginseng " becomes "ginseng".
                    final String trim = et_prescription_search.getText() != null ? et_prescription_search.getText().toString().trim() : "";
                    // A blank query returns false, which leaves the action unconsumed and sends no
                    // keyword. Typing only spaces therefore does nothing.
                    if ("".equals(trim)) {
                        return false;
                    }

                    commonPrescriptionViewModel.setKeywords(trim);
                    // Returning true marks the search action as handled.
                    return true;
                }
                return false;
            }
        });

        // Created in listeners, so the observer registered in initData relies on listeners having
        // run before a result arrives.
        adapter = new PrescriptionAdapter(R.layout.item_prescrip_detail, R.layout.item_prescrip_group, mData);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                PrescriptionEntity prescriptionEntity = mData.get(position);
                if (!prescriptionEntity.isHeader()) {
                    // Passes 3 as the last argument, where the list screen passes 2.
                    ToJumpHelp.toJumpPrescriptionSendActivity(CommonPrescriptionSearchActivity.this, prescriptionEntity.getId(), 2, patientId, 3);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * This screen has no network refresh action.
     */
    @Override
    public void onNetRefresh() {
    }

    private void initData() {

        commonPrescriptionViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(CommonPrescriptionViewModel.class);

        commonPrescriptionViewModel.PrescriptionEntityList.observe(this, new Observer<List<PrescriptionEntity>>() {
            @Override
            public void onChanged(List<PrescriptionEntity> prescriptionEntities) {
                // Null results are skipped and the current rows stay. An empty list clears them.
                if (prescriptionEntities != null) {
                    mData.clear();
                    mData.addAll(prescriptionEntities);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
