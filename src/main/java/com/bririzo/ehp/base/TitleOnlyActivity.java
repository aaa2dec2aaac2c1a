package com.bririzo.ehp.base;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.view.TitleCommonLayout;

import java.util.List;

/** The plainest screen: a title bar with its title and a way back, and the plain rows a screen hands it. */
public abstract class TitleOnlyActivity extends DBActivity {

    private final String title;

    protected TitleOnlyActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_only);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleCenter(true, title);
        titleBar.setTitleLeft(true, "");
    }

    /** Shows the rows under the title bar as a plain list; a tap goes to {@code onRow} (may be null). */
    protected void showRows(List<String> rows, AdapterView.OnItemClickListener onRow) {
        ListView list = getViewById(R.id.lv_rows);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(onRow);
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
