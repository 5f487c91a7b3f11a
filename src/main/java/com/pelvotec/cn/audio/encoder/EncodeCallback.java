/*
 * Declares the events an audio encoder reports: start, progress in milliseconds, finished segments
 * with their duration, the saved file, stop and cancel.
 */
package com.pelvotec.cn.audio.encoder;

import java.io.File;

public interface EncodeCallback {
    void onFileSaved(File saveFile, AudioFormat mRecorderFormat);
    void onProgress(int msec);
    void onStart();
    void onSegmentReady(File segmentResultFile, long duration, AudioFormat recordFormat);
    void onStop();
    void onCancel();
}
