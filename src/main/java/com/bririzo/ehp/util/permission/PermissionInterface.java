package com.bririzo.ehp.util.permission;

/** What a screen asking for runtime permissions tells PermissionHelper, and hears back. */
public interface PermissionInterface {

    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
