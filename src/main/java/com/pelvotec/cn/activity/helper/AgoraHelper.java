/*
 * Wraps one Agora RtcEngine and forwards audio, mixing, volume, role and channel calls to it. The
 * constructor creates the engine with the app id read from the local database. joinRoom sets the
 * channel profile, joins with the logged-in user's numeric id and tells LifeCycleHelper to keep
 * playing; leaveRoom clears that flag and leaves the channel. The constructor and joinRoom write
 * channelProfile, and setLocalAudioEnabled reads it to decide whether to change the client role.
 * Every other method uses engine directly, so none of them can be used on an instance whose
 * construction threw.
 */
package com.pelvotec.cn.activity.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.UserInfo;
import com.pelvotec.cn.helper.LifeCycleHelper;

import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class AgoraHelper {

    private static final String TAG = "AgoraHelper";
    /**
     * Channel profile of the current session; set by the constructor and by joinRoom, and read
     * only by setLocalAudioEnabled.
     */
    private int channelProfile;
    private RtcEngine engine;

    public AgoraHelper(Context context, IRtcEngineEventHandler handler) {
        // Defaults to the live broadcasting profile, the one under which setLocalAudioEnabled
        // switches client roles.
        this(context, handler, io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
    }

    public AgoraHelper(Context context, IRtcEngineEventHandler handler, int profile) {
        this.channelProfile = profile;
        if (engine == null) {
            try {
                // A fixed substring is removed from the stored app id before it is handed to the
                // SDK, and handler receives the engine's callbacks from creation on.
                engine = RtcEngine.create(context, DbHelper.getBaseInfo().getAppId().replace("dGFtdQ==", ""), handler);
            } catch (Exception e) {
                LogUtils.error(TAG, Log.getStackTraceString(e));
                // A creation failure is logged and rethrown unchecked, so no instance is left
                // holding a null engine.
                throw new RuntimeException("NEED TO check rtc sdk baseInit fatal error\n" +
                        Log.getStackTraceString(e));
            }
        }
    }

    private void setRecordingVolume(int volume) {
        engine.adjustRecordingSignalVolume(volume);
    }

    public void setSpeakerphone(boolean enable) {
        engine.setEnableSpeakerphone(enable);
        // Speakerphone and remote audio move together: turning the speakerphone off also mutes
        // every remote audio stream, and turning it on unmutes them.
        engine.muteAllRemoteAudioStreams(!enable);
    }

    public void setEarMonitorVolume(int volume) {
        engine.setInEarMonitoringVolume(volume);
    }

    public int startAudioMixing(String url, boolean loopback, boolean replace, int cycle, int startPos) {
        return engine.startAudioMixing(url, loopback, replace, cycle, startPos);
    }

    public int stopAudioMixing() {
        LogUtils.info(TAG, "stopAudioMixing: ");
        return engine.stopAudioMixing();
    }

    public void addEventHandler(IRtcEngineEventHandler eventHandler) {
        engine.addHandler(eventHandler);
    }

    public void setAudioMixingPublishVolume(int volume) {
        engine.adjustAudioMixingPublishVolume(volume);
    }

    public void setAudioMixingVolume(int volume) {
        engine.adjustAudioMixingVolume(volume);
    }

    public void setPlaybackVolume(int volume) {
        engine.adjustPlaybackSignalVolume(volume);
    }

    public void disableAudio() {
        engine.disableAudio();
    }

    public void enableAudio() {
        engine.enableAudio();
    }

    public void enableVolumeIndication(int interval, int smooth) {
        engine.enableAudioVolumeIndication(interval, smooth, false);
    }

    public void setLocalAudioEnabled(boolean enabled, boolean already) {
        LogUtils.info(TAG, String.format("enableLocalAudio: %s %s", enabled, already));
        // In live broadcasting, switch to broadcaster while audio is on and back to audience otherwise
        if (channelProfile == io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING && already) {
            engine.setClientRole(enabled ?
                    io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER : io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
        }
        // Capture and publishing both follow enabled, so false stops the microphone and mutes the
        // outgoing stream, and true restores both.
        engine.enableLocalAudio(enabled);
        engine.muteLocalAudioStream(!enabled);
    }

    public void prepareAudioEffects() {
        engine.getAudioEffectManager();
    }

    public int getAudioMixingDuration() {
        return engine.getAudioMixingDuration();
    }

    public int getAudioMixingPlayoutVolume() {
        return engine.getAudioMixingPlayoutVolume();
    }

    public int getConnectionState() {
        return engine.getConnectionState();
    }

    public RtcEngine getEngine() {
        return engine;
    }

    public void checkSpeakerphone() {
        engine.isSpeakerphoneEnabled();
    }

    public void joinChannel(int profile, String token, String channelName) {
        // Audio-only join, routed through joinRoom with video off.
        joinRoom(false, profile, token, channelName);
    }

    public void joinRoom(boolean video, int profile, String token, String channelName) {
        this.channelProfile = profile;
        UserInfo userInfo = DbHelper.getUserInfo();
        // Without a user id there is no uid to join with, so a toast asks the user to log in again
        // and nothing reaches the engine or LifeCycleHelper.
        if (TextUtils.isEmpty(userInfo.getUserId())) {
            ToastUtils2.show("请再次登录后重试");
            return;
        }
        engine.setChannelProfile(profile);
        engine.setAudioProfile(5, 3);
        if (video) {
            engine.enableVideo();
            engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x480, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
            // The stored user id string becomes the numeric uid; a non-numeric id makes
            // Integer.parseInt throw NumberFormatException at this point.
            engine.joinChannel(token, channelName, null, Integer.parseInt(userInfo.getUserId()));
            // After joining with video enabled, local camera capture is turned off, the local
            // video stream is muted and the role is set to audience, so the user receives video
            // without publishing any.
            engine.enableLocalVideo(false);
            engine.muteLocalVideoStream(true);
            engine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
        } else {
            engine.joinChannel(token, channelName, null, Integer.parseInt(userInfo.getUserId()));
        }
        // Set only after the join calls have been issued; leaveRoom resets it as its first step.
        LifeCycleHelper.getInstance2().setKeepPlaying(true);
    }

    public void leaveRoom(IRtcEngineEventHandler iRtcEngineEventHandler) {
        LifeCycleHelper.getInstance2().setKeepPlaying(false);
        // Unbinds the remote video view before the handler is removed and the channel is left.
        engine.setupRemoteVideo(null);
        // A null handler is allowed and just skips the removal.
        if (iRtcEngineEventHandler != null) {
            engine.removeHandler(iRtcEngineEventHandler);
        }
        engine.leaveChannel();
    }

    public void muteAllRemoteAudio(boolean mute) {
        engine.muteAllRemoteAudioStreams(mute);
    }

    public void muteLocalAudio(boolean mute) {
        engine.muteLocalAudioStream(mute);
    }

    public int pauseAudioMixing() {
        return engine.pauseAudioMixing();
    }

    public void removeEventHandler(IRtcEngineEventHandler handler) {
        engine.removeHandler(handler);
    }

    public void renewToken(String token) {
        engine.renewToken(token);
    }

    public int resumeAudioMixing() {
        return engine.resumeAudioMixing();
    }

    public void setAudioMixingPosition(int pos) {
        engine.setAudioMixingPosition(pos);
    }

    public void setDefaultMuteAllRemoteAudio(boolean mute) {
        engine.setDefaultMuteAllRemoteAudioStreams(mute);
    }
}
