/*
 * Wraps one RTC engine, reached through AgoraHelper, for a voice room, and keeps the room's audio
 * settings in a shared KSongFlowInfo so mic, speaker, recording volume, mixing volume and
 * dual-mono mode carry over between rooms. config() has to run first: it creates the engine helper
 * or registers rtcEventHandler again, sends codec parameters, copies channel data from RoomInfo
 * and pushes the stored audio state to the engine. Engine callbacks land in rtcEventHandler, which
 * updates that state and passes events on to the listeners, while main-thread work goes through
 * mainHandler. K-song playback starts mixing once the engine reports file info, then a one-thread
 * ticker posts the mixing position every 600 ms; mainHandler broadcasts each position over a data
 * stream and caches it for lyric sync. leaveChannel() clears listeners, the ticker and pending
 * messages, and drops the singleton.
 */
package com.pelvotec.cn.activity.helper;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.websocket.listener.ConnectionState;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.activity.room.main.sub.ksong.lyrics.LyricsDownloader;
import com.pelvotec.cn.activity.room.view.music.MusicPlayView;
import com.pelvotec.cn.activity.room.relay.OutsideVoiceRelay;
import com.pelvotec.cn.entity.message.MusicItem;
import com.pelvotec.cn.message.MusicRecord;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.ksong.music.KSongMusicInfo;
import com.pelvotec.cn.websocket.WebSocketClient;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import io.agora.lrcview.bean.LrcData;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.DataStreamConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Singleton reached through getInstance(). Most public methods reach the engine through
 * agoraHelper, which stays null until config() or joinChannel2() creates it.
 */
public class RoomVoiceHelper {
    private static final String TAG = "RoomVoiceHelper";
    /**
     * Top of the 0..100 scale used here for recording, mixing and playback volumes; config()
     * passes it to adjustRecordingVolume.
     */
    public static final int MAX_VOLUME = 100;
    /**
     * onAudioRouteChanged treats only this routing value as speaker on; any other value sets
     * speakerOn to false.
     */
    public static final int ROUTE_DEFAULT = 0;
    public static final int CHANNEL_PROFILE = 1;
    public static final int VOLUME_STEP = 10;
    public static final int ROLE_AUDIENCE = 2;
    public static final int ROLE_BROADCASTER = 3;

    /**
     * Token used to join. applyRoomInfo replaces it, together with agoraId, only when the room's
     * channel id changes, joinChannel2 always overwrites both, and rejoinChannel reuses both.
     */
    private String accessToken;

    private String agoraId;

    public int volume = 100;

    /**
     * True when the last applyRoomInfo found the room's channel id equal to the stored one, so the
     * old credentials were kept.
     */
    private boolean sameChannel;

    private String roomId;

    /**
     * Receives every mixing state change. While it is null, onAudioMixingStateChanged instead
     * moves the playlist forward on state 726 by calling nextMixMusic(true).
     */
    private MusicStateListener musicStateListener;

    private VolumeListener volumeListener;

    /**
     * Second mixing observer. It is called only for a fixed set of states: playing, paused,
     * stopped, failed, and the raw codes 712 and 726.
     */
    private MusicStateListener mixListener;

    /**
     * Public hook that onRemoteVideoStateChanged calls with each remote video state change.
     */
    public RemoteVideoStateListener remoteVideoListener;

    /**
     * Playlist that switchMixMusic walks, matching the current track by both url and name against
     * the mix bean. setMusicList may set it to null, and getMusicList then returns a new empty
     * list.
     */
    private List<MusicItem> musicList = new ArrayList<>();

    ConnectionLostListener connectionLostListener;

    /**
     * Audio state shared between rooms. applyRoomInfo creates it once and attaches it to each
     * RoomInfo, and many setters here write to it before or instead of the engine. Several methods
     * read it without a null check, so they depend on config() having run.
     */
    private RoomInfo.KSongFlowInfo voiceBean;

    private String channelName;

    private int pid;

    /**
     * Room id taken from home info; it is used only in the connection-lost analytics string.
     */
    private String roomIdText;

    /**
     * Owns the RtcEngine. config() or joinChannel2() creates it on first need and later rooms
     * reuse it; nothing in this class sets it back to null.
     */
    private AgoraHelper agoraHelper;

    /**
     * Cross-channel relay built by initRelayHelper; it stays null until then. The relay state
     * callback sets its two flags.
     */
    private OutsideVoiceRelay relayHelper;

    /**
     * Passed to every joinRoom call. applyRoomInfo resets it to false, and no other code here
     * assigns it.
     */
    private boolean useLowLatency = false;

    /**
     * Last speaker state reported by onAudioRouteChanged.
     */
    private boolean speakerOn;

    /**
     * Home info of the current room; leaveChannel clears it.
     */
    private RoomInfo.HomeInfo homeInfo;

    /**
     * Stores the speaker flag as the inverse of the mute flag, then mutes or unmutes all remote
     * streams. Nothing happens while the engine helper is missing. config() passes
     * !isSpeakerEnable(), so the stored flag comes back unchanged.
     */
    public void setMuteAllAudioStream2(boolean isMuted) {
        LogUtils.info(TAG, "setMuteAllAudioStream() called with: isMuted = [" + isMuted + "]");
        if (agoraHelper != null) {
            voiceBean.setSpeakerEnable(!isMuted);
            agoraHelper.getEngine().muteAllRemoteAudioStreams(isMuted);
        }
    }

    /**
     * Changes the recording volume and also stores it in voiceBean. adjustRecordingSignal(v,
     * false) changes only the engine.
     */
    public void adjustRecordingVolume(int volume) {
        adjustRecordingSignal(volume, true);
    }
    @Nullable
    public OutsideVoiceRelay getRelayHelper() {
        return relayHelper;
    }
    /**
     * With recordWrite false the engine level changes but voiceBean keeps its stored value; the
     * watching branch of enableLocalAudio2 uses this to mute by sending 0. Any exception from the
     * engine call, including a null engine, is logged and swallowed.
     */
    public void adjustRecordingSignal(int volume, boolean recordWrite) {
        if (recordWrite) {
            getVoiceBean().adjustRecordingSignalVolume(volume);
        }
        try {
            getRtcEngine().adjustRecordingSignalVolume(volume);
        } catch (Exception e) {
            LogUtils.warn(TAG, "adjustRecordingSignalVolume: ", e);
        }
    }

    /**
     * Maps the device music-stream level onto 0..100. For example, level 7 of max 15 gives 0.4667
     * × 100 = 46.67, truncated to 46. Any failure leaves the default of 100.
     */
    private int getSystemPlayVolume() {
        int playVolume = 100;
        try {
            AudioManager audioManager = (AudioManager) AppBase.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            float ratio = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            playVolume = (int) (ratio * 100.0f);
        } catch (Exception e) {
            LogUtils.warn(TAG, "config: ", e);
        }
        LogUtils.info(TAG, "getSystemPlayVolume: " + playVolume);
        return playVolume;
    }

    /**
     * User state helper set by config(), used for the on-seat, watching and blocked checks.
     * applyRoomInfo, switchMixMusic and playKSongMusic use it without a null check, so config()
     * must come first.
     */
    private RoomUserStateHelper kSongHelper;

    /**
     * Static shortcut through the singleton. It returns null while no engine helper exists; after
     * leaveChannel() it builds a new, empty instance whose engine is null.
     */
    public static RtcEngine getRtcEngine() {
        return getInstance().getEngine();
    }

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built object.
     */
    private volatile static RoomVoiceHelper instance;

    private RoomVoiceHelper() {
    }

    /**
     * Copies per-room data from RoomInfo into fields and links the shared voiceBean into the
     * RoomInfo. Credentials change only when the channel changes, so entering the same channel
     * again keeps the earlier token. The mic flag is cleared when the user is off seat, while the
     * speaker flag is kept. Integer.parseInt throws if the user id is not a decimal integer.
     */
    private void applyRoomInfo(RoomInfo info) {
        RoomInfo.SeatUser seatUser = info.getUserInfo();
        RoomInfo.AgoraInfo agora = info.getAgora();

        homeInfo = info.getHomeInfoBean();
        pid = homeInfo.getPid();

        roomIdText = homeInfo.getId();

        // TextUtils.equals counts two nulls as equal, so a room whose channel id is null, while
        // none is stored yet, takes the same-channel branch.
        if (TextUtils.equals(agoraId, agora.getAgoraId())) {
            // 同频道
            sameChannel = true;
        } else {
            // 切换频道
            sameChannel = false;
            accessToken = agora.getAccessToken();
            agoraId = agora.getAgoraId();
        }

        useLowLatency = false;

        // First room only: mic off and speaker on by default.
        if (voiceBean == null) {
            voiceBean = new RoomInfo.KSongFlowInfo();
            voiceBean.setMicEnableInternal(false);
            // 扬声器默认打开
            voiceBean.setSpeakerEnable(true);
        } else {
            // kSongHelper is set by config() before this method runs, so it is non-null here when
            // called from config().
            if (!kSongHelper.isOnPlace()) {
                // 下麦
                voiceBean.setMicEnableInternal(false);
            }
        }

        info.setVoiceBean(voiceBean);
        // userId replaces uid 0 in volume reports and is part of the connection-lost event text.
        userId = Integer.parseInt(seatUser.getUserId());
    }

    /**
     * Double-checked locking. The unsynchronized read skips the lock once the instance exists, and
     * the second check inside the lock stops two threads from each creating one.
     */
    public static RoomVoiceHelper getInstance() {
        if (instance == null) {
            synchronized (RoomVoiceHelper.class) {
                if (instance == null) {
                    instance = new RoomVoiceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Needs the engine helper; without it the method logs and leaves relayHelper as it was. It
     * passes the channel id current at call time.
     */
    public void initRelayHelper() {
        if (agoraHelper == null) {
            LogUtils.error(TAG, "initRelayVoiceUtil: agoraHelper == null");
            return;
        }
        relayHelper = new OutsideVoiceRelay(
                agoraId,
                agoraHelper
        );
    }

    /**
     * Always stores the requested volume but sends it to the engine only while the mic flag is on;
     * otherwise the engine gets 0 and the value is kept for later.
     */
    public void setRecordingVolume(int recordingVolume) {
        //操作录音信号音量
        getVoiceBean().adjustRecordingSignalVolume(recordingVolume);

        if (voiceBean.isMicEnable()) {
            getRtcEngine().adjustRecordingSignalVolume(recordingVolume);
        } else {
            getRtcEngine().adjustRecordingSignalVolume(0);
        }
    }

    /**
     * Returns null until the engine helper exists. Callers that chain calls on the result
     * directly, such as disableAudio2, stopRelayChannel and mainHandler, assume it does exist.
     */
    @Nullable
    public RtcEngine getEngine() {
        if (agoraHelper != null) {
            return agoraHelper.getEngine();
        }
        return null;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public boolean isSameChannel() {
        return sameChannel;
    }

    /**
     * Per-room entry point, and the steps run in order. The helper and event handler come first so
     * engine calls and callbacks work. Codec parameters are sent before room data is read.
     * applyRoomInfo has to run before the stored mic and speaker state is pushed. Volume
     * indication (arguments 1000 and 4), system playback volume, full recording volume and mixing
     * volume 100 come last.
     */
    public void config(Context applicationContext, RoomInfo roomInfo,
                       RoomUserStateHelper stateHelper) {
        LogUtils.info(TAG, "config: ");
        kSongHelper = stateHelper;
        if (agoraHelper == null) {
            agoraHelper = new AgoraHelper(applicationContext, rtcEventHandler);
        } else {
            // Removing before adding keeps the handler registered only once when config runs again
            // for another room.
            agoraHelper.removeEventHandler(rtcEventHandler);
            agoraHelper.addEventHandler(rtcEventHandler);
        }

        diffAgoraSoundCard(roomInfo);

        applyRoomInfo(roomInfo);

        if (voiceBean == null) {
            LogUtils.warn(TAG, "config: voiceBean 错误");
            return;
        }
        // Applies the stored mic state again through enableLocalAudio2, which takes a different
        // path when the user is watching K-song playback.
        enableLocalAudio2(voiceBean.isMicEnable());

        setMuteAllAudioStream2(!voiceBean.isSpeakerEnable());
        agoraHelper.enableVolumeIndication(1000, 4);
        agoraHelper.setPlaybackVolume(getSystemPlayVolume());
        // Resets both recording and mixing volume to 100 on every config, storing both in
        // voiceBean as well.
        adjustRecordingVolume(MAX_VOLUME);
        adjustMixingVolume(100);
    }

    /**
     * 调节音频混音音量
     */
    public void adjustMixingVolume(int adjustVolume) {
        // The two targets are updated separately, so the stored value still changes when no engine
        // helper exists.
        if (voiceBean != null) {
            voiceBean.adjustAudioMixingVolume(adjustVolume);
        }
        if (agoraHelper != null) {
            agoraHelper.setAudioMixingVolume(adjustVolume);
        }
    }

    /**
     * Sends raw JSON parameter strings to the engine. Bitrate and codec are set for every room;
     * for pid 0x10 the switches named aec, agc and ns are also set to false. The method returns
     * silently when no engine exists.
     */
    private void diffAgoraSoundCard(RoomInfo roomInfo) {
        if (agoraHelper == null) {
            LogUtils.info(TAG, "diffAgoraSoundCard: agoraHelper == null");
            return;
        }
        RtcEngine engine = agoraHelper.getEngine();
        if (engine == null) {
            return;
        }
        // Reads pid straight from RoomInfo because applyRoomInfo, which fills the field, runs
        // after this method.
        int pid = roomInfo.getHomeInfoBean().getPid();

        // 强制使用高码率 128k
        engine.setParameters("{\"che.audio.bitrate.force\":128000}");
        engine.setParameters("{\"che.audio.specify.codec\":\"HEAAC_2ch\"}");
        if (pid == 0x10) {
            engine.setParameters("{\"che.audio.enable.aec\":false}");
            engine.setParameters("{\"che.audio.enable.agc\":false}");
            engine.setParameters("{\"che.audio.enable.ns\":false}");
        }
    }

    public void setMusicPlayerCallback(MusicPlayerCallback musicPlayerCallback) {
        this.musicPlayerCallback = musicPlayerCallback;
    }

    private MusicPlayerCallback musicPlayerCallback;

    public void setSpeakerphone(boolean isSpeakerOn) {
        /*
        true 打开在线扬声器。
        false 打开耳机
         */
        if (agoraHelper != null) {
            agoraHelper.setSpeakerphone(isSpeakerOn);
        }
    }

    /**
     * The body is empty, so every logDebug call in the event handler produces no output; use
     * LogUtils directly when output is needed.
     */
    private void logInternal(String tag, String text, boolean isSave) {
        // 调试日志不输出
    }

    private void logDebug(final String tag, final String info) {
        logInternal(tag, info, true);
    }

    public void disableAudio2() {
        getEngine().disableAudio();
    }

    public void enableAudio2() {
        getEngine().enableAudio();
    }

    /**
     * Returns the helper's result, or -1 without logging the stop when no helper exists.
     */
    public int stopAudioMixing2() {
        if (agoraHelper != null) {
            return agoraHelper.stopAudioMixing();
        }
        LogUtils.info(TAG, "stopAudioMixing: ");
        return -1;
    }

    /**
     * Stores the flag first, then calls the engine. Any exception, including a missing bean or
     * engine, is logged and swallowed, and the stored flag may already have changed by then.
     */
    public void enableInEarMonitoring2(boolean enabled) {
        try {
            getVoiceBean().enableInEarMonitoring(enabled);
            getEngine().enableInEarMonitoring(enabled);
        } catch (Exception e) {
            LogUtils.warn(TAG, "enableInEarMonitoring: ", e);
        }
    }

    /**
     * The field is read once into a local so a concurrent clear between the check and the call
     * cannot null it. The player is told only when voiceBean also exists.
     */
    public void setRelayMicState(boolean isMicEnabled) {
        MusicPlayerCallback callback = musicPlayerCallback;
        if (callback != null && voiceBean != null) {
            callback.setMicEnabled(isMicEnabled);
        }
    }

    public void stopRelayChannel() {
        getEngine().stopChannelMediaRelay();
        LogUtils.info(TAG, "stopRelayChannel: ");
    }

    /**
     * Works in two modes. Normally the flag becomes the internal mic state, the K-song mic flags
     * are cleared, and local audio is turned on or off; turning it on also restores recording
     * volume 100. While the user is watching K-song playback, local audio stays on and the on/off
     * state becomes a recording level (the stored mic volume, or 0) that is not written back to
     * voiceBean. The player is told only when the K-song flag actually changes.
     */
    public void enableLocalAudio2(boolean enabled) {
        LogUtils.info(TAG, "enableLocalAudio() called with: enabled = [" + enabled + "]");
        if (agoraHelper != null) {
            // A null kSongHelper counts as not watching, so a call made before config() takes the
            // normal path.
            if (kSongHelper == null || !kSongHelper.isWatching()) {
                if (voiceBean != null) {
                    voiceBean.setUseKSongMicStatus(false);
                    voiceBean.setMicEnableKSong(false);
                    voiceBean.setMicEnableInternal(enabled);
                }
                agoraHelper.setLocalAudioEnabled(enabled, true);
                if (enabled) {
                    adjustRecordingVolume(100);
                }
            } else {
                try {
                    //观看点播时麦克风保持打开，通过录音信号音量控制开关
                    int recordingVolume = voiceBean.getMicVolume();
                    if (voiceBean.isMicEnableKSong() != enabled) {
                        setRelayMicState(enabled);
                    }
                    voiceBean.setUseKSongMicStatus(true);
                    voiceBean.setMicEnableKSong(enabled);
                    // Local audio is turned on only if it was off, so later toggles change nothing
                    // but the recording level.
                    if (!voiceBean.isMicEnableInternal()) {
                        agoraHelper.setLocalAudioEnabled(true, true);
                        voiceBean.setMicEnableInternal(true);
                    }
                    adjustRecordingSignal(enabled ? recordingVolume : 0, false);
                } catch (Exception e) {
                    LogUtils.warn(TAG, "enableLocalAudio: ", e);
                }
            }
        }
    }

    /**
     * Pending one-shot callbacks for the next onRequestAudioFileInfo; each is removed after it
     * runs. CopyOnWriteArrayList lets the engine thread iterate over it while the main thread
     * removes entries.
     */
    private List<AudioFileInfoCallback> audioFileInfoCallbacks;

    /**
     * Creates the list on first use and ignores a callback that is already present, compared with
     * equals.
     */
    public void addAudioFileInfoCallback(AudioFileInfoCallback cb) {
        if (audioFileInfoCallbacks == null) {
            audioFileInfoCallbacks = new CopyOnWriteArrayList<>();
            audioFileInfoCallbacks.add(cb);
        } else {
            if (!audioFileInfoCallbacks.contains(cb)) {
                audioFileInfoCallbacks.add(cb);
            }
        }
    }

    /**
     * Overwrites the stored credentials so rejoinChannel can reuse them later. If config() has not
     * run, it creates the helper with the app context, then joins in the live-broadcasting
     * profile.
     */
    public void joinChannel2(String token, String channelName) {
        this.accessToken = token;
        this.agoraId = channelName;

        LogUtils.info(TAG, agoraHelper + " joinChannel() called with: agoraId = [" + channelName + "]");

        if (agoraHelper == null) {
            agoraHelper = new AgoraHelper(AppBase.getAppContext(), rtcEventHandler);
        }
        // 先关闭麦克风，再加入房间
        agoraHelper.setLocalAudioEnabled(false, true);

        agoraHelper.joinRoom(useLowLatency, Constants.CHANNEL_PROFILE_LIVE_BROADCASTING, accessToken, channelName);

    }

    /**
     * Returns -1 for an empty path or a missing helper, otherwise the helper's result.
     * mixingStartTime is updated only when the result is 0; intervalTimeStartAudioMixing uses it
     * to keep starts at least DELAY_TIME apart.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        int result;
        LogUtils.info(TAG, "startAudioMixing: ");
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        if (agoraHelper != null) {
            result = agoraHelper.startAudioMixing(filePath, loopback, replace, cycle, 0);
            //只在成功的时候，赋值mixingStartTime
            if (result == 0) {
                mixingStartTime = System.currentTimeMillis();
            }
            return result;
        }
        return -1;
    }

    /**
     * Besides logging, this asks the engine for file info. syncKSongMusic calls it right after
     * registering a callback that waits for onRequestAudioFileInfo.
     */
    public void logAudioFileInfo(String fileUrl) {
        LogUtils.info(TAG, "getAudioFileInfo: " + getRtcEngine().getAudioFileInfo(fileUrl));
    }

    /**
     * Returns false when there is no helper or no channel id. Otherwise it leaves, passing a null
     * handler, and joins again with the stored token, channel and low-latency flag. True only
     * means the calls were made; onJoinChannelSuccess or onRejoinChannelSuccess report the
     * outcome.
     */
    public boolean rejoinChannel() {
        LogUtils.info(TAG, "joinChannel() called");
        if (agoraHelper != null) {
            if (TextUtils.isEmpty(agoraId)) {
                LogUtils.error(TAG, "tempJoinChannel: agora_id is null");
                return false;
            }
            //先退出，再加入
            agoraHelper.leaveRoom(null);
            agoraHelper.joinRoom(useLowLatency, Constants.CHANNEL_PROFILE_LIVE_BROADCASTING, accessToken, agoraId);
            return true;
        }
        return false;
    }

    /**
     * Returns 50 if the call throws, which includes the case where no helper exists.
     */
    public int getAudioMixingPlayoutVolume() {
        try {
            return agoraHelper.getAudioMixingPlayoutVolume();
        } catch (Exception e) {
            e.printStackTrace();
            return 50;
        }
    }

    /**
     * Leaves the channel the same way detachRtcHandler does but keeps listeners, state and the
     * singleton, unlike leaveChannel.
     */
    public void tempLeaveChannel() {
        if (agoraHelper != null) {
            agoraHelper.leaveRoom(rtcEventHandler);
            LogUtils.info(TAG, "tempLeaveChannel: ");
        }
    }

    public void setKSongMusicCode(String ksongMusicCode) {
        if (voiceBean != null) {
            voiceBean.setKSongMusicCode(ksongMusicCode);
        }
        LogUtils.info(TAG, "setKSongMusicCode: ");
    }

    public ConnectionLostListener getConnectionLostListener() {
        return connectionLostListener;
    }

    public void setConnectionLostListener(ConnectionLostListener connectionLostListener) {
        this.connectionLostListener = connectionLostListener;
    }

    /**
     * Maps a stream level onto 0..100 for engine playback and copies it to the voice-call stream.
     * For example, current 5 of max 10 on the music stream gives a ratio of 0.5 and playback 50;
     * with a voice-call max of 7 that stream is set to (int) 3.5 = 3. Other stream types are
     * ignored, and on failure playback goes back to 100.
     */
    @Deprecated
    public void onVolumeChanged(int streamType, int current, int max) {
        if (agoraHelper != null) {
            float value = ((float) current / (float) max);
            int volume = (int) (value * 100f);
            if (streamType == AudioManager.STREAM_MUSIC) {
                try {
                    AudioManager audioManager = (AudioManager) AppBase.getAppContext().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                        int voiceVolume = (int) (value * maxVolume);
                        LogUtils.info(TAG, voiceVolume + " -  " + streamType + " volumeChanged: " + volume);
                        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceVolume, AudioManager.FLAG_PLAY_SOUND);
                    }

                    agoraHelper.setPlaybackVolume(volume);
                } catch (Exception e) {
                    LogUtils.error(TAG, "volumeChanged: ", e);
                    agoraHelper.setPlaybackVolume(100);
                }

            }
        }
    }

    /**
     * Mixing observer for K-song; clearKSongListener removes it.
     */
    private MixingStateListener mixingStateListener;

    /**
     * Pushes the current device music level to engine playback; it does nothing while no helper
     * exists.
     */
    public void refreshSystemVolume() {
        int playVolume = getSystemPlayVolume();
        if (agoraHelper != null) {
            agoraHelper.setPlaybackVolume(playVolume);
        }
    }

    /**
     * 获取音乐列表
     *
     * @return
     */
    public List<MusicItem> getMusicList() {
        return musicList == null ? new ArrayList<>() : musicList;
    }

    public void setMusicList(List<MusicItem> musicList) {
        this.musicList = musicList;
    }

    @Nullable
    public RoomInfo.KSongFlowInfo getVoiceBean() {
        return voiceBean;
    }

    public boolean hasVoiceBean() {
        return voiceBean != null;
    }

    public interface MusicStateListener {
        void onMusicState(int state, int errorType);
    }

    /**
     * 设置音乐播放状态的观察者
     *
     * @param listener 观察者接口
     */
    public void setMusicStateListener(MusicStateListener listener) {
        // Replaces any earlier listener. Passing null makes onAudioMixingStateChanged move the
        // playlist forward itself on state 726.
        if (musicStateListener != null) {
            musicStateListener = null;
        }
        musicStateListener = listener;


    }

    public void setMixListener(MusicStateListener listener) {
        if (mixListener != null) {
            mixListener = null;
        }
        mixListener = listener;
    }

    /**
     * 直播场景下的角色。
     *
     * @param role 直播场景下的用户角色
     */
    public void setClientRole2(final int role) {
        // Logs a warning instead of failing when no engine exists yet.
        RtcEngine engine = getEngine();
        if (engine != null) {
            engine.setClientRole(role);
            LogUtils.info(TAG, "setClientRole() called with: role = [" + role + "]");
        } else {
            LogUtils.warn(TAG, "setClientRole: rtcEngine == null");
        }
    }

    /**
     * Wall-clock time of the last successful startAudioMixing. It is 0 before any start, so the
     * first K-song start is never delayed.
     */
    private long mixingStartTime ;

    /**
     * Pending deferred mixing start, kept so that a newer request can cancel it; leaveChannel
     * drops it.
     */
    private Runnable delayedStartTask;

    /**
     * Single-thread scheduler that posts the mixing position every 600 ms. Each new K-song
     * replaces it, and it is shut down when the song ends or on leaveChannel.
     */
    private ScheduledThreadPoolExecutor lrcExecutor;

    /**
     * 伴奏
     */
    public void setAccompanyMode() {
        LogUtils.info(TAG, "setAudioMixingAccompany: ");
        // Left-channel dual-mono mode, set on the engine and also stored in voiceBean;
        // setOriginalMode uses the mixed mode the same way.
        int duaMode = Constants.AudioMixingDualMonoMode.getValue(Constants.AudioMixingDualMonoMode.AUDIO_MIXING_DUAL_MONO_L);
        getRtcEngine().setAudioMixingDualMonoMode(duaMode);
        getVoiceBean().setAudioDualMonoMode(duaMode);
    }

    /**
     * Stores the preset before applying it. Both calls run without null checks.
     */
    public void setAudioEffectPreset2(int preset) {

        getVoiceBean().setAudioEffectPreset(preset);
        getRtcEngine().setAudioEffectPreset(preset);
    }

    public void setMixingPosition(int pos) {
        if (agoraHelper != null) {
            agoraHelper.setAudioMixingPosition(pos);
        }
        LogUtils.info(TAG, "setAudioMixingPosition: ");
    }

    /**
     * 原唱
     */
    public void setOriginalMode() {
        LogUtils.info(TAG, "setAudioMixingOrigin: ");
        int dualMonoMode = Constants.AudioMixingDualMonoMode.getValue(Constants.AudioMixingDualMonoMode.AUDIO_MIXING_DUAL_MONO_MIX);
        getRtcEngine().setAudioMixingDualMonoMode(dualMonoMode);
        getVoiceBean().setAudioDualMonoMode(dualMonoMode);
    }

    /**
     * Unlike setAccompanyMode and setOriginalMode, this does not store the mode in voiceBean.
     */
    public void setDualMonoMode(int dualMonoMode) {
        getEngine().setAudioMixingDualMonoMode(dualMonoMode);
    }

    /**
     * Applies the stored mic flag again; useful after the watching state changes, because
     * enableLocalAudio2 branches on it.
     */
    public void refreshMicState() {
        enableLocalAudio2(voiceBean.isMicEnable());
    }

    public void setMixingStateListener(MixingStateListener listener) {
        mixingStateListener = listener;
    }

    public interface MixingStateListener {
        void onMixingState(int state, int errorType);
    }

    public void setMixMusicStateEnded() {
        if (voiceBean != null) {
            voiceBean.setMixMusicState(Constants.AUDIO_MIXING_STATE_STOPPED);
        }
    }

    /**
     * Moves forward in list mode. After the last track it wraps to the first through the exception
     * fallback in switchMixMusic.
     */
    @Nullable
    public MusicRecord nextMixMusic(boolean isSend) {
        return switchMixMusic(isSend, MusicPlayView.MODE_LIST);
    }

    /**
     * 按播放模式切换混音音乐
     *
     * @return
     */
    @Nullable
    public MusicRecord switchMixMusic(boolean isSend, int playType) {
        RoomInfo.KSongFlowInfo.MixMusicBean mixMusicBean = voiceBean.getMixMusicBean();
        if (!kSongHelper.isOnPlace()) {
            return null;
        }
        if (mixMusicBean == null) {
            return null;
        }
        if (musicList != null) {
            // currIndex stays 0 when no item matches, and the last match wins if several do.
            int currIndex = 0;
            for (int i = 0; i < musicList.size(); i++) {
                MusicItem musicItem = musicList.get(i);
                if (musicItem.getUrl().equals(mixMusicBean.getMixMusicUrl()) && musicItem.getName().equals(mixMusicBean.getMixMusicName())) {
                    currIndex = i;
                }
            }
            // Order mode stops at the last track only when isSend is true. A call with isSend
            // false runs on, and stepping past the end then yields the first track.
            if (playType == MusicPlayView.MODE_ORDER
                    && isSend && currIndex >= musicList.size() - 1) {
                //顺序播放到最后一首，则不再播放
                voiceBean.setMixMusicState(Constants.AUDIO_MIXING_STATE_STOPPED);
                return null;
            }
            MusicItem musicItem = null;
            List<MusicItem> data = musicList;
            try {
                // Stepping past the end throws IndexOutOfBounds, and the catch falls back to the
                // first track. For example, with 3 tracks and the current at index 2, list mode
                // returns index 0. With one track, random mode's nextInt(0) throws and also lands
                // on the first.
                musicItem = data.get(playType == MusicPlayView.MODE_SINGLE ? currIndex : currIndex + 1);
                if (playType == MusicPlayView.MODE_SINGLE) {
                    musicItem = data.get(currIndex);
                } else if (playType == MusicPlayView.MODE_LIST
                        || playType == MusicPlayView.MODE_ORDER) {
                    musicItem = data.get(currIndex + 1);
                } else if (playType == MusicPlayView.MODE_RANDOM) {
                    Random random = new Random();
                    musicItem = musicList.get(random.nextInt(musicList.size() - 1));
                }
            } catch (Exception e) {
                if (musicList != null && musicList.size() > 0) {
                    musicItem = musicList.get(0);
                }
            }
            if (musicItem == null) {
                return null;
            }
            // startAudioMixingById ignores the id and plays the url once, without loopback or
            // replace.
            if (isSend) {
                mixMusicBean.setMixMusicName(musicItem.getName());
                mixMusicBean.setMixMusicStar(musicItem.getAuthor());
                mixMusicBean.setMixMusicUrl(musicItem.getUrl());
                mixMusicBean.setMixMusicId(musicItem.getId());
                startAudioMixingById(musicItem.getId(), musicItem.getUrl(), false, false, 1);
            }
            MusicRecord musicRecord = new MusicRecord();
            musicRecord.setFileMd5(musicItem.getFileMd5());
            musicRecord.setMusicStar(musicItem.getAuthor());
            musicRecord.setMusicUrl(musicItem.getUrl());
            musicRecord.setMusicName(musicItem.getName());
            musicRecord.setMusicId(musicItem.getId());
            return musicRecord;
        }
        return null;
    }

    /**
     * Called with the new speaker flag on every route change.
     */
    public void setAudioRouteListener(Function1<Boolean, Unit> audioRouteListener) {
        this.audioRouteListener = audioRouteListener;
    }

    private Function1<Boolean, Unit> audioRouteListener;

    public void clearKSongListener() {
        mixingStateListener = null;
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        if (this.volumeListener != null) {
            this.volumeListener = null;
        }
        this.volumeListener = volumeListener;
    }

    /**
     * Set on join or rejoin success and cleared on leave; it is only read for the connection-state
     * log.
     */
    private boolean joined = false;

    /**
     * One uid-to-volume map reused for every report. Listeners get the same instance each time,
     * cleared and refilled; leaveChannel sets it to null.
     */
    HashMap<Integer, Integer> volumeMap = new HashMap<>();

    private int userId;

    /**
     * The single event handler registered with the engine. Work that has to run on the main thread
     * is posted through mainHandler.
     */
    private IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        // Last error code, included in the connection-lost analytics string.
        private int lastError;

        @Override
        public void onRequestAudioFileInfo(AudioFileInfo info, int error) {
            super.onRequestAudioFileInfo(info, error);
            dispatchMusicInfoCallback(info, error);
        }

        // Posts each pending callback to the main thread, which removes it after it runs, so a
        // callback handles a single file-info result. Iterating over a copy-on-write snapshot
        // means callbacks added after the loop starts wait for a later result.
        private void dispatchMusicInfoCallback(AudioFileInfo info, int error) {
            List<AudioFileInfoCallback> musicInfoCallbacks = audioFileInfoCallbacks;
            if (musicInfoCallbacks != null && !musicInfoCallbacks.isEmpty()) {
                for (AudioFileInfoCallback musicInfoCallback : musicInfoCallbacks) {
                    if (musicInfoCallback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    musicInfoCallback.onAudioFileInfo(info, error);
                                    List<AudioFileInfoCallback> callbacks = audioFileInfoCallbacks;
                                    if (callbacks != null) {
                                        // The removal sits inside the try after the call, so a
                                        // callback that throws stays registered and runs again on
                                        // the next result.
                                        callbacks.remove( musicInfoCallback);
                                    }
                                } catch (Exception e) {
                                    LogUtils.error(TAG, "run: onRequestAudioFileInfo ", e);
                                }

                            }
                        });
                    }
                }
            }

            logDebug(TAG, "dispatchMusicInfoCallback: ");
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            super.onAudioEffectFinished(soundId);
            logDebug(TAG, "onAudioEffectFinished() called with: soundId = [" + soundId + "]");
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            joined = true;
            logDebug(TAG, "onJoinChannelSuccess() called with: channel = [" + channel + "], uid = [" + uid + "], elapsed = [" + elapsed + "]");
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            lastError = err;
            logDebug(TAG, "onError() called with: err = [" + err + "]");
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
            // Only routing value ROUTE_DEFAULT counts as speaker on; the route listener is told
            // either way.
            speakerOn = routing == ROUTE_DEFAULT;
            if (audioRouteListener != null) {
                audioRouteListener.invoke(speakerOn);
            }
            logDebug(TAG, "onAudioRouteChanged() called with: routing = [" + routing + "]");
        }

        /**
         * sdk 音量指示 该回调定时触发
         * @param speakers          指定你想了解的音频音量信息的那些说话人的用户信息		AudioVolumeInfo
         * @param totalVolume 混音后音频流的音量总和
         */
        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // Rebuilds the shared map on each report. Entries with uid 0 are rewritten to userId,
            // changing the SDK's info object itself, so listeners see a real user id for every
            // entry. If a uid appears twice, the later volume overwrites the earlier one.
            if (volumeListener != null) {
                volumeMap.clear();
                for (AudioVolumeInfo item : speakers) {
                    if (item.uid == 0) {
                        item.uid = userId;
                    }
                    volumeMap.put(item.uid, item.volume);
                }
                volumeListener.onVolumeUpdate(volumeMap);
            }
        }

        @Override
        public void onChannelMediaRelayEvent(int code) {
            super.onChannelMediaRelayEvent(code);
            logDebug(TAG, "onChannelMediaRelayEvent() called with: code = [" + code + "]");
            // Sends the relay event code to analytics as a string.
            MobclickAgent.onEvent(AppBase.getAppContext(), "onChannelMediaRelayEvent", String.valueOf(code));
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            // Turns the relay state into two relay flags. Connecting sets cross-channel true and
            // reconnect false. Running leaves reconnect true and cross-channel false. Failure
            // shows a toast, reports analytics and clears both; idle and any other state also
            // clear both.
            boolean isReConnect = true;
            boolean bRelayEnable = false;
            switch (state) {
                case Constants.RELAY_STATE_CONNECTING:
                    LogUtils.info(TAG, "channel media relay connected.");
                    isReConnect = false;
                    bRelayEnable = true;
                    break;
                case Constants.RELAY_STATE_RUNNING:
                    LogUtils.info(TAG, "onChannelMediaRelayStateChanged: RELAY_STATE_RUNNING");
                    break;
                case Constants.RELAY_STATE_FAILURE:
                    ToastUtils2.showShortToast("PK连接异常，请退出房间请重新进入");
                    LogUtils.info(TAG, String.format("channel media relay failed at error code: %d", code));
                    MobclickAgent.onEvent(AppBase.getAppContext(),"onChannelMediaRelayStateChanged_failure", String.valueOf(code));
                    isReConnect = false;
                    break;
                case Constants.RELAY_STATE_IDLE:
                    LogUtils.info(TAG, "onChannelMediaRelayStateChanged: RELAY_STATE_IDLE");
                    bRelayEnable = false;
                    isReConnect = false;
                    break;
                default:
                    isReConnect = false;
                    break;
            }
            if (getRelayHelper() != null) {
                getRelayHelper().setCrossChannel(bRelayEnable);
                getRelayHelper().setRelayEnabled(isReConnect);
            }
            LogUtils.verbose(TAG, "onChannelMediaRelayStateChanged: " + state);
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
            logDebug(TAG, "onActiveSpeaker() called with: uid = [" + uid + "]");
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
            logDebug(TAG, "onAudioMixingStateChanged() called with: state = [" + state + "], errorCode = [" + errorCode + "]");
            if (state == Constants.AUDIO_MIXING_STATE_FAILED) {
                String msg = "音乐文件播放失败 " + errorCode;
                LogUtils.debug(TAG, "onAudioMixingStateChanged:" + msg);
            }
            // Storing the state in the mix bean lets later readers see the latest mixing state.
            if (voiceBean != null) {
                voiceBean.getMixMusicBean().setAudioMixState(state);
            }
            if (mixingStateListener != null) {
                mixingStateListener.onMixingState(state, errorCode);
            }
            // With no music-state listener, state 726 moves the playlist forward in list mode and
            // starts the next track.
            if (musicStateListener != null) {
                musicStateListener.onMusicState(state, errorCode);
            } else {
                if (state == 726) {
                    nextMixMusic(true);
                }
            }
            if (mixListener != null && (state == Constants.AUDIO_MIXING_STATE_PLAYING
                    || state == Constants.AUDIO_MIXING_STATE_PAUSED || state == 712
                    || state == Constants.AUDIO_MIXING_STATE_STOPPED || state == 726
                    || state == Constants.AUDIO_MIXING_STATE_FAILED)) {
                mixListener.onMusicState(state, errorCode);
            }
            // 混音开启
            if (state == Constants.AUDIO_MIXING_STATE_PLAYING) {
                // The id is reported only when the player callback, the bean and a non-empty mix
                // id all exist.
                if (musicPlayerCallback != null && voiceBean != null) {
                    RoomInfo.KSongFlowInfo.MixMusicBean mixBean = voiceBean.getMixMusicBean();
                    if (mixBean != null) {
                        String mixMusicId = mixBean.getMixMusicId();
                        if (!TextUtils.isEmpty(mixMusicId)) {
                            musicPlayerCallback.onMixMusicId(mixMusicId);
                        }
                    }
                }
            }

        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            logDebug(TAG, "onUserOffline() called with: uid = [" + uid + "], reason = [" + reason + "]");
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, error, missed, cached);
            logDebug(TAG, "onStreamMessageError() called with: uid = [" + uid + "], streamId = [" + streamId + "], error = [" + error + "], missed = [" + missed + "], cached = [" + cached + "]");
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            super.onStreamMessage(uid, streamId, data);
            logDebug(TAG, "onStreamMessage() called with: uid = [" + uid + "], streamId = [" + streamId + "], data = [" + data + "]");
            String jsonString = "";
            try {
                jsonString = new String(data);
                JSONObject jsonObject = JSON.parseObject(jsonString);
                jsonObject.put("ks_user_id", uid);
                Message msg = mainHandler.obtainMessage();
                msg.obj = jsonObject;
                msg.what = HANDLER_UPDATE_K_SONG_POSITION_SYNC;
                mainHandler.sendMessage(msg);
            } catch (Exception e) {
                LogUtils.warn(TAG, "onStreamMessage: ", e);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            logDebug(TAG, "onFirstRemoteVideoFrame() called with: uid = [" + uid + "], width = [" + width + "], height = [" + height + "], elapsed = [" + elapsed + "]");
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            super.onFirstRemoteAudioFrame(uid, elapsed);
            logDebug(TAG, "onFirstRemoteAudioFrame() called with: uid = [" + uid + "], elapsed = [" + elapsed + "]");
        }

        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            super.onLocalAudioStateChanged(state, error);
            logDebug(TAG, "onLocalAudioStateChanged() called with: state = [" + state
                    + "], error = [" + error + "] "+ (voiceBean != null && voiceBean.isMicEnable()));
            if (state == Constants.LOCAL_AUDIO_STREAM_STATE_STOPPED) {
                setRelayMicState(false);
            } else if (state == Constants.LOCAL_AUDIO_STREAM_STATE_ENCODING) {
                boolean wsConnected = WebSocketClient.getInstance().getState() == ConnectionState.CONNECTED;
                if (!wsConnected) {
                    if (agoraHelper != null) {
                        agoraHelper.setLocalAudioEnabled(false, true);
                    }
                } else {
                    if (voiceBean != null) {
                        boolean micEnable = voiceBean.isMicEnable();
                        if (!micEnable) {
                            if (kSongHelper != null && !kSongHelper.isWatching() && agoraHelper != null) {
                                agoraHelper.setLocalAudioEnabled(false, false);
                            }
                        }
                        setRelayMicState(micEnable);
                    }
                }
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            // Read once into a local so a concurrent clear cannot null it between the check and
            // the call.
            RemoteVideoStateListener listener = remoteVideoListener;
            if (listener != null) {
                listener.onRemoteVideoState(uid, state, reason, elapsed);
            }
            logDebug(TAG, "onRemoteVideoStateChanged() called with: uid = [" + uid + "], state = [" + state + "], reason = [" + reason + "], elapsed = [" + elapsed + "]");
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            logDebug(TAG, "onUserMuteAudio() called with: uid = [" + uid + "], muted = [" + muted + "]");
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            logDebug(TAG, "onUserJoined() called with: uid = [" + uid + "], elapsed = [" + elapsed + "]");

        }

        @Override
        public void onConnectionLost() {
            // Reports room id, user id and the last engine error to analytics, then tells the
            // connection-lost listener, if any.
            super.onConnectionLost();
            logDebug(TAG, "onConnectionLost() called");
            HashMap<String, String> eventParams = new HashMap<>();
            String info = String.format("房间ID:%s用户ID:%d错误码:%d", roomIdText, userId, lastError);
            eventParams.put("error_info", info);
            MobclickAgent.onEvent(AppBase.getAppContext(),"call_fail", eventParams);

            ConnectionLostListener listener = getConnectionLostListener();
            if (listener != null) {
                listener.onConnectionLost2();
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            // After a rejoin, turns local audio off when the websocket is not connected, as the
            // encoding branch of onLocalAudioStateChanged does.
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            joined = true;
            logDebug(TAG, "onRejoinChannelSuccess() called with: channel = [" + channel + "], uid = [" + uid + "], elapsed = [" + elapsed + "]");
            boolean wsConnected = WebSocketClient.getInstance().getState() == ConnectionState.CONNECTED;
            if (!wsConnected) {
                if (agoraHelper != null) {
                    agoraHelper.setLocalAudioEnabled(false, true);
                }
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            logDebug(TAG, "onConnectionStateChanged() called with: state = [" + state + "], reason = [" + reason + "] " + joined);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            joined = false;
            logDebug(TAG, "onLeaveChannel() called with: stats = [" + stats + "]");
        }


    };


    /**
     * Player UI hooks. setMicEnabled follows mic state changes, setMixingPaused follows successful
     * pause and resume, onMusicEnded gets true on a load failure and false otherwise, and
     * onMixMusicId runs when mixing starts playing with a known id.
     */
    public interface MusicPlayerCallback {

        void setMicEnabled(boolean enabled);

        void setMixingPaused(boolean paused);

        void onMusicEnded(boolean isError);

        void onMixMusicId(String mixMusicId);
    }

    /**
     * Receives the shared volumeMap, which is cleared and refilled on the next report; copy it to
     * keep values.
     */
    public interface VolumeListener {

        void onVolumeUpdate(HashMap<Integer, Integer> volume);
    }

    /**
     * Main-looper handler that keeps position traffic in order. Local positions (what 1) are
     * broadcast over an engine data stream and cached; remote positions (what 2) are only cached;
     * what 3 reports the end of a song. The stream id and payload object are reused across
     * messages.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        private JSONObject payload;

        private int streamId;

        private DataStreamConfig streamConfig;

        // Passes a position to the lyric listener only when the cache accepts it, so
        // KSongMusicInfo decides which updates count.
        private void checkSyncLrc(String ksUserId, String songCode, long musicPosition) {
            LogUtils.info(TAG, "checkSyncLrc: ");
            if (cacheMusicPosition(ksUserId, songCode, musicPosition)) {
                // 更新歌词位置
                if (lrcSyncListener != null) {
                    lrcSyncListener.onLrcPosition(songCode, musicPosition);
                }
            }
        }

        // Returns false when there is no bean or no music info, so nothing reaches the lyric
        // listener before the info exists.
        private boolean cacheMusicPosition(String ksUserId, String songCode, long musicPosition) {
            if (voiceBean != null) {
                KSongMusicInfo kSongMusicInfo = voiceBean.getKSongMusicInfo();
                if (kSongMusicInfo != null) {
                    LogUtils.info(TAG, "cacheMusicPosition: ");
                    return kSongMusicInfo.cacheMusicPosition(ksUserId, songCode, musicPosition);
                }
            }
            return false;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_UPDATE_K_SONG_POSITION:
                        Bundle bundle = msg.getData();
                        if (bundle == null) {
                            LogUtils.warn(TAG, "handleMessage: data == null");
                            return;
                        }
                        String ksUserId = bundle.getString("ks_user_id");
                        String songCode = bundle.getString("song_code");
                        long position = bundle.getLong("music_position");
                        // Stream id 0 means no stream yet. One is created on first need and reset
                        // to 0 after any failed send, so the next tick creates a new stream.
                        if (streamId == 0) {
                            if (streamConfig == null) {
                                streamConfig = new DataStreamConfig();
                            }
                            streamId = getEngine().createDataStream(streamConfig);
                        }
                        if (payload == null) {
                            payload = new JSONObject();
                        }
                        // Only song code and position are sent; the receiver adds the sender uid
                        // from onStreamMessage.
                        payload.put("song_code", songCode);
                        payload.put("music_position", position);
                        int sendResult = getEngine().sendStreamMessage(streamId, payload.toJSONString().getBytes());
                        // Local positions are cached and passed to the lyric listener even when
                        // the send fails.
                        checkSyncLrc(ksUserId, songCode, position);
                        if (sendResult != 0) {
                            streamId = 0;
                            LogUtils.info(TAG, String.format("handleMessage: 发送结果 %s ", sendResult));
                        }
                        break;
                    case HANDLER_UPDATE_K_SONG_POSITION_SYNC:
                        Object obj = msg.obj;
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;
                            checkSyncLrc(jsonObject.getString("ks_user_id"), jsonObject.getString("song_code"), jsonObject.getLongValue("music_position"));
                        }
                        LogUtils.info(TAG, "handleMessage: HANDLER_UPDATE_K_SONG_POSITION_SYNC");
                        break;
                    case HANDLER_K_SONG_MUSIC_END:
                        if (musicPlayerCallback != null) {
                            musicPlayerCallback.onMusicEnded(false);
                        }
                        LogUtils.info(TAG, "handleMessage:HANDLER_K_SONG_MUSIC_END ");
                        break;
                }
            } catch (Exception e) {
                LogUtils.wtf(TAG, "handleMessage: ", e);
            }
        }
    };

    private static final int HANDLER_UPDATE_K_SONG_POSITION = 1;

    private static final int HANDLER_UPDATE_K_SONG_POSITION_SYNC = 2;

    private static final int HANDLER_K_SONG_MUSIC_END = 3;

    /**
     * Minimum gap in ms between two mixing starts. For example, a request 200 ms after the last
     * start waits 310 ms.
     */
    private static final int DELAY_TIME = 510;

    /**
     * 播放 K 歌音乐，并定时广播当前播放位置用于歌词同步
     */
    public void playKSongMusic(final String ksUserId,
                               final String playUrl,
                               final String songCode) {


        LogUtils.info(TAG, "kSongPlayMusic: ");
        if (TextUtils.isEmpty(playUrl)) {
            if (musicPlayerCallback != null) {
                musicPlayerCallback.onMusicEnded(false);
            }
            kSongHelper.setWatching(false);
            LogUtils.wtf(TAG, "kSongPlayMusic: playUrl null 没有歌词信息");
            return;
        }
        // Skipping a repeat call for the song already playing keeps the mix from restarting.
        if (kSongHelper.isWatching() && TextUtils.equals(songCode, voiceBean.getKSongMusicCode())) {
            LogUtils.verbose(TAG, String.format("kSongPlayMusic: 正在K歌 %s", songCode));
            return;
        }
        addAudioFileInfoCallback(new AudioFileInfoCallback() {
            @Override
            public void onAudioFileInfo(IRtcEngineEventHandler.AudioFileInfo info, int error) {
                LogUtils.info(TAG, "onMusicInfo: kSongPlayMusic");
                // Error code 1 or a zero duration is treated as a load failure and goes to the
                // else branch.
                if (error != 1 && info.durationMs != 0) {
                    // Clears any earlier session's listener before starting the new mix; the new
                    // listener is installed after the ticker starts.
                    setMusicStateListener(null);
                    intervalTimeStartAudioMixing(playUrl);

                    // 游客正在观看音乐
                    kSongHelper.setWatching(true);
                    // With watching now true, this takes the watching branch of enableLocalAudio2,
                    // keeping capture on and expressing the mic state as recording volume.
                    refreshMicState();
                    // Only one ticker runs: any earlier one is stopped before its replacement is
                    // created.
                    if (lrcExecutor != null && !lrcExecutor.isShutdown()) {
                        lrcExecutor.shutdownNow();
                        LogUtils.info(TAG, "onMusicInfo:歌词线程 shutdownNow");
                    }
                    lrcExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "music_lrc_thread");
                        }
                    });
                    // Every tick reuses this one Bundle; each Message gets the same instance, and
                    // its values are overwritten on the next tick.
                    Bundle bundle = new Bundle();
                    // The first tick fires 600 ms after scheduling and then every 600 ms, so
                    // positions go out at about 600, 1200 and 1800 ms.
                    lrcExecutor.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            int position = getEngine().getAudioMixingCurrentPosition();
                            Message msg = Message.obtain();
                            bundle.putString("ks_user_id", ksUserId);
                            bundle.putString("song_code", songCode);
                            bundle.putLong("music_position", position);
                            msg.setData(bundle);
                            msg.what = HANDLER_UPDATE_K_SONG_POSITION;
                            mainHandler.sendMessage(msg);
                        }
                    }, 600L, 600L, TimeUnit.MILLISECONDS);
                    setMusicStateListener((state, errorType) -> {
                        // The session ends on state 726, or on a stop unless it was a user stop
                        // while the user is blocked. For example, a user stop while not blocked
                        // ends the session without posting the end message, while a stop for any
                        // other reason ends it and also posts HANDLER_K_SONG_MUSIC_END.
                        boolean stopEndsSong = (state == Constants.AUDIO_MIXING_STATE_STOPPED)
                                && (errorType != Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER || !kSongHelper.isBlocked());
                        if (state == 726 || stopEndsSong) {
                            LogUtils.info(TAG, "onMusicInfo: 音乐被关闭"+ state +" - "+ errorType);
                            lrcExecutor.shutdownNow();
                            kSongHelper.setWatching(false);
                            voiceBean.clearKSongMusicInfo();
                            if (errorType != Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER) {
                                mainHandler.sendEmptyMessage(HANDLER_K_SONG_MUSIC_END);
                            }
                        } else if (state == Constants.AUDIO_MIXING_STATE_FAILED) {
                            // A failure with code 702 is only logged, while cannot-open ends the
                            // song through the handler.
                            if (errorType == 702) {
                                LogUtils.verbose(TAG, "onMusicInfo: 操作太频繁");
                            } else if (errorType == Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN) {
                                LogUtils.verbose(TAG, "onMusicInfo: 音乐打开失败");
                                mainHandler.sendEmptyMessage(HANDLER_K_SONG_MUSIC_END);
                            }
                        }
                        if (state == Constants.AUDIO_MIXING_STATE_PLAYING) {
                            // A play started by the user is stopped at once while the flow state
                            // is 1 or 3.
                            if (errorType == Constants.AUDIO_MIXING_REASON_STARTED_BY_USER) {
                                int flowState = voiceBean.getkSongFlowState();
                                if (flowState == 1 || flowState == 3) {
                                    LogUtils.info(TAG, "onMusicInfo: 当前不允许播放音乐");
                                    stopAudioMixing2();
                                }
                            }
                        }
                    });
                } else {
                    LogUtils.info(TAG, "onMusicInfo: " + info);
                    ToastUtils2.showToastWithDelay("音乐加载失败");
                    if (musicPlayerCallback != null) {
                        musicPlayerCallback.onMusicEnded(true);
                    }
                }
            }

            /**
             * 两次开始混音之间至少间隔 DELAY_TIME 毫秒
             **/
            private void intervalTimeStartAudioMixing(String playUrl) {
                // Starts now when more than DELAY_TIME ms have passed since the last successful
                // start. Otherwise it schedules the start on mainHandler for the remaining time
                // and cancels any earlier pending start, so only the latest url plays.
                LogUtils.info(TAG, "intervalTimeStartAudioMixing: ");
                long intervalTime =  System.currentTimeMillis() - mixingStartTime ;
                if (intervalTime > DELAY_TIME) {
                    startAudioMixing(playUrl, false, false, 1);
                } else {
                    long delayTime = DELAY_TIME - intervalTime;
                    LogUtils.info(TAG, String.format("kSongSyncMusic: 延迟时间 %s", delayTime));
                    if (delayedStartTask != null) {
                        mainHandler.removeCallbacks(delayedStartTask);
                    }
                    delayedStartTask = () -> startMixingNow(playUrl);
                    mainHandler.postDelayed(delayedStartTask, delayTime);
                }
            }

            private void startMixingNow(String playUrl) {
                startAudioMixing(playUrl, false, false, 1);
            }
        });
    }

    /**
     * Lyric listener for position updates; each syncKSongMusic call replaces it.
     */
    private LrcSyncListener lrcSyncListener;


    /**
     * Prepares lyrics for a song. If the cached music info is missing, not downloaded or not
     * playable, it asks the engine for file info, and with a valid duration stores it and
     * downloads lyrics. Otherwise it downloads lyrics again only when they are absent. The lyric
     * listener is replaced even when playUrl is empty.
     */
    public void syncKSongMusic(final String ksUserId,
                               final String playUrl,
                               final String musicCode,
                               final String url,
                               final KSongMusicInfo.Callback listener,
                               final LrcSyncListener lrcListener) {
        LogUtils.info(TAG, String.format("VoiceHelper kSongSyncMusic: %s", musicCode));
        lrcSyncListener = lrcListener;
        if (TextUtils.isEmpty(playUrl)) {
            LogUtils.wtf(TAG, "kSongSyncMusic: playUrl null");
            return;
        }
        // A null result is handled like an entry that is not ready yet.
        KSongMusicInfo info = voiceBean.getKSongMusicInfo(ksUserId, musicCode, listener);
        if (info == null || !info.isDownloaded() || !info.isPlayable()) {
            addAudioFileInfoCallback(new AudioFileInfoCallback() {
                @Override
                public void onAudioFileInfo(IRtcEngineEventHandler.AudioFileInfo info, int error) {
                    LogUtils.info(TAG, String.format("kSongSyncMusic onMusicInfo:  %s", musicCode));
                    if (error != 1 && info.durationMs != 0) {
                        int duration = info.durationMs;
                        voiceBean.setTempKSongMusicDuration(duration);
                        loadMusicLrc(duration, musicCode, url, ksUserId);
                    } else {
                        ToastUtils2.showToastWithDelay("音乐加载失败");
                    }

                }
            });
            // This request produces the file-info result that the callback registered above is
            // waiting for.
            logAudioFileInfo(playUrl);
        } else {
            if (info.getLrcData() == null) {
                LogUtils.info(TAG, "kSongSyncMusic: 歌词数据为空 重新下载");
                loadMusicLrc(info.getDuration(), musicCode, url, ksUserId);
            }
            LogUtils.debug(TAG, String.format("kSongSyncMusic: 音乐编号相等"));

        }
    }

    /**
     * Downloads lyrics and stores them with the duration only if the returned file number and the
     * current song code both still match musicCode, so a download that finishes after the song
     * changed is discarded. Errors thrown at once or reported later are only logged.
     */
    private void loadMusicLrc(int duration,
                              String musicCode,
                              String url,
                              String ksUserId) {
        try {
            LyricsDownloader.downloadLrc(musicCode, url, new LyricsDownloader.LyricsCallback() {
                @Override
                public void onLrcLoaded(String fileNo, File lrcFile, LrcData data) {
                    //根据 fileNo 和 ksongMusicCode 匹配
                    if (!TextUtils.equals(fileNo, musicCode) || !TextUtils.equals(musicCode, voiceBean.getKSongMusicCode())) {
                        LogUtils.info(TAG, "loadMusicLrc: 歌词编号不相等");
                        return;
                    }
                    voiceBean.setKSongMusicInfo(ksUserId, musicCode, duration, data);
                    LogUtils.info(TAG, String.format("loadMusicLrc: 下载文件校验通过 %s", musicCode));
                }


                @Override
                public void onError(Exception e) {
                    LogUtils.error(TAG, "loadLrcFail: ", e);
                }
            });
        } catch (Exception e) {
            LogUtils.error(TAG, "onMusicInfo: kSongSyncMusic", e);
        }
    }

    public interface RemoteVideoStateListener {
        void onRemoteVideoState(int uid, int state, int reason, int elapsed);
    }

    public void pauseAudioMixing() {
        LogUtils.info(TAG, "pauseAudioMixing: ");
        if (agoraHelper == null) {
            return;
        }
        // setMixingPaused receives true after a successful pause and false after a successful
        // resume; failed calls do not notify.
        if (agoraHelper.pauseAudioMixing() == 0) {
            MusicPlayerCallback callback = musicPlayerCallback;
            if (callback != null) {
                callback.setMixingPaused(true);
            }
        }
    }

    /**
     * Used one-shot: dispatchMusicInfoCallback removes it after it runs without throwing.
     */
    public interface AudioFileInfoCallback {
        void onAudioFileInfo(IRtcEngineEventHandler.AudioFileInfo info, int error);

    }


    public void resumeAudioMixing() {
        LogUtils.info(TAG, "resumeAudioMixing: ");
        if (agoraHelper == null) {
            return;
        }
        if (agoraHelper.resumeAudioMixing() == 0) {
            MusicPlayerCallback callback = musicPlayerCallback;
            if (callback != null) {
                callback.setMixingPaused(false);
            }
        }
    }

    /**
     * Leaves the channel like tempLeaveChannel but without logging; state, listeners and the
     * singleton are kept.
     */
    public void detachRtcHandler() {
        if (agoraHelper != null) {
            agoraHelper.leaveRoom(rtcEventHandler);
        }
    }

    /**
     * Stops effects and mixing directly on the engine, then runs the mic-off path of
     * enableLocalAudio2. In watching mode that path keeps capture on and sets the recording volume
     * to 0.
     */
    public void stopAllEffects2() {
        getRtcEngine().getAudioEffectManager().stopAllEffects();
        getRtcEngine().stopAudioMixing();
        //关闭所有音效重置麦克风
        enableLocalAudio2(false);
    }

    public interface ConnectionLostListener {
        void onConnectionLost2();
    }

    /**
     * Full teardown when leaving a room. It leaves the channel and drops the listeners, volume
     * map, ticker, pending file-info callbacks and main-thread messages. It also sets the
     * singleton to null, so the next getInstance() builds an object whose engine helper and
     * voiceBean start as null; callers holding the old object keep a detached one.
     */
    public void leaveChannel() {
        LogUtils.info(TAG, "leaveChannel: ");
        joined = false;
        if (agoraHelper != null) {
            agoraHelper.leaveRoom(rtcEventHandler);
        }
        musicStateListener = null;
        volumeListener = null;
        mixListener = null;
        if (volumeMap != null) {
            volumeMap.clear();
            volumeMap = null;
        }
        instance = null;
        if (lrcExecutor != null) {
            lrcExecutor.shutdownNow();
        }
        if (audioFileInfoCallbacks != null) {
            audioFileInfoCallbacks.clear();
            audioFileInfoCallbacks = null;
        }
        homeInfo = null;

        // Removes pending position, sync and end messages along with any deferred mixing start.
        mainHandler.removeCallbacksAndMessages(null);
        delayedStartTask = null;
    }

    public interface LrcSyncListener {
        void onLrcPosition(String musicCode, long position);
    }

    /**
     * The id is not used; this does exactly what startAudioMixing does.
     */
    public int startAudioMixingById(String musicId, String filePath, boolean loopback, boolean replace, int cycle) {
        return startAudioMixing(filePath, loopback, replace, cycle);
    }
}
