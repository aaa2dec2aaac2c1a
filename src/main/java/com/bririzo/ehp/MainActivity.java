/*
 * Hosts the three main tabs in one container. Each tab's fragment is created on first use and
 * afterwards only shown or hidden, so each tab keeps its state. The tab comes from the intent's
 * extra, both at start and on a new intent, or from a tap on the tab bar. A receiver, registered
 * in onCreate and removed in onDestroy, refreshes the home list and the unread badge when chat
 * data changes, and the badge is also recomputed on every resume.
 */
package com.bririzo.ehp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.maintab.HomeFragment;
import com.bririzo.ehp.maintab.MineFragment;
import com.bririzo.ehp.maintab.PatientFragment;
import com.bririzo.ehp.util.GuideUtil;
import com.bririzo.ehp.util.SP.UtilSP;

/** The start: three tabs chosen by the extra "tabTag": "1" home, "2" patients, "3" the doctor's own page. */
public class MainActivity extends DBActivity {
    /** Set by the push receiver when an account notice arrives; no screen reads it. */
    public static boolean isPubNotice;


    /** Extra (boolean) of a start from the filing screen's way home. */
    public static final String IS_SHOWN_IDENTYFY_DIALOG = "isShownIdentyfyDialog";

    /**
     * Parallel to TAB_IDS: index i is both the fragment tag and the bar item of tab i, so the two
     * arrays must keep one order and one length.
     */
    private static final String[] TAGS = {"HomeFragment", "PatientFragment", "MineFragment"};
    private static final int[] TAB_IDS = {R.id.js_id_tab_item3_rl, R.id.js_id_tab_item4_rl, R.id.js_id_tab_item5_rl};

    /** What the push receiver (ChatReceiver) broadcasts when the chat list changed. */
    private static final String[] LIST_ACTIONS = {"com.drstrong.hospitalchat_detail_action",
            "com.drstrong.hospitalsystemMessage", "com.drstrong.hospitalnew_patient_action", "com.drstrong.hospitalPA_NEW_MSG"};

    private final BroadcastReceiver listReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Looked up by tag because the home fragment exists only once its tab has been shown;
            // the view check skips it before its view is created, while the badge is refreshed
            // regardless.
            HomeFragment home = (HomeFragment) getFragmentByTag("HomeFragment");
            if (home != null && home.getView() != null) home.updateInfoListData();
            setUnreadRecordCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        showTab(getIntent());
        IntentFilter filter = new IntentFilter();
        for (String action : LIST_ACTIONS) filter.addAction(action);
        registerReceiver(listReceiver, filter);
        // the first-run guide over the home tab, once the tabs are laid out
        getWindow().getDecorView().post(() -> GuideUtil.showGuide_homeTabNew(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUnreadRecordCount();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(listReceiver);
        super.onDestroy();
    }

    /** Shows the unread total of the chat list on the home tab's badge. */
    public void setUnreadRecordCount() {
        // Read fresh from the current user's chat-list database on each call.
        int count = ChatListDB.getInstance(this, UtilSP.getUserId()).getUnreadRecordCount();
        TextView badge = getViewById(R.id.tv_home_unread);
        // A count of 150 shows "99+" and 7 shows "7"; zero hides the badge rather than showing 0.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the new extras, not the launch ones.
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
        // Tags are one-based and indexes zero-based: "2" gives 1, the patient tab, and no extra
        // gives the home tab.
        int index = tabTag == null ? 0 : Integer.parseInt(tabTag) - 1;
        showTab(index);
    }

    /** Shows the tab's fragment (made on first use) and hides the others. */
    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // One transaction per call creates or shows the chosen tab's fragment, hides every other
        // existing one and sets each bar item's selected state.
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
        // Commits synchronously, so a findFragmentByTag right after sees the fragment, and does so
        // without failing once the state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Any other tag, including "HomeFragment", yields the home fragment.
     */
    private Fragment newTabFragment(String tag) {
        if ("MineFragment".equals(tag)) return new MineFragment();
        if ("PatientFragment".equals(tag)) return new PatientFragment();
        return new HomeFragment();
    }

    @Override
    public void onNetRefresh() {
    }
}
