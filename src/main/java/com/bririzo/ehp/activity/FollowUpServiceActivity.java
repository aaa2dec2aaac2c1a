/*
 * Lists follow-up service items in two tabs, "awaiting guidance" and "already guided", each backed
 * by its own fragment in a pager. Tab titles are styled by hand: the selected one at size 16 in
 * #333333, the other at 15 in #666666, both in the sans-serif face. lastPosition holds the
 * selected tab so that onPageSelected can return the previous tab to the normal style before
 * highlighting the new one.
 */
package com.bririzo.ehp.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.fragment.FollowServiceGuideedFragment;
import com.bririzo.ehp.fragment.FollowServiceToGuideFragment;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/*随访服务页*/

public class FollowUpServiceActivity extends DBActivity {
    private TitleCommonLayout title_bar;
    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;

    /**
     * These are the text sizes for the selected and unselected tab titles, in the scaled-pixel
     * units that setTextSize(float) uses.
     */
    private final int selectSize = 16;
    private final int normalSize  = 15;

    private int lastPosition = 0;//上一个位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_followup_service);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        title_bar = getViewById(R.id.fs_title_bar);
        title_bar.setTitleLeft(true, "");
        title_bar.setTitleCenter(true,"随访服务");

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("待指导", FollowServiceToGuideFragment.class)
                .add("已指导",FollowServiceGuideedFragment.class)
                .create());

        mSmartTabLayout = getViewById(R.id.fs_smartTabLayout);
        mViewPager = getViewById(R.id.fs_viewPager);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // rebuilds either list.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        // setViewPager creates the tab views, so getTabAt returns them only after this call. Tab 0
        // is styled as selected because the pager starts on page 0.
        mSmartTabLayout.setViewPager(mViewPager);
        ((TextView)mSmartTabLayout.getTabAt(0)).setTextSize(selectSize);
        ((TextView)mSmartTabLayout.getTabAt(0)).setTextColor(Color.parseColor("#333333"));
        ((TextView)mSmartTabLayout.getTabAt(0)).setTypeface(Typeface.SANS_SERIF);
        ((TextView)mSmartTabLayout.getTabAt(1)).setTextSize(normalSize);
        ((TextView)mSmartTabLayout.getTabAt(1)).setTextColor(Color.parseColor("#666666"));
        ((TextView)mSmartTabLayout.getTabAt(1)).setTypeface(Typeface.SANS_SERIF);
        // The listener is set on the tab layout, which passes page events on to it. Example:
        // selecting tab 1 from tab 0 turns tab 0 to 15 and #666666, stores 1, then turns tab 1 to
        // 16 and #333333.
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((TextView)mSmartTabLayout.getTabAt(lastPosition)).setTextSize(normalSize);
                ((TextView)mSmartTabLayout.getTabAt(lastPosition)).setTextColor(Color.parseColor("#666666"));
                ((TextView)mSmartTabLayout.getTabAt(lastPosition)).setTypeface(Typeface.SANS_SERIF);

                // From here on lastPosition equals position, so the typeface line below restyles
                // the newly selected tab.
                lastPosition = position;

                ((TextView)mSmartTabLayout.getTabAt(position)).setTextSize(selectSize);
                ((TextView)mSmartTabLayout.getTabAt(position)).setTextColor(Color.parseColor("#333333"));
                ((TextView)mSmartTabLayout.getTabAt(lastPosition)).setTypeface(Typeface.SANS_SERIF);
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
