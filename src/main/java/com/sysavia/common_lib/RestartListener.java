package com.sysavia.common_lib;

/**
 * A page view that wants the activity's onRestart call (BaseTitleActivity dispatches it).
 */
public interface RestartListener {
    void onRestart();
}
