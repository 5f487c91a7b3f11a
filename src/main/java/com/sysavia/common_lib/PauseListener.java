package com.sysavia.common_lib;

/**
 * A page view that wants the activity's onPause call (BaseTitleActivity dispatches it).
 */
public interface PauseListener {
    void onPause();
}
