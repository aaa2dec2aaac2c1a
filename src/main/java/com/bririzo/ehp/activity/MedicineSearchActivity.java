/*
 * Reuses the parent's list, adapter, drug request and add flow. It replaces initWidgets to show a
 * search bar and a SearchRecordFragment of past keywords. Each search, typed or picked from the
 * history, stores the keyword through SearchRecordModelDb, refreshes the fragment and requests
 * drugs by keyword alone. onDrugsShown shows the history again only when no drug came back.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bririzo.ehp.R;
import com.bririzo.ehp.db.search.SearchRecordModel;
import com.bririzo.ehp.db.search.SearchRecordModelDb;
import com.bririzo.ehp.fragment.SearchRecordFragment;

/** Drugs by keyword; the keywords searched before are offered by SearchRecordFragment. */
public class MedicineSearchActivity extends MedicineClassificationResultActivity {
    private static final String RECORD_TABLE = "search_record_medicine";

    private EditText et_search;
    private SearchRecordFragment recordFragment;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MedicineSearchActivity.class));
    }

    @Override
    public void initWidgets() {
        // super.initWidgets is not called, so the parent's request by intent extras never runs.
        // The shared fields are set here instead.
        title_bar = getViewById(R.id.title_bar);
        title_bar.setTitleLeft(true, "");
        title_bar.setTitleCenter(true, "搜索药品");
        getViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        et_search = getViewById(R.id.et_search);
        // The adapter has to exist before the parent's listeners attaches its add action to it.
        adapter = new com.bririzo.ehp.adapter.AddMedicineAdapter(this, drugs);
        ((android.widget.ListView) getViewById(R.id.lv_drugs)).setAdapter(adapter);
        recordFragment = new SearchRecordFragment();
        recordFragment.setTabName(RECORD_TABLE);
        // A history tap fills the box and searches exactly as a typed keyword would.
        recordFragment.setOnRecordItemClickListener((model, keyword, position) -> {
            et_search.setText(keyword);
            search(keyword);
        });
        addFragment(R.id.fl_record, recordFragment);
    }

    @Override
    public void listeners() {
        super.listeners();
        getViewById(R.id.tv_search).setOnClickListener(v -> search(et_search.getText().toString().trim()));
    }

    private void search(String keyword) {
        // An empty keyword stores nothing and sends no request.
        if (keyword.isEmpty()) {
            shortToast("请输入药品名称");
            return;
        }
        SearchRecordModel model = new SearchRecordModel();
        model.setKey_word(keyword);
        // Inserts into RECORD_TABLE, the same table name handed to the fragment, so the update
        // below lists this keyword.
        new SearchRecordModelDb(this, "SQ_wyd_search_record.db", 13, RECORD_TABLE).insert(model);
        recordFragment.update();
        requestDrugs(null, keyword);
    }

    @Override
    protected void onDrugsShown() {
        // History shows while the result is empty: a keyword matching no drug brings the history
        // back instead of an empty list.
        getViewById(R.id.fl_record).setVisibility(drugs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
