// Stand-in for the in-house framework's list adapter base (not served): a BaseAdapter over a list.
package com.xiaocoder.android.fw.general.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class XCBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public XCBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
