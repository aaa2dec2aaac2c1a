// Stand-in for the in-house framework's image-loader setup (not served anywhere): called members
// only, handing the work to universal-image-loader 1.9.1.
package com.xiaocoder.android.fw.general.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class XCImageLoaderHelper {

    public static ImageLoader getInitedImageLoader(ImageLoaderConfiguration configuration) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) loader.init(configuration);
        return loader;
    }

    public static ImageLoaderConfiguration getImageLoaderConfiguration(Context context, File cacheDir) {
        return new ImageLoaderConfiguration.Builder(context)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(getDisplayImageOptions())
                .build();
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    }

    /** Options that show {@code placeholder} while loading, for an empty url and on failure. */
    public static DisplayImageOptions getDisplayImageOptions(int placeholder) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder).build();
    }

    /** Options for a head image from a URL, with the same {@code placeholder} use. */
    public static DisplayImageOptions getDisplayImageOptions2(int placeholder) {
        return getDisplayImageOptions(placeholder);
    }
}
