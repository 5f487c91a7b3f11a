package com.sysavia.common_lib;

/**
 * Lifecycle callbacks a page view can take from its activity. The nested names are the top-level
 * listeners that BaseTitleActivity dispatches to, under the names page views implement.
 */
public interface PageLifecycle {

    interface DestroyListener extends com.sysavia.common_lib.DestroyListener {
    }

    interface PauseListener extends com.sysavia.common_lib.PauseListener {
    }

    interface RestartListener extends com.sysavia.common_lib.RestartListener {
    }

    interface ResumeListener extends com.sysavia.common_lib.ResumeListener {
    }

    interface StopListener extends com.sysavia.common_lib.StopListener {
    }
}
