/*
 * Holds the phone-state permission name and a request code, and checks whether the app's own
 * package has been granted a permission.
 */
package com.ld.sdk.report;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    public static final int permission_request = 0x58;


    /**
     * Asks PackageManager about this package; any result other than PERMISSION_DENIED counts as
     * granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        int ret = context.getPackageManager().checkPermission(permission, context.getPackageName());
        if (PackageManager.PERMISSION_DENIED == ret) {
            return false;
        } else
            return true;
    }
}
