// Stand-in for the in-house framework's Application base (not served anywhere): called members
// only, written from the app's callers. It keeps the preferences, the log/toast helper, the image
// loader (universal-image-loader) and the stack of open activities.
package com.xiaocoder.android.fw.general.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XCApplication extends Application {

    public static XCSP base_sp;
    public static XCLog base_log;
    public static ImageLoader base_imageloader;
    private static Context appContext;
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        activities.clear();
        base_sp = new XCSP(getSharedPreferences(XCConfig.SP_NAME, Context.MODE_PRIVATE));
        base_log = new XCLog();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { activities.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void displayImage(String url, ImageView imageView) {
        if (base_imageloader != null) base_imageloader.displayImage(url, imageView);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        if (base_imageloader != null) base_imageloader.displayImage(url, imageView, options);
    }

    public static void longToast(String msg) {
        base_log.longToast(msg);
    }

    public static boolean isActivityExist(Class<?> clazz) {
        for (Activity activity : activities) {
            if (activity.getClass() == clazz) return true;
        }
        return false;
    }

    public static boolean isActivityTop(Class<?> clazz) {
        return !activities.isEmpty() && activities.get(activities.size() - 1).getClass() == clazz;
    }

    public static void finishActivities(Class<?> clazz) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == clazz) activity.finish();
        }
    }

    public static void AppExit() {
        for (Activity activity : new ArrayList<>(activities)) activity.finish();
    }

    /** The app's key-value store. */
    public static class XCSP {
        private final SharedPreferences sp;

        XCSP(SharedPreferences sp) {
            this.sp = sp;
        }

        public String getString(String key, String defValue) {
            return sp.getString(key, defValue);
        }

        public void putString(String key, String value) {
            sp.edit().putString(key, value).apply();
        }

        public boolean getBoolean(String key, boolean defValue) {
            return sp.getBoolean(key, defValue);
        }

        public void putBoolean(String key, boolean value) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /** Logs and toasts; the debug toasts show only in debug builds. */
    public static class XCLog {
        private static final String TAG = "XC";

        public void i(String msg) {
            Log.i(TAG, String.valueOf(msg));
        }

        public void i(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void shortToast(String msg) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        }

        public void longToast(String msg) {
            Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
        }

        public void debugShortToast(String msg) {
            if (XCConfig.IS_DEBUG) shortToast(msg);
            i(msg);
        }
    }
}
