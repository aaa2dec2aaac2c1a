package com.bririzo.ehp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.xiaocoder.android.fw.general.base.XCBaseActivity;

/**
 * Base of the app's fragments. onCreateView returns init(inflater, layout), which inflates the
 * layout and runs initWidgets() then listeners().
 */
public abstract class DBFragment extends Fragment implements View.OnClickListener {

    protected Activity activity;
    protected Context context;
    private View rootView;

    public View init(LayoutInflater inflater, int layoutId) {
        activity = getActivity();
        context = activity;
        rootView = inflater.inflate(layoutId, null);
        initWidgets();
        listeners();
        return rootView;
    }

    public abstract void initWidgets();

    public abstract void listeners();

    public <T extends View> T getViewById(int id) {
        return rootView.findViewById(id);
    }

    public XCBaseActivity getBaseActivity() {
        return (XCBaseActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
    }

    public void shortToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void myStartActivity(Intent intent) {
        startActivity(intent);
    }

    public void myStartActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    /** Starts {@code clazz} with extras keys[i] = values[i] (Strings, else Serializable). */
    public void myStartActivity(Class<?> clazz, String[] keys, Object[] values) {
        Intent intent = new Intent(getActivity(), clazz);
        for (int i = 0; i < keys.length; i++) {
            if (values[i] instanceof String) intent.putExtra(keys[i], (String) values[i]);
            else intent.putExtra(keys[i], (java.io.Serializable) values[i]);
        }
        startActivity(intent);
    }

    /** Whether this fragment is a main tab's body. */
    public boolean isBodyFragment() {
        return false;
    }

    /** Starts {@code clazz} with extras keys[i] = values[i]; the result comes back to this fragment. */
    public void myStartActivityForResult(Class<?> clazz, int requestCode, String[] keys, String[] values) {
        Intent intent = new Intent(getActivity(), clazz);
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        startActivityForResult(intent, requestCode);
    }

    public void printi(String tag, String msg) {
        Log.i(tag, msg);
    }
}
