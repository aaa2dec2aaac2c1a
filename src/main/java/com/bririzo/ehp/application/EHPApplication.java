/*
 * Application that keeps a static handle to itself and, on start-up, builds the shared image
 * loader with a disk cache in cacheDir/images, then calls GrowingIOUtil.init.
 */
package com.bririzo.ehp.application;

import com.bririzo.ehp.util.GrowingIOUtil;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;

import java.io.File;

public class EHPApplication extends XCApplication {
    private static EHPApplication instance;

    /**
     * Null before onCreate has run.
     */
    public static EHPApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        base_imageloader = XCImageLoaderHelper.getInitedImageLoader(
                XCImageLoaderHelper.getImageLoaderConfiguration(this, new File(getCacheDir(), "images")));
        GrowingIOUtil.init(this);
    }
}
