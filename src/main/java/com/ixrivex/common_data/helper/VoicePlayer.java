/*
 * Wraps one MediaPlayer that plays one audio file path at a time. initMedia stores the path and
 * starts asynchronous preparation. playFile and play prepare again, then either start playback
 * once prepared or hand the prepared player to the given listener. The duration in seconds is
 * cached after the first read and cleared by initMedia. stopAndRelease stops playback and, unless
 * setReleaseOnStop(false) was called, releases the player so that the next prepare creates a new
 * one.
 */
package com.ixrivex.common_data.helper;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ixrivex.common_data.utils.LogUtils;

import java.io.IOException;

public class VoicePlayer {

    private static final String TAG= "MediaVoiceHelper";
    private MediaPlayer player;
    private String filePath;

    /**
     * -1 means the duration has not been read since the last initMedia.
     */
    private int cachedDuration = -1;
    private boolean releaseOnStop= true;
    private static volatile VoicePlayer instance;


    private VoicePlayer() {

    }

    public static VoicePlayer getInstance() {
        if (instance == null) {
            synchronized (VoicePlayer.class) {
                if (instance == null) {
                    instance = new VoicePlayer();
                }
            }
        }
        return instance;
    }

    /**
     * reset returns a reused player to its idle state before the new source is set. prepareAsync
     * returns at once, so playback can only start from the prepared listener. An IOException is
     * printed, and no listener will fire for that source.
     */
    private void prepare(String filePath) {
        if (player == null) {
            player = new MediaPlayer();
        }
        try {
            player.reset();
            player.setDataSource(filePath);
            player.prepareAsync();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new instance, separate from the singleton and from the instance this is called on.
     */
    public VoicePlayer createPlayer(String filePath) {
        VoicePlayer mediaPlayer = new VoicePlayer();
        mediaPlayer.initMedia(filePath);
        return mediaPlayer;
    }


    public int getDurationSeconds() {
        if (player == null) {
            return 0;
        }
        if (cachedDuration == -1) {
            // The duration is truncated to whole seconds, so 65400 ms gives 65.
            cachedDuration = player.getDuration() / 1000;
        }
        return cachedDuration;
    }


    public int getDurationMillis() {
        if (player == null) {
            return 0;
        }
        int duration = player.getDuration();
        return duration;
    }


    public String getDurationText() {
        return String.valueOf(getDurationSeconds());
    }

    public MediaPlayer getPlayer() {
        return player;
    }


    public void initMedia(String filePath) {
        cachedDuration = -1;
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.error(TAG, "initMedia: filePath empty ");
            return;
        }

        this.filePath = filePath;
        prepare(filePath);
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }


    public void playFile() {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        prepare(filePath);

        // The method reference calls start on the player once preparation finishes.
        player.setOnPreparedListener(MediaPlayer::start);


        if (player.isPlaying()) {
            player.stop();
        }
    }

    public void setReleaseOnStop(boolean releaseOnStop) {
        this.releaseOnStop = releaseOnStop;
    }


    public void stopAndRelease() {
        if (player != null) {
            try {
                player.stop();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // When this is false the stopped player is kept and reused by the next prepare.
            if (releaseOnStop) {
                player.release();
                player = null;
            }
        }
    }

    public void stop() {
        stopAndRelease();
    }

    public void play(MediaPlayer.OnPreparedListener listener) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        prepare(filePath);

        // The caller's listener replaces any earlier one and decides what happens once the player
        // is prepared.
        player.setOnPreparedListener(listener);


        if (player.isPlaying()) {
            player.stop();
        }
    }
}
