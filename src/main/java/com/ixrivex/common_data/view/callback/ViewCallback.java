/*
 * Callback with one hook for cancel and one for confirm.
 */
package com.ixrivex.common_data.view.callback;

public interface ViewCallback {
    void onCancel();
    void onConfirm();
}
