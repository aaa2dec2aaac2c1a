/*
 * Shows two swipeable tabs for one patient: choosing a common follow-up plan, and pushing a
 * questionnaire directly. actionStart puts the patient id into the launching intent under this
 * class's name. initWidgets reads the id back, wraps it in one Bundle keyed by the plan fragment's
 * class name, and gives that same Bundle to both pages. The tab layout is bound to the pager, the
 * selected tab's title is drawn at size 17 and the other at 15, and lastPosition remembers which
 * tab to shrink on the next selection.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.fragment.CommonPlanFragment;
import com.bririzo.ehp.fragment.QuestionnaireFragment;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/*自建随访计划页*/

public class FollowUpPlanActivity extends DBActivity {
    private TitleCommonLayout title_bar;
    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;
    private int lastPosition = 0;//上一个位置

    private int bigSize  = 17;
    private int smallSize  = 15;

    /**
     * Callers must open the page through this method, since initWidgets reads the patient id only
     * under exactly this extra key.
     */
    public static void actionStart(Context context,String patientId) {
        Intent intent = new Intent(context, FollowUpPlanActivity.class);
        intent.putExtra(FollowUpPlanActivity.class.getName(),patientId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_follow_up);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        title_bar = getViewById(R.id.title_bar);
        mSmartTabLayout = getViewById(R.id.smartTabLayout);
        mViewPager = getViewById(R.id.viewPager);
        title_bar.setTitleLeft(true, "");
        title_bar.setTitleCenter(true,"随访计划");

        String patientId = getIntent().getStringExtra(FollowUpPlanActivity.class.getName());

        // Both fragments get this one Bundle, so each must read the id with CommonPlanFragment's
        // class name as the key.
        Bundle bundle = new Bundle();
        bundle.putString(CommonPlanFragment.class.getName(), patientId);

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("选择常用计划", CommonPlanFragment.class, bundle)
                .add("选择问卷直接推送", QuestionnaireFragment.class, bundle)
                .create());

        mViewPager.setAdapter(adapter);
        // setViewPager creates the tab views, so getTabAt can only style them after this call. Tab
        // 0 starts large because the pager opens on page 0.
        mSmartTabLayout.setViewPager(mViewPager);
        ((TextView)mSmartTabLayout.getTabAt(0)).setTextSize(bigSize);
        ((TextView)mSmartTabLayout.getTabAt(0)).setTypeface(Typeface.DEFAULT);
        ((TextView)mSmartTabLayout.getTabAt(1)).setTextSize(smallSize);
        ((TextView)mSmartTabLayout.getTabAt(1)).setTypeface(Typeface.DEFAULT);
        // The listener goes on the tab layout rather than the pager, because SmartTabLayout
        // forwards page events to it. Example: moving from tab 0 to tab 1 sets tab 0 to 15, stores
        // 1, then sets tab 1 to 17.
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((TextView)mSmartTabLayout.getTabAt(lastPosition)).setTextSize(smallSize);
                ((TextView)mSmartTabLayout.getTabAt(lastPosition)).setTypeface(Typeface.DEFAULT);
                // Updated between the two restyles, so the next selection shrinks the tab that is
                // being enlarged now.
                lastPosition = position;
                ((TextView)mSmartTabLayout.getTabAt(position)).setTextSize(bigSize);
                ((TextView)mSmartTabLayout.getTabAt(position)).setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void listeners() {

    }

    @Override
    public void onNetRefresh() {

    }
}
