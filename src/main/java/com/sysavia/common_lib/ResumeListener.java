package com.sysavia.common_lib;

/**
 * A page view that wants the activity's onResume call (BaseTitleActivity dispatches it).
 */
public interface ResumeListener {
    void onResume();
}
