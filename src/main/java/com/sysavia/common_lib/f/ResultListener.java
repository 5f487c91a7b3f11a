/*
 * Callback reporting either a code and key pair, or cancellation.
 */
package com.sysavia.common_lib.f;

public interface ResultListener {
    void onResult(String varifyCode, String outkey);

    void onCancel();
}
