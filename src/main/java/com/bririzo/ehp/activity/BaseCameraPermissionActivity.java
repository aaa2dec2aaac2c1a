/*
 * Guards photo capture behind the camera runtime permission, for subclasses that set
 * cameraPhotoFragment. checkPermission calls getTakePhoto at once if the permission is already
 * granted or no runtime request is needed; otherwise it asks through PermissionHelper. The result
 * callback then either takes the photo or shows a dialog, and mShowDifferenceDialog records which
 * dialog is showing so that its confirm button acts on it. The dialog is created in onCreate and
 * released in onDestroy.
 */
package com.bririzo.ehp.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.fragment.CameraPhotoFragment;
import com.bririzo.ehp.util.permission.PermissionDialog;
import com.bririzo.ehp.util.permission.PermissionHelper;
import com.bririzo.ehp.util.permission.PermissionInterface;
import com.bririzo.ehp.util.permission.PermissionUtil;

/**
 * 相机权限判断
 *
 */
public class BaseCameraPermissionActivity extends DBActivity implements PermissionInterface {

    private PermissionHelper mPermissionHelper;
    private PermissionDialog mPermissionDialog;
    /**
     * Must be assigned before checkPermission or a grant arrives, because both call getTakePhoto
     * on it directly.
     */
    public CameraPhotoFragment cameraPhotoFragment;
    /**
     * 0 at start, 1 after a plain denial, 2 after a "don't ask again" denial; only 2 makes confirm
     * open the settings page.
     */
    private int mShowDifferenceDialog = 0;

    private String[] allApplyPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //相机权限判断
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionDialog = new PermissionDialog(this);
        super.onCreate(savedInstanceState);
        mPermissionDialog.setDialogOnClickListener(new PermissionDialog.DialogOnClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                //前往设置权限页面
                if (mShowDifferenceDialog == 2) {
                    PermissionUtil.goSetting(BaseCameraPermissionActivity.this);
                }
            }
        });

    }

    public void checkPermission() {


        if (!PermissionUtil.isOldVersion()) {
            if (PermissionUtil.checkPermissionAllGranted(this, allApplyPermissions)) {
                cameraPhotoFragment.getTakePhoto();
            } else {
                //应用没有此权限，需要回调申请
                mPermissionHelper.requestPermissions();
            }
        } else {
            //应用本身不需要动态申请权限
            cameraPhotoFragment.getTakePhoto();
        }

    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored.
        if (requestCode == PermissionUtil.PERMISSIONS_REQUEST_CODE) {
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        // 用户选择了禁止不再询问 ，我们跳转的系统设置，点击获取权限授权应用所需权限


                        mShowDifferenceDialog = 2;
                        mPermissionDialog.showDialog(PermissionUtil.noLongerPrompt("\u76f8\u673a\r\n"), "确定", "去授权");
                    } else {
                        requestPermissionsFail();
                    }
                    break;
                }
            }
            if (isAllGranted) {
                requestPermissionsSuccess();
            }

        }
    }

    @Override
    public String[] getPermissions() {
        // Same array checkPermission tests, so the check and the request cover the same
        // permissions.
        return allApplyPermissions;
    }

    @Override
    public int getPermissionsRequestCode() {
        return PermissionUtil.PERMISSIONS_REQUEST_CODE;
    }

    @Override
    public void requestPermissionsSuccess() {

        cameraPhotoFragment.getTakePhoto();
    }

    @Override
    public void requestPermissionsFail() {
        //权限申请失败回调。
        mShowDifferenceDialog = 1;
        mPermissionDialog.showDialog("权限获取失败，如果想正常使用应用，需要得到您授权同意使用相关系统权限。", "", "确定");
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void listeners() {

    }

    @Override
    public void onNetRefresh() {

    }

    @Override
    protected void onDestroy() {
        // Releases the dialog created in onCreate before the activity is torn down.
        mPermissionDialog.dialogDestroy();
        super.onDestroy();
    }
}
