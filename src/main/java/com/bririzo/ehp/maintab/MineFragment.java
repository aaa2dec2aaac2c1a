package com.bririzo.ehp.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.CommonDrugActivity;
import com.bririzo.ehp.activity.SpInfoActivity;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.util.RecomMedicineHelper;

/** The doctor's own page: one row for each of the doctor's own screens. */
public class MineFragment extends DBFragment {

    private static final int[] ROW_IDS = {R.id.mine_sp_info, R.id.mine_common_drug};
    private static final Class<?>[] ROW_SCREENS = {SpInfoActivity.class, CommonDrugActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_mine);
    }

    @Override
    public void initWidgets() {
    }

    @Override
    public void listeners() {
        for (int id : ROW_IDS) {
            getViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (v.getId() != ROW_IDS[i]) continue;
            if (ROW_SCREENS[i] == CommonDrugActivity.class) {
                // the doctor's own habitual drugs: listed to edit and delete
                RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.COMMON_DRUG);
            }
            myStartActivity(new Intent(activity, ROW_SCREENS[i]));
        }
    }
}
