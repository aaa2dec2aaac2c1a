/*
 * Shows the doctor's own page and opens one screen for each row. Two parallel arrays map each
 * row's view id to the activity it opens. listeners makes this fragment the click handler of every
 * row, and onClick sets any flag the target screen needs before starting it.
 */
package com.bririzo.ehp.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.BankCardManagerActivity;
import com.bririzo.ehp.activity.CommonDrugActivity;
import com.bririzo.ehp.activity.ElectronicSignatureActivity;
import com.bririzo.ehp.activity.ForgetActivity;
import com.bririzo.ehp.activity.HospitalBackupsActivity;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.activity.SpInfoActivity;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.HospitalBackupsBeanSP;

/** The doctor's own page: one row for each of the doctor's own screens. */
public class MineFragment extends DBFragment {

    /**
     * Parallel to ROW_SCREENS: the id at index i opens the screen at index i, so both arrays must
     * keep the same length and order; for example, mine_bank_card at index 2 opens
     * BankCardManagerActivity.
     */
    private static final int[] ROW_IDS = {R.id.mine_personal_data, R.id.mine_hospital_backups, R.id.mine_bank_card, R.id.mine_electronic_signature,
            R.id.mine_forget_password, R.id.mine_sp_info, R.id.mine_common_drug};
    private static final Class<?>[] ROW_SCREENS = {PersonalDataActivity.class, HospitalBackupsActivity.class, BankCardManagerActivity.class,
            ElectronicSignatureActivity.class, ForgetActivity.class, SpInfoActivity.class, CommonDrugActivity.class};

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
        // the filing screen goes back to this page; the doctor's own habitual drugs are listed to edit and delete
        if (v.getId() == R.id.mine_hospital_backups) HospitalBackupsBeanSP.TO_ACTIVITY = "doctorMine";
        if (v.getId() == R.id.mine_common_drug) RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.COMMON_DRUG);
        // The flags above are set before the start so the opened screen already sees them. Because
        // each id is unique, at most one screen starts, and a view not listed starts none.
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (v.getId() == ROW_IDS[i]) myStartActivity(new Intent(activity, ROW_SCREENS[i]));
        }
    }
}
