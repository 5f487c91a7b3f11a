/*
 * Holds only string constants, so every user of these keys and action names refers to the same
 * values instead of repeating literals.
 */
package com.ixrivex.common_data.utils;

public class MusicBroadcastKeys {
    public static final String LOCAL_MUSIC_DATA = "localMusicData";
    public static final String LOCAL_MUSIC_NUM = "localMusicNum";
    public static final String LOCAL_MUSIC_DB = "local_music_db";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_PREV = "prev";
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_PROGRESS = "progress";
    public static final String EXTRA_IS_CHANGE = "isChange";
}
