package com.bririzo.ehp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.maintab.MineFragment;
import com.bririzo.ehp.maintab.PatientFragment;

/** The start: three tabs chosen by the extra "tabTag": "1" home, "2" patients, "3" the doctor's own page. */
public class MainActivity extends DBActivity {
    /** Set by the push receiver when an account notice arrives (the doctor page shows it). */
    public static boolean isPubNotice;


    /** Extra (boolean) of a start from the filing screen's way home. */
    public static final String IS_SHOWN_IDENTYFY_DIALOG = "isShownIdentyfyDialog";

    private static final String[] TAGS = {"HomeFragment", "PatientFragment", "MineFragment"};
    private static final int[] TAB_IDS = {R.id.js_id_tab_item3_rl, R.id.js_id_tab_item4_rl, R.id.js_id_tab_item5_rl};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        showTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent);
    }

    @Override
    public void initWidgets() {
    }

    @Override
    public void listeners() {
        for (int id : TAB_IDS) {
            getViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) showTab(i);
        }
    }

    private void showTab(Intent intent) {
        String tabTag = intent.getStringExtra("tabTag");
        int index = tabTag == null ? 0 : Integer.parseInt(tabTag) - 1;
        showTab(index);
    }

    /** Shows the tab's fragment (made on first use) and hides the others. */
    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAGS[i]);
            if (i == index && fragment == null) {
                fragment = newTabFragment(TAGS[i]);
                if (fragment != null) transaction.add(R.id.main_content, fragment, TAGS[i]);
            } else if (fragment != null) {
                if (i == index) transaction.show(fragment);
                else transaction.hide(fragment);
            }
            getViewById(TAB_IDS[i]).setSelected(i == index);
        }
        transaction.commitNowAllowingStateLoss();
    }

    private Fragment newTabFragment(String tag) {
        if ("MineFragment".equals(tag)) return new MineFragment();
        if ("PatientFragment".equals(tag)) return new PatientFragment();
        return null;
    }

    @Override
    public void onNetRefresh() {
    }
}
