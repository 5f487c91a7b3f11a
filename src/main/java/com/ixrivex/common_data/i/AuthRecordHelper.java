package com.ixrivex.common_data.i;

import android.content.Context;
import android.media.MediaRecorder;

import com.ixrivex.common_data.utils.LogUtils;

import java.io.File;

/**
 * Records the microphone to an AAC file in the cache directory, one recording at a time.
 */
public class AuthRecordHelper {

    private static final String TAG = "AuthRecordHelper";

    private final Context context;
    private MediaRecorder recorder;
    private String path;
    private boolean recording;

    public AuthRecordHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts a new recording file; a recording already running is stopped first.
     */
    public void startRecording() {
        if (recorder != null) {
            stopRecording();
        }
        path = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            LogUtils.error(TAG, "startRecording: ", e);
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            LogUtils.error(TAG, "stopRecording: ", e);
        }
        recorder.release();
        recorder = null;
        recording = false;
    }

    /**
     * The file of the last recording started.
     */
    public String getPath() {
        return path;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Marks the recording as over without touching the recorder (after a cancelled start).
     */
    public void clearRecordingFlag() {
        recording = false;
    }
}
