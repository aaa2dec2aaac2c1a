/*
 * Hosts the drug-category fragment under a title bar with a back control; the catalogue's work
 * happens in that fragment.
 */
package com.bririzo.ehp.activity;

import android.os.Bundle;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.fragment.AllMedicineCategoryFragment;
import com.bririzo.ehp.view.TitleCommonLayout;

/** The drug catalogue's categories ("全科药品"), where drugs are added to the sheet. */
public class AllMedicineClassActivity extends DBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_medicine_class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        titleBar.setTitleCenter(true, "全科药品");
        // The category fragment is placed in fl_content through the base screen's addFragment, and
        // no arguments are passed to it.
        addFragment(R.id.fl_content, new AllMedicineCategoryFragment());
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
