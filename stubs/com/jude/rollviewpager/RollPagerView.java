// Stand-in for RollViewPager's (com.jude:rollviewpager) RollPagerView: a ViewPager that turns its
// pages by itself every playDelay ms while resumed, with a hint view (page dots) under it.
// Only the members the app calls.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class RollPagerView extends RelativeLayout {
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HintView hintView;
    private int playDelay = 3000;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            handler.postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) hintView.setCurrent(position);
            }
        });
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
    }

    /** The page-turn animation time; the framework pager keeps its own. */
    public void setAnimationDurtion(int duration) {
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                if (hintView != null) hintView.initView(pager.getAdapter().getCount(), Gravity.CENTER);
            }
        });
    }

    public void setHintView(HintView hint) {
        if (hintView != null) removeView((View) hintView);
        hintView = hint;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView((View) hint, params);
        if (pager.getAdapter() != null) hint.initView(pager.getAdapter().getCount(), Gravity.CENTER);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(next);
    }

    public void resume() {
        if (playing) return;
        playing = true;
        // Auto-play starts only from resume() in this stub, while the library starts playing by
        // itself once an adapter is set.
        handler.postDelayed(next, playDelay);
    }
}
