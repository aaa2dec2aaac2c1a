/*
 * Base activity whose onCreate runs the subclass's initWidgets() and then listeners() after the
 * XCBaseActivity setup, and which gives subclasses thin wrappers for starting activities,
 * finishing, and committing fragment transactions.
 */
package com.bririzo.ehp.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.xiaocoder.android.fw.general.base.XCBaseActivity;

/**
 * Base of the app's screens. Subclasses set their layout before super.onCreate, which then runs
 * initWidgets() and listeners().
 */
public abstract class DBActivity extends XCBaseActivity implements View.OnClickListener {

    /** The click listener type that subclasses may name without importing View. */
    public interface OnClickListener extends View.OnClickListener {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidgets();
        // Runs after initWidgets() so the listeners can use the widget fields it assigned.
        listeners();
    }

    public abstract void initWidgets();

    public abstract void listeners();

    public abstract void onNetRefresh();

    @Override
    public void onClick(View v) {
    }

    public void myStartActivity(Intent intent) {
        startActivity(intent);
    }

    public void myStartActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void myFinish() {
        finish();
    }

    public void addFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets the add or hide go through even after the activity state
        // has been saved, but such a change is not kept if that state is later restored.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
