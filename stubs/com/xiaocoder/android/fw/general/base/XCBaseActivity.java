// Stand-in for the in-house framework's activity base (not served anywhere): called members only,
// written from the app's callers. An AppCompatActivity (AndroidX).
package com.xiaocoder.android.fw.general.base;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class XCBaseActivity extends AppCompatActivity {

    public boolean isDestroy;

    public void shortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    public Fragment getFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Starts {@code clazz} with the extras of {@code intent}; the result comes back under requestCode. */
    public void myStartActivityForResult(Intent intent, Class<?> clazz, int requestCode, int unused) {
        intent.setClass(this, clazz);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }
}
