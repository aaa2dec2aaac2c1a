/*
 * Wraps Android runtime-permission checks and requests so callers can use one code path on every
 * API level. Below API 23 (M), permissions are granted at install, so the checks report granted
 * and requests do nothing. Other helpers build user-facing hint text and list which permissions in
 * an array are still denied. goSetting sends the user to the system settings screen and then shuts
 * the app down.
 */
package com.bririzo.ehp.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.xiaocoder.android.fw.general.application.XCApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请的统一管理类 for 6.0
 */
public class PermissionUtil {
        public static final int REQUEST_CAMERA_PERMISSION = 1;
        public static final int REQUEST_AUDIO_PERMISSION = 2;
        public static final String[] ALL_BASE_REQUEST_PERMISSION = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,      //SD卡读写
                android.Manifest.permission.READ_EXTERNAL_STORAGE,        //读取SD卡内容
                android.Manifest.permission.READ_PHONE_STATE,           //读取电话状态
                android.Manifest.permission.CALL_PHONE,     //拨打电话
        };
        public static final int PERMISSIONS_REQUEST_CODE = 10000; //权限请求码
        public static final String REFUSE_FRIENDLY_HINTS = "权限获取失败，如果想正常使用应用，需要得到您授权同意使用相关系统权限。";
        public static String noLongerPrompt(String item) {
            // The caller's item is appended as is, after the fixed CRLF-separated text.
            return "在设置-应用-示例诊疗助手-权限中 \r\n建议您打开以下权限: \r\n" + item;
        }

        /**
         * 是否是6.0的权限
         * @return
         */
        public static boolean isOldVersion() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        }

        /**
         * 是否有权限
         * @param context
         * @param permission
         *
         * @return
         */
        public static boolean hasPermission(Context context, String permission) {
            // Short-circuits before checkSelfPermission, which exists only from API 23.
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }

        public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // Below M nothing is requested, so onRequestPermissionsResult is never called for
                // this requestCode.
                activity.requestPermissions(permissions, requestCode);
            }
        }

        /**
         * 获取没有授权的权限
         * @param context
         * @param permissions
         * @return
         */
        public static String[] getDeniedPermissions(Context context, String[] permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> deniedPermissions = new ArrayList<>();
                for (String permission : permissions) {
                    if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
                if (deniedPermissions.size() > 0) {
                    return deniedPermissions.toArray(new String[0]);
                }
            }
            // Returns null, never an empty array, both below M and when every permission is
            // granted, so callers must test for null rather than length.
            return null;
        }

        //校验权限
        public static boolean checkPermissionAllGranted(Context context, String[] permissions) {
            for (String permission : permissions) {
                // ActivityCompat lets this run below M as well; the loop stops at the first
                // permission not granted and logs only that one.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    // 只要有一个权限没有被授予, 则直接返回 false
                    Log.i("http","permission------->"+permission);
                    return false;
                }
            }
            return true;
        }

        /**
         * 跳转应用列表
         */
        public static void goSetting(Context context) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Posting to the main looper makes the exit run 1000 ms later whichever thread called,
            // whether or not the user has changed anything in settings.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    XCApplication.AppExit();
                }
            }, 1000);
        }
}
