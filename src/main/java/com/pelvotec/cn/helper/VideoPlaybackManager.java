package com.pelvotec.cn.helper;

import com.ixrivex.common_data.view.media.MediaSelectView;

import cn.jzvd.Jzvd;

/**
 * Keeps one clip playing at a time in the feed: the voice bar that owns the shared VoicePlayer,
 * and the video players.
 */
public class VideoPlaybackManager {
    public static final VideoPlaybackManager INSTANCE = new VideoPlaybackManager();

    private MediaSelectView.VoiceBarListener currentOwner;

    private VideoPlaybackManager() {
    }

    public MediaSelectView.VoiceBarListener getCurrentOwner() {
        return currentOwner;
    }

    public void setCurrentOwner(MediaSelectView.VoiceBarListener owner) {
        currentOwner = owner;
    }

    /**
     * Stops the voice bar that is playing, if any, and releases the video players.
     */
    public void stop() {
        MediaSelectView.VoiceBarListener owner = currentOwner;
        currentOwner = null;
        if (owner != null) {
            owner.stop();
        }
        Jzvd.releaseAllVideos();
    }
}
