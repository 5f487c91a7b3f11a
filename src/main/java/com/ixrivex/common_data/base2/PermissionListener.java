/*
 * Reports a permission result; BaseActivity passes true from grantPermission and false from
 * denyPermission.
 */
package com.ixrivex.common_data.base2;

public interface PermissionListener {
    void onPermissionResult(boolean granted);
}
