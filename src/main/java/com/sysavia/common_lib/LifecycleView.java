package com.sysavia.common_lib;

/**
 * A page view that takes all of its activity's lifecycle calls at once (BaseTitleActivity
 * dispatches to it when no single listener is set).
 */
public interface LifecycleView extends DestroyListener, PauseListener, RestartListener, ResumeListener, StopListener {
}
