package com.sysavia.common_lib;

/**
 * A page view that wants the activity's onDestroy call (BaseTitleActivity dispatches it).
 */
public interface DestroyListener {
    void onDestroy();
}
