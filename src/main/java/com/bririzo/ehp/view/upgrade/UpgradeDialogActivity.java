package com.bririzo.ehp.view.upgrade;

import android.app.Activity;
import android.os.Bundle;

/** The app-store upgrade prompt, switched off (no app store here): it closes at once. */
public class UpgradeDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
