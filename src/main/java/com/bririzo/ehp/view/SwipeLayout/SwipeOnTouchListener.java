package com.bririzo.ehp.view.SwipeLayout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * On a swipe row's scroller: when the finger lifts, the row snaps open (action view shown) if it
 * was dragged over half the action width, else back closed.
 */
public class SwipeOnTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        HorizontalScrollView scroller = (HorizontalScrollView) v;
        LinearLayout container = (LinearLayout) scroller.getChildAt(0);
        int actionWidth = container.getChildAt(1).getWidth();
        scroller.smoothScrollTo(scroller.getScrollX() * 2 > actionWidth ? actionWidth : 0, 0);
        return true;
    }
}
