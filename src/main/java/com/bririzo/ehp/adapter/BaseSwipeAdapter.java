/*
 * Base for list adapters whose rows swipe sideways. Each row is a HorizontalScrollView wrapping a
 * horizontal LinearLayout that holds the subclass's content layout, followed by its action layout,
 * so scrolling right reveals the action. getView builds or reuses that structure, then hands both
 * child views, the scroll view, the holder and a fresh touch listener to the two abstract binders.
 */
package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bririzo.ehp.view.SwipeLayout.SwipeOnTouchListener;
import com.bririzo.ehp.view.SwipeLayout.SwipeViewHolder;

import java.util.List;

/**
 * A list whose rows swipe left: the content view fills the screen width and the action view (a
 * quarter of it) is revealed beside it.
 */
public abstract class BaseSwipeAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Replaced wholesale by update; getCount is left to subclasses.
     */
    protected List<T> list;
    private final int contentLayout;
    private final int actionLayout;

    public BaseSwipeAdapter(Context context, int contentLayout, int actionLayout, List<T> list) {
        this.context = context;
        this.contentLayout = contentLayout;
        this.actionLayout = actionLayout;
        this.list = list;
    }

    public void update(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeViewHolder holder;
        if (convertView == null) {
            holder = new SwipeViewHolder();
            holder.hSView = new HorizontalScrollView(context);
            holder.hSView.setHorizontalScrollBarEnabled(false);
            holder.viewContainer = new LinearLayout(context);
            holder.hSView.addView(holder.viewContainer);
            // Example: on a 1080-pixel-wide screen the content is 1080 and the action 270 pixels
            // wide, so the row is 1350 wide and can scroll by up to 270.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // Inflating against the container without attaching gives LinearLayout params, whose
            // width is overridden before addView.
            View content = LayoutInflater.from(context).inflate(contentLayout, holder.viewContainer, false);
            View action = LayoutInflater.from(context).inflate(actionLayout, holder.viewContainer, false);
            content.getLayoutParams().width = width;
            action.getLayoutParams().width = width / 4;
            holder.viewContainer.addView(content);
            holder.viewContainer.addView(action);
            // The row's root carries its holder in the tag for reuse.
            holder.hSView.setTag(holder);
            convertView = holder.hSView;
        } else {
            holder = (SwipeViewHolder) convertView.getTag();
            // A recycled row may have been left swiped open; scrolling back to 0 shows the content
            // first.
            holder.hSView.scrollTo(0, 0);
        }
        // A listener is created on each bind and is also passed to setContentView, so the subclass
        // gets the one attached to this row.
        SwipeOnTouchListener touchListener = new SwipeOnTouchListener();
        holder.hSView.setOnTouchListener(touchListener);
        // Child 0 is the content and child 1 the action, the order they were added in.
        setContentView(holder.viewContainer.getChildAt(0), position, holder.hSView, holder, touchListener);
        setActionView(holder.viewContainer.getChildAt(1), position, holder.hSView);
        return convertView;
    }

    public abstract void setContentView(View view, int index, HorizontalScrollView myHorScl, SwipeViewHolder swipeViewHolder, SwipeOnTouchListener touchListener);

    public abstract void setActionView(View view, int index, HorizontalScrollView myHorScl);
}
