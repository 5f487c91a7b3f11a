/*
 * Holds the three values of an onActivityResult call, set once in the constructor and exposed only
 * through getters. It has no setters.
 */
package com.pelvotec.cn.common.event;

import android.content.Intent;

/** Forwards an activity result. */
public class ActivityResultEvent {
    private int requestCode;
    private int resultCode;
    /**
     * The Intent reference is stored as passed, not copied, and may be null.
     */
    private Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
