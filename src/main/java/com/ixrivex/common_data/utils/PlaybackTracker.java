package com.ixrivex.common_data.utils;

import com.ixrivex.common_data.view.CountdownView;

/**
 * Keeps the one CountdownView whose voice clip is playing, so starting another stops it.
 */
public class PlaybackTracker {

    public static final PlaybackTracker instance = new PlaybackTracker();

    private CountdownView current;

    public CountdownView getCurrent() {
        return current;
    }

    public void setCurrent(CountdownView current) {
        this.current = current;
    }

    /**
     * Stops the current view's playback (which also clears it here).
     */
    public void stop() {
        if (current != null) {
            current.stopPlay();
        }
    }
}
