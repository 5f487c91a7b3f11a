// Stands in for PictureSelector 2.x's permissions.PermissionChecker: asks the system for runtime permissions.
package com.luck.picture.lib.permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionChecker {
    /** The answer comes to the activity's onRequestPermissionsResult under requestCode. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
