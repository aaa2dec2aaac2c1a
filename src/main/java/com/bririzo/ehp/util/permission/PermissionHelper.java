/*
 * Reports success at once when none of the screen's permissions is denied, and otherwise asks the
 * system for only the denied ones under the screen's request code.
 */
package com.bririzo.ehp.util.permission;

import android.app.Activity;

/** Asks for the screen's denied permissions; the answer reaches the screen's onRequestPermissionsResult. */
public class PermissionHelper {

    private final Activity activity;
    private final PermissionInterface permissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        this.activity = activity;
        this.permissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] denied = PermissionUtil.getDeniedPermissions(activity, permissionInterface.getPermissions());
        // A null array means nothing is denied, and success is then reported synchronously, before
        // this method returns.
        if (denied == null) {
            permissionInterface.requestPermissionsSuccess();
        } else {
            PermissionUtil.requestPermissions(activity, denied, permissionInterface.getPermissionsRequestCode());
        }
    }
}
