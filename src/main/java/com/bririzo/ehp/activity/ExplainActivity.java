package com.bririzo.ehp.activity;

import android.os.Bundle;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.TitleCommonLayout;

/**
 * The prescribing note, shown until the doctor has read it once (UtilSP.isExplain); its one button
 * stores that and opens the sheet the caller prepared in RecomMedicineHelper.
 */
public class ExplainActivity extends DBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_explain);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleCenter(true, "说明");
        titleBar.setTitleLeft(true, "");
    }

    @Override
    public void listeners() {
        getViewById(R.id.tv_explain_confirm).setOnClickListener(v -> {
            UtilSP.setExplain(true);
            RecommendActivity.launch(this);
            finish();
        });
    }

    @Override
    public void onNetRefresh() {
    }
}
