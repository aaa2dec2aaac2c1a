package com.bririzo.ehp.view.SwipeLayout;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A swipe row: the horizontal scroller and the container holding the content and action views. */
public class SwipeViewHolder {
    public HorizontalScrollView hSView;
    public LinearLayout viewContainer;
}
