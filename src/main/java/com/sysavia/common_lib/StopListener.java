package com.sysavia.common_lib;

/**
 * A page view that wants the activity's onStop call (BaseTitleActivity dispatches it).
 */
public interface StopListener {
    void onStop();
}
