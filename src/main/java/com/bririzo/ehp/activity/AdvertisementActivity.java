/*
 * Displays one full-screen ad image, handed in as a serialized banner through launch, and finishes
 * when the close control is tapped.
 */
package com.bririzo.ehp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.BannerInfoBean_V2;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.xiaocoder.android.fw.general.application.XCApplication;

/**
 * The home tab's full-screen ad (the layer picture). Showing it stores its versionCode as the
 * looked layer code, so the same layer is shown once.
 */
public class AdvertisementActivity extends DBActivity {
    private static final String LAYER = "layer";

    /**
     * The banner travels as a Serializable extra, so the new screen gets its own copy rather than
     * the caller's object.
     */
    public static void launch(Activity activity, BannerInfoBean_V2 layer) {
        activity.startActivity(new Intent(activity, AdvertisementActivity.class).putExtra(LAYER, layer));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_advertisement);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        BannerInfoBean_V2 layer = (BannerInfoBean_V2) getIntent().getSerializableExtra(LAYER);
        // The code is stored as soon as the screen is built, before the image loads, so the layer
        // counts as seen even if it is closed at once.
        GlobalConfigSP.setLookedLayerCode(layer.getVersionCode());
        XCApplication.displayImage(layer.getImageUrl(), getViewById(R.id.iv_advertisement));
    }

    @Override
    public void listeners() {
        getViewById(R.id.tv_advertisement_close).setOnClickListener(v -> finish());
    }

    @Override
    public void onNetRefresh() {
    }
}
