/*
 * Callback with one no-argument method to signal that something happened.
 */
package com.sysavia.common_lib.k;

public interface ActionCallback {
    void onTrigger();
}
