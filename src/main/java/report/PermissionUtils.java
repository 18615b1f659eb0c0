/*
 * Holds a permission request code and the phone-state permission name, and asks PackageManager
 * whether this package holds a given permission.
 */
package report;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static final int permission_request = 88;
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    /**
     * 判断权限状态
     */
    public static boolean checkPermission(Context context, String permission) {
        // True means the permission is granted to this package.
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_DENIED;
    }
}
