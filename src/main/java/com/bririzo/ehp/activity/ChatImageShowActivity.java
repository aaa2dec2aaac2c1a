/*
 * Shows one picture from a list of image addresses in an ImageView that fills the screen, and
 * closes the screen when the picture is tapped.
 */
package com.bririzo.ehp.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bririzo.ehp.base.DBActivity;
import com.xiaocoder.android.fw.general.application.XCApplication;

/** Shows the picture at INDEX of the URLS it is handed. */
public class ChatImageShowActivity extends DBActivity {

    public static final String URLS = "urls";
    public static final String INDEX = "index";
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        image = new ImageView(this);
        setContentView(image);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        image.setOnClickListener(v -> finish());
        // INDEX defaults to 0, so a caller passing a single address can leave it out; the index
        // must lie inside the list.
        XCApplication.displayImage(getIntent().getStringArrayListExtra(URLS).get(getIntent().getIntExtra(INDEX, 0)), image);
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
