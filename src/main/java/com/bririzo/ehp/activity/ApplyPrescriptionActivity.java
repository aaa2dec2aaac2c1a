/*
 * Shows a titled screen whose pager holds three pages of the same fragment class, each given a
 * different string argument, and enlarges and bolds the label of the selected tab. initWidgets
 * looks up the views, builds the pager adapter, links it to the tab strip and styles the first tab
 * as selected. The page listener then moves that style from the tab recorded in lastPosition to
 * the newly selected one.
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
import com.bririzo.ehp.fragment.ApplyPrescriptionFragment;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class ApplyPrescriptionActivity extends DBActivity {

    private TitleCommonLayout mTitleCommonLayout;
    private SmartTabLayout mSmartTabLayout;
    private ViewPager      mViewPager;
    private int            lastPosition;
    private int            bigSize;
    private int            smallSize;

    /**
     * lastPosition starts at 0 to match tab 0, which initWidgets styles as selected; the sizes go
     * to TextView.setTextSize(float), which reads them as sp.
     */
    public ApplyPrescriptionActivity() {
        lastPosition = 0;
        bigSize = 17;
        smallSize = 15;
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ApplyPrescriptionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_prescription);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {

        mTitleCommonLayout = findViewById(R.id.title_bar);

        mSmartTabLayout = findViewById(R.id.smartTabLayout);
        mViewPager = findViewById(R.id.viewPager);

        mTitleCommonLayout.setTitleCenter(true, "续方申请");

        // Each tab's bundle stores its argument under the fragment's class name as key; only the
        // value differs between the three tabs.
        Bundle todo = new Bundle();
        todo.putString(ApplyPrescriptionFragment.class.getName(), "1");

        Bundle done = new Bundle();
        done.putString(ApplyPrescriptionFragment.class.getName(), "2");

        Bundle all = new Bundle();
        all.putString(ApplyPrescriptionFragment.class.getName(), "99");

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this).add("待处理", ApplyPrescriptionFragment.class, todo)
                .add("已处理", ApplyPrescriptionFragment.class, done)
                .add("全部", ApplyPrescriptionFragment.class, all)
                .create());
        // With three pages, a limit of 3 keeps all of them attached, so switching tabs does not
        // recreate their fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);

        // SmartTabLayout builds its tab views from the adapter here, so getTabAt must be called
        // after this; the casts rely on the default tab views being TextViews.
        mSmartTabLayout.setViewPager(mViewPager);
        ((TextView) mSmartTabLayout.getTabAt(0)).setTextSize(bigSize);
        ((TextView) mSmartTabLayout.getTabAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
        ((TextView) mSmartTabLayout.getTabAt(1)).setTextSize(smallSize);
        ((TextView) mSmartTabLayout.getTabAt(1)).setTypeface(Typeface.DEFAULT);
        ((TextView) mSmartTabLayout.getTabAt(2)).setTextSize(smallSize);
        ((TextView) mSmartTabLayout.getTabAt(2)).setTypeface(Typeface.DEFAULT);
        // Example: moving from tab 0 to tab 2 sets tab 0 to 15 and normal, records 2, then sets
        // tab 2 to 17 and bold.
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ((TextView) mSmartTabLayout.getTabAt(lastPosition)).setTextSize(smallSize);
                ((TextView) mSmartTabLayout.getTabAt(lastPosition)).setTypeface(Typeface.DEFAULT);
                // The old tab must be reset before lastPosition is overwritten, otherwise its
                // large bold style would stay.
                lastPosition = position;
                ((TextView) mSmartTabLayout.getTabAt(position)).setTextSize(bigSize);
                ((TextView) mSmartTabLayout.getTabAt(position)).setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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
