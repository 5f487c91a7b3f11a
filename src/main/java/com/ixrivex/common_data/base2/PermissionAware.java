/*
 * Lets a component receive the PermissionListener that later results go to.
 */
package com.ixrivex.common_data.base2;

public interface PermissionAware {
    void setPermissionListener(PermissionListener listener);
}
