package com.bririzo.ehp.base;

import android.os.Bundle;

import com.bririzo.ehp.R;
import com.bririzo.ehp.view.TitleCommonLayout;

/** The plainest screen: a title bar with its title and a way back. */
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

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
