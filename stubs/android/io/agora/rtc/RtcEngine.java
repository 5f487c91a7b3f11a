// Stands in for Agora RTC 3.x's RtcEngine: keeps channel, role, mute, volume, relay and audio-mixing state and calls the handlers on the main thread as the engine would; no audio is captured or played.
package io.agora.rtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc.models.DataStreamConfig;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {

    private static final int ERR_OK = 0;
    private static final int ERR_FAILED = -1;
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_READY = -3;
    private static final int ERR_REFUSED = -5;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private static RtcEngine sInstance;

    private final Context context;
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private String channel;
    private int uid;
    private long joinedAt;
    private int connectionState = Constants.CONNECTION_STATE_DISCONNECTED;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean audioEnabled = true;
    private boolean localAudioEnabled = true;
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;
    private boolean defaultRemoteAudioMuted;
    private boolean speakerphone = true;
    private boolean inEarMonitoring;
    private int recordingVolume = 100, playbackVolume = 100, earMonitorVolume = 100;
    private int mixingPublishVolume = 100, mixingPlayoutVolume = 100;
    private int dualMonoMode;
    private int effectPreset;
    private boolean relaying;
    private int nextStreamId = 1;
    private final List<Integer> streams = new CopyOnWriteArrayList<>();

    // audio mixing: the track's clock runs while it plays
    private String mixingFile;
    private int mixingDuration;
    private int mixingCyclesLeft;
    private int mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
    private long mixingStartedAt;
    private int mixingStartPos;
    private final Runnable mixingLoopEnd = this::onMixingLoopEnd;

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.context = context.getApplicationContext();
        if (handler != null) handlers.add(handler);
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.trim().isEmpty()) throw new Exception("Invalid App ID");
        if (sInstance == null) sInstance = new RtcEngine(context, handler);
        else if (handler != null && !sInstance.handlers.contains(handler)) sInstance.handlers.add(handler);
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            // Only this instance's pending callbacks are dropped and the singleton cleared; the
            // SDK's destroy also releases the native engine.
            sInstance.main.removeCallbacksAndMessages(null);
            sInstance = null;
        }
    }

    private interface Event {
        void send(IRtcEngineEventHandler h);
    }

    private void post(Event event) {
        main.post(() -> {
            for (IRtcEngineEventHandler h : handlers) event.send(h);
        });
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    // ---- channel ----

    public int setChannelProfile(int profile) {
        if (channel != null) return ERR_REFUSED;
        channelProfile = profile;
        return ERR_OK;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) return ERR_INVALID_ARGUMENT;
        // Unlike the SDK, no onClientRoleChanged callback is sent for a role change, only the
        // local-audio state change below.
        clientRole = role;
        if (role == Constants.CLIENT_ROLE_AUDIENCE && channelProfile == Constants.CHANNEL_PROFILE_LIVE_BROADCASTING && channel != null) {
            post(h -> h.onLocalAudioStateChanged(Constants.LOCAL_AUDIO_STREAM_STATE_STOPPED, 0));
        } else if (role == Constants.CLIENT_ROLE_BROADCASTER && channel != null && localAudioEnabled && audioEnabled) {
            post(h -> h.onLocalAudioStateChanged(Constants.LOCAL_AUDIO_STREAM_STATE_ENCODING, 0));
        }
        return ERR_OK;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) return ERR_JOIN_CHANNEL_REJECTED;
        if (channelName == null || channelName.isEmpty()) return ERR_INVALID_ARGUMENT;
        channel = channelName;
        // A uid of 0 is reported back as 0 here, whereas the SDK assigns a uid of its own in that
        // case; the token and optional info are ignored.
        uid = optionalUid;
        joinedAt = SystemClock.elapsedRealtime();
        connectionState = Constants.CONNECTION_STATE_CONNECTING;
        final String joined = channelName;
        final int joinedUid = optionalUid;
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, 0));
        main.post(() -> {
            if (channel == null) return;
            connectionState = Constants.CONNECTION_STATE_CONNECTED;
            int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
            for (IRtcEngineEventHandler h : handlers) {
                h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
                h.onJoinChannelSuccess(joined, joinedUid, elapsed);
            }
        });
        return ERR_OK;
    }

    public int leaveChannel() {
        if (channel == null) return ERR_OK;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        // The user count is fixed at 1, as no other user ever joins in this stub, where the SDK
        // reports the real count.
        stats.users = 1;
        channel = null;
        streams.clear();
        relaying = false;
        connectionState = Constants.CONNECTION_STATE_DISCONNECTED;
        post(h -> {
            h.onLeaveChannel(stats);
            h.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
        });
        return ERR_OK;
    }

    public int renewToken(String token) {
        // The token is not checked, so any call made while in a channel succeeds.
        return channel == null ? ERR_NOT_READY : ERR_OK;
    }

    public int getConnectionState() {
        return connectionState;
    }

    // ---- local and remote audio ----

    public int enableAudio() {
        audioEnabled = true;
        return ERR_OK;
    }

    public int disableAudio() {
        audioEnabled = false;
        return ERR_OK;
    }

    public int setAudioProfile(int profile, int scenario) {
        // Both arguments are ignored, unlike the SDK, which applies the profile and scenario.
        return ERR_OK;
    }

    public int setParameters(String parameters) {
        // Only a leading brace is checked; the SDK parses the JSON and applies the settings it
        // holds.
        return parameters == null || !parameters.trim().startsWith("{") ? ERR_INVALID_ARGUMENT : ERR_OK;
    }

    public int enableLocalAudio(boolean enabled) {
        if (localAudioEnabled == enabled) return ERR_OK;
        localAudioEnabled = enabled;
        if (channel != null) {
            if (enabled) {
                post(h -> {
                    h.onLocalAudioStateChanged(Constants.LOCAL_AUDIO_STREAM_STATE_RECORDING, 0);
                    h.onLocalAudioStateChanged(Constants.LOCAL_AUDIO_STREAM_STATE_ENCODING, 0);
                });
            } else {
                post(h -> h.onLocalAudioStateChanged(Constants.LOCAL_AUDIO_STREAM_STATE_STOPPED, 0));
            }
        }
        return ERR_OK;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return ERR_OK;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return ERR_OK;
    }

    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        defaultRemoteAudioMuted = muted;
        return ERR_OK;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        if (speakerphone != enabled) {
            speakerphone = enabled;
            final int route = enabled ? Constants.AUDIO_ROUTE_SPEAKERPHONE : Constants.AUDIO_ROUTE_EARPIECE;
            post(h -> h.onAudioRouteChanged(route));
        }
        return ERR_OK;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int enableInEarMonitoring(boolean enabled) {
        inEarMonitoring = enabled;
        return ERR_OK;
    }

    public int setInEarMonitoringVolume(int volume) {
        if (volume < 0 || volume > 100) return ERR_INVALID_ARGUMENT;
        earMonitorVolume = volume;
        return ERR_OK;
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return ERR_INVALID_ARGUMENT;
        recordingVolume = volume;
        return ERR_OK;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return ERR_INVALID_ARGUMENT;
        playbackVolume = volume;
        return ERR_OK;
    }

    /** No audio is captured here, so no volume reports are produced. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return ERR_OK;
    }

    public int setAudioEffectPreset(int preset) {
        effectPreset = preset;
        return ERR_OK;
    }

    public IAudioEffectManager getAudioEffectManager() {
        // Each call gives a new manager whose stopAllEffects does nothing and returns 0, whereas
        // the SDK hands out one manager that stops playing effects.
        return () -> ERR_OK;
    }

    // ---- audio mixing ----

    /** Reads the track's duration (ms) from its metadata; 0 when it can't be read. */
    private int readDuration(String filePath) {
        if (filePath == null || filePath.isEmpty()) return 0;
        // The duration comes from Android's MediaMetadataRetriever rather than from the SDK's own
        // decoder, so any file this reader can't open counts as unopenable here.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (filePath.startsWith("http://") || filePath.startsWith("https://")) retriever.setDataSource(filePath, new java.util.HashMap<String, String>());
            else if (new File(filePath).exists()) retriever.setDataSource(filePath);
            else return 0;
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    public int getAudioFileInfo(final String filePath) {
        if (filePath == null || filePath.isEmpty()) return ERR_INVALID_ARGUMENT;
        new Thread(() -> {
            final IRtcEngineEventHandler.AudioFileInfo info = new IRtcEngineEventHandler.AudioFileInfo();
            info.filePath = filePath;
            info.durationMs = readDuration(filePath);
            final int error = info.durationMs > 0 ? 0 : 1;
            post(h -> h.onRequestAudioFileInfo(info, error));
        }, "rtc-file-info").start();
        return ERR_OK;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle, int startPos) {
        main.removeCallbacks(mixingLoopEnd);
        mixingFile = filePath;
        // The duration is read on the calling thread, which for an http or https path means a
        // network fetch before this returns; loopback and replace are ignored.
        mixingDuration = readDuration(filePath);
        if (mixingDuration <= 0) {
            mixingState = Constants.AUDIO_MIXING_STATE_FAILED;
            post(h -> h.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_FAILED, Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN));
            return ERR_OK;
        }
        mixingCyclesLeft = cycle;
        mixingStartPos = Math.max(0, Math.min(startPos, mixingDuration));
        play(Constants.AUDIO_MIXING_REASON_STARTED_BY_USER);
        return ERR_OK;
    }

    private void play(int reason) {
        mixingState = Constants.AUDIO_MIXING_STATE_PLAYING;
        mixingStartedAt = SystemClock.uptimeMillis();
        main.postDelayed(mixingLoopEnd, mixingDuration - mixingStartPos);
        post(h -> h.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PLAYING, reason));
    }

    private void onMixingLoopEnd() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PLAYING) return;
        if (mixingCyclesLeft > 0) mixingCyclesLeft--;
        mixingStartPos = 0;
        if (mixingCyclesLeft != 0) {
            play(Constants.AUDIO_MIXING_REASON_START_NEW_LOOP);
        } else {
            mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
            mixingStartPos = mixingDuration;
            post(h -> h.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED));
        }
    }

    public int stopAudioMixing() {
        main.removeCallbacks(mixingLoopEnd);
        if (mixingState == Constants.AUDIO_MIXING_STATE_PLAYING || mixingState == Constants.AUDIO_MIXING_STATE_PAUSED) {
            mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
            post(h -> h.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER));
        }
        mixingFile = null;
        return ERR_OK;
    }

    public int pauseAudioMixing() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PLAYING) return ERR_REFUSED;
        mixingStartPos = getAudioMixingCurrentPosition();
        main.removeCallbacks(mixingLoopEnd);
        mixingState = Constants.AUDIO_MIXING_STATE_PAUSED;
        post(h -> h.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PAUSED, Constants.AUDIO_MIXING_REASON_PAUSED_BY_USER));
        return ERR_OK;
    }

    public int resumeAudioMixing() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PAUSED) return ERR_REFUSED;
        play(Constants.AUDIO_MIXING_REASON_RESUMED_BY_USER);
        return ERR_OK;
    }

    public int getAudioMixingDuration() {
        return mixingFile == null ? ERR_FAILED : mixingDuration;
    }

    public int getAudioMixingCurrentPosition() {
        if (mixingFile == null) return ERR_FAILED;
        if (mixingState != Constants.AUDIO_MIXING_STATE_PLAYING) return mixingStartPos;
        return (int) Math.min(mixingDuration, mixingStartPos + SystemClock.uptimeMillis() - mixingStartedAt);
    }

    public int setAudioMixingPosition(int pos) {
        if (mixingFile == null) return ERR_FAILED;
        mixingStartPos = Math.max(0, Math.min(pos, mixingDuration));
        if (mixingState == Constants.AUDIO_MIXING_STATE_PLAYING) {
            main.removeCallbacks(mixingLoopEnd);
            mixingStartedAt = SystemClock.uptimeMillis();
            main.postDelayed(mixingLoopEnd, mixingDuration - mixingStartPos);
        }
        return ERR_OK;
    }

    public int adjustAudioMixingVolume(int volume) {
        adjustAudioMixingPublishVolume(volume);
        return adjustAudioMixingPlayoutVolume(volume);
    }

    public int adjustAudioMixingPublishVolume(int volume) {
        if (volume < 0 || volume > 100) return ERR_INVALID_ARGUMENT;
        mixingPublishVolume = volume;
        return ERR_OK;
    }

    /**
     * Private here, though the SDK exposes it publicly; only adjustAudioMixingVolume reaches it.
     */
    private int adjustAudioMixingPlayoutVolume(int volume) {
        if (volume < 0 || volume > 100) return ERR_INVALID_ARGUMENT;
        mixingPlayoutVolume = volume;
        return ERR_OK;
    }

    public int getAudioMixingPlayoutVolume() {
        return mixingPlayoutVolume;
    }

    public int setAudioMixingDualMonoMode(int mode) {
        dualMonoMode = mode;
        return ERR_OK;
    }

    // ---- data streams and relay ----

    public int createDataStream(DataStreamConfig config) {
        if (channel == null) return ERR_NOT_READY;
        int id = nextStreamId++;
        streams.add(id);
        return id;
    }

    /** Accepted when the stream is open; with no other users here, nobody receives it. */
    public int sendStreamMessage(int streamId, byte[] message) {
        if (channel == null || !streams.contains(streamId)) return ERR_REFUSED;
        return message == null || message.length > 1024 ? ERR_INVALID_ARGUMENT : ERR_OK;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        if (channel == null || config == null || config.getDestChannelMediaInfos().isEmpty()) return ERR_INVALID_ARGUMENT;
        // The relay reports connecting and then running without contacting any destination
        // channel, so it never fails as the SDK's relay can.
        relaying = true;
        post(h -> h.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_CONNECTING, 0));
        post(h -> {
            if (relaying) h.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_RUNNING, 0);
        });
        return ERR_OK;
    }

    public int stopChannelMediaRelay() {
        if (!relaying) return ERR_FAILED;
        relaying = false;
        post(h -> h.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_IDLE, 0));
        return ERR_OK;
    }

    // ---- video (audio rooms: settings are kept) ----

    public int enableVideo() {
        // These video calls do nothing and ignore their arguments, where the SDK would apply them.
        return ERR_OK;
    }

    public int enableLocalVideo(boolean enabled) {
        return ERR_OK;
    }

    public int muteLocalVideoStream(boolean muted) {
        return ERR_OK;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return config == null ? ERR_INVALID_ARGUMENT : ERR_OK;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return ERR_OK;
    }
}
