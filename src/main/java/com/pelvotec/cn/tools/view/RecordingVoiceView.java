/*
 * Records up to 60 seconds of voice behind one button, which moves through three states: idle,
 * recording and recorded. A reused 60-second CountDownTimer updates the text, the progress ring
 * and the listeners each second. Its onFinish ends a natural timeout and also acts as the stop
 * path for taps and release. Takes of three seconds or less are discarded. Longer takes are saved,
 * after which the same button plays or stops them through the shared VoicePlayer, and the step
 * button hands the path and duration to the RecordingListener.
 */
package com.pelvotec.cn.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrivex.common_data.base2.PermissionListener;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.i.AuthRecordHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.circle.CircleProgressViewT;
import com.pelvotec.cn.R;

import java.io.File;

import permissions.dispatcher.PermissionUtils;

public class RecordingVoiceView extends BaseView {
    /**
     * Seconds left in the 60-second window; the progress ring is derived from it as (60 -
     * remainingSeconds) / maxSeconds.
     */
    private int remainingSeconds = 60;

    /**
     * Counts playback seconds for the TimingListener; only initOutsideTimer creates it, so without
     * outside timing it stays null and playback runs untimed.
     */
    CountDownTimer outsideTimer;
    /**
     * Incremented once per tick; it feeds the too-short check and the duration later passed to
     * onRecordFinished.
     */
    private int elapsedSeconds = 0;
    private int outsideElapsedSeconds = 0;

    private int state = 0;//0, 1, 2 == 未录制， 录制中 ，录制完成
    private int maxSeconds = 60;
    /**
     * Set only once onStepClick has confirmed the file exists; while it is false, resetRecording
     * deletes the recorder's file.
     */
    private boolean fileReady = false;
    private boolean playing = false;
    /**
     * When true, the countdown's onFinish returns at once, so a timeout or a stop tap leaves the
     * state, UI and recorder untouched.
     */
    public boolean timeoutBlocked = false;
    /**
     * Set by onFinish so that stopAndSaveRecording and release do not invoke onFinish a second
     * time.
     */
    private boolean finished = false;
    /**
     * Marks that onFinish was triggered by a tap rather than a timeout, so the "too short" toast
     * appears only for taps.
     */
    private boolean stopRequested;
    private boolean outsideTiming;
    private int initialImageRes = R.mipmap.recording_voice_initial; // 默认图标
    ImageView voiceStateImg;
    CircleProgressViewT progressView;
    TextView timeText;
    ImageView retakeImg;
    ConstraintLayout retakeLayout;
    ImageView stepImg;
    ConstraintLayout stepLayout;
    /**
     * One instance serves every take: startRecording restarts it, and stops call onFinish
     * directly, then cancel.
     */
    CountDownTimer countdownTimer = new CountDownTimer(60000, 1000) {
            @Override
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                // The listener hears "active" on every tick, not just once at the start.
                notifyRecordingState(true);

                elapsedSeconds++;  // 已录制的秒数递增
                remainingSeconds--;  // 剩余的秒数递减
                // With outside timing the host shows the seconds, so the text stays generic and
                // the count goes to the TimingListener; past 50 seconds the ring turns red.
                if (outsideTiming) {

                    timeText.setText("录音中");
                    if (timingListener != null) {
                        timingListener.onTiming(elapsedSeconds);
                    }
                    if (elapsedSeconds > 50) {
                        progressView.setProgColor(R.color.main_color_red);
                    } else {
                        progressView.setProgColor(R.color.purple);
                    }
                } else {

                    timeText.setText(String.format("录音中%d″", elapsedSeconds));
                }
                // Example: after 15 ticks remainingSeconds is 45, so (60 - 45) / 60 * 100 gives 25
                // percent.
                progressView.setProgress((int) (((float)(60 - remainingSeconds) /maxSeconds)*100));
            }

            @Override
            public void onFinish() {
               if(timeoutBlocked){
                   return;
               }
                // Set before the branches so that stopAndSaveRecording below skips its own
                // onFinish call instead of re-entering this method.
                finished = true;
                notifyRecordingState(false);
                // Three seconds or less counts as too short: the view returns to idle, and
                // resetRecording stops the recorder and deletes its file, since fileReady is still
                // false.
                if (elapsedSeconds <= 3) {
                    progressView.setVisibility(View.INVISIBLE);
                    remainingSeconds = 60;
                    elapsedSeconds = 0;
                    state = 0;
                    voiceStateImg.setBackgroundResource(initialImageRes);
                    timeText.setText(String.format("点击开始录音%d″", remainingSeconds));
                    if (outsideTiming) {
                        timeText.setText("点击开始录音");
                    }
                    RecordingVoiceView.this.resetRecording();

                    if (stopRequested) {
                        RecordingVoiceView.this.showLongToast("录音时间太短");
                    }
                    stopRequested = false;
                } else {
                    // Long enough: state becomes 2 and recordPath is read from the recorder, then
                    // the button becomes a play control and the retake and step buttons appear.
                    stopAndSaveRecording();
                    voiceStateImg.setBackgroundResource(R.mipmap.recording_voice_start);
                    timeText.setText("试听");
                    progressView.setVisibility(View.INVISIBLE);
                    stepLayout.setVisibility(View.VISIBLE);
                    retakeLayout.setVisibility(View.VISIBLE);
                }
            }
        };
    private AuthRecordHelper recorder;
    private VoicePlayer player;
    private String recordPath;
    private RecordingListener listener;
    private TimingListener timingListener;
    /**
     * Views are bound before the click listeners are attached; recordPath starts empty, which
     * playback and the step button treat as no file.
     */
    public RecordingVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews();
        bindClickListeners();

        recorder = new AuthRecordHelper(getContext());
        player = VoicePlayer.getInstance();
        recordPath = "";
    }

    /**
     * Resets counters and flags, then starts the timer before the recorder; reached only after
     * record permission is confirmed.
     */
    private void startRecording() {
        progressView.setVisibility(View.VISIBLE);
        elapsedSeconds = 0;
        remainingSeconds = 60;
        voiceStateImg.setBackgroundResource(initialImageRes);
        state = 1;
        finished = false;
        fileReady = false;
        countdownTimer.start();
        recorder.startRecording();
    }

    private void bindClickListeners() {
        findViewById(R.id.voice_state_img).setOnClickListener(this::onVoiceStateClick);
        findViewById(R.id.retake_img).setOnClickListener(this::onRetakeClick);
        findViewById(R.id.voice_step_img).setOnClickListener(this::onStepClick);
    }


    private void bindViews() {
        voiceStateImg = findViewById(R.id.voice_state_img);
        progressView = findViewById(R.id.progress_view);
        timeText = findViewById(R.id.voice_time);
        retakeImg = findViewById(R.id.retake_img);
        retakeLayout = findViewById(R.id.retake_cl);
        stepImg = findViewById(R.id.voice_step_img);
        stepLayout = findViewById(R.id.voice_step_cl);
    }



    private void notifyRecordingState(boolean active) {
        if (listener != null) {
            listener.onRecordingStateChanged(active);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_recording_voice;
    }


    /**
     * Completion callback from the player, also called directly with null by onStepClick; resets
     * the playback flag and icon and stops the outside timer.
     */
    private void onPlaybackComplete(MediaPlayer mp) {
        notifyRecordingState(false);
        playing = false;
        voiceStateImg.setBackgroundResource(R.mipmap.recording_voice_start);
        stopOutsideTimer();
    }


    /**
     * Idle asks for permission and records, recording stops through the timer's onFinish, and
     * recorded toggles playback.
     */
    private void onVoiceStateClick(View v) {

        if (state == 0) {
            this.checkPermissionAndRecord();
        } else if (state == 1) {
            if (countdownTimer != null) {
                stopRequested = true;
                // onFinish is invoked directly so the stop logic runs now rather than at the
                // 60-second mark; cancel then stops further ticks.
                countdownTimer.onFinish();
                countdownTimer.cancel();
            }
        } else if (state == 2) {
            if (playing) {
                notifyRecordingState(false);
                playing = false;
                player.stopAndRelease();
                voiceStateImg.setBackgroundResource(R.mipmap.recording_voice_start);
                stopOutsideTimer();
            } else {
                notifyRecordingState(true);
                playing = true;
                voiceStateImg.setBackgroundResource(R.mipmap.recording_voice_starting);
                // An empty path ends the click here without starting the player.
                if (TextUtils.isEmpty(recordPath)) {
                    return;
                }
                player.initMedia(recordPath);
                player.playFile();
                // The completion listener is attached after playFile, on the player held by the
                // shared VoicePlayer.
                player.getPlayer().setOnCompletionListener(this::onPlaybackComplete);
                if (outsideTimer != null) {

                    outsideTimer.start();
                }
            }

        }
    }


    /**
     * Releases the player, discards the unconfirmed file through resetRecording and restores the
     * idle UI and counters, matching the too-short branch of onFinish.
     */
    private void onRetakeClick(View view) {
        this.stopPlayback();     // 释放音频资源
        this.resetRecording();   // 重置录音
        retakeLayout.setVisibility(View.INVISIBLE);
        stepLayout.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        remainingSeconds = 60;
        elapsedSeconds = 0;
        state = 0;
        voiceStateImg.setBackgroundResource(initialImageRes);
        timeText.setText(String.format("点击开始录音%d″", remainingSeconds));
        if (outsideTiming) {
            timeText.setText("点击开始录音");
        }
        notifyRecordingState(false);
    }


    /**
     * Stops playback, checks that recordPath names an existing regular file, marks it as kept and
     * reports it with a duration of elapsedSeconds + 1, capped at 60.
     */
    private void onStepClick(View v) {
        if (playing) {
            onPlaybackComplete(null);
        }
        stopPlayback();

        if (isEmptyText(recordPath)) {
            showLongToast("获取音频文件失败");
        } else {
            File file = new File(recordPath);
            boolean error = false;
            if (file.exists()) {
                if (file.isFile()) {
                    fileReady = true;
                    if (listener != null) {
                        // Example: 59 elapsed seconds gives 60 and is reported as 60; 12 elapsed
                        // seconds is reported as 13.
                        if (elapsedSeconds + 1 >= 60) {
                            listener.onRecordFinished(recordPath, 60);
                        }else{
                            listener.onRecordFinished(recordPath, elapsedSeconds + 1);
                        }
                    }
                } else {
                    error = true;
                }
            } else {
                error = true;
            }
            if (error) {
                showLongToast("获取音频文件失败");
                fileReady = false;
            }
        }
    }

    /**
     * If permission is missing and the context is not a BaseActivity, the tap does nothing; a
     * denied request likewise leaves the view idle.
     */
    private void checkPermissionAndRecord() {
        if (PermissionUtils.hasSelfPermissions(getContext(), "android.permission.RECORD_AUDIO")) {
            startRecording();
        } else if(getContext() instanceof BaseActivity){

            ((BaseActivity)getContext()).requestRecordAudio(new PermissionListener() {
                @Override
                public void onPermissionResult(boolean granted) {
                    if(granted) {
                        startRecording();
                    }   // 开始录制
                }
            });
        }
    }

    /**
     * Calls onFinish directly so the TimingListener receives its final value and the playback
     * count resets, then cancels the pending ticks.
     */
    private void stopOutsideTimer() {
        if (outsideTiming && outsideTimer != null) {
            outsideTimer.onFinish();
            outsideTimer.cancel();
        }
    }

    /**
     * Moves to state 2 before stopping; when reached from onFinish, finished is already true, so
     * onFinish is not called again.
     */
    private void stopAndSaveRecording() {
        state = 2;
        if (countdownTimer != null && !finished) {
            countdownTimer.onFinish();
            countdownTimer.cancel();
        }
        recorder.stopRecording();
        // The path is read only after stopRecording returns.
        recordPath = recorder.getPath();
    }


    /**
     * Public so hosts can discard an unconfirmed take; any exception is logged rather than thrown.
     */
    public void resetRecording() {
        try {
            recorder.stopRecording();
            // A file confirmed through onStepClick (fileReady true) is kept; otherwise it is
            // deleted.
            if (!fileReady && recorder != null) {
                String path = recorder.getPath();
                if (!isEmptyText(path)) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
            }
            this.stopOutsideTimer();
            // Resets the host's displayed seconds to zero.
            if (outsideTiming && timingListener != null) {

                timingListener.onTiming(0);
            }
        } catch (Exception e) {
            LogUtils.error("BaseView", "dismiss: ", e);
        }
    }







    /**
     * Must be called after setOutsideTiming(true), or no playback timer exists; each call replaces
     * the previous timer.
     */
    public void initOutsideTimer() {
        if (outsideTiming) {
            outsideTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    outsideElapsedSeconds++;

                    if (timingListener != null) {
                        timingListener.onTiming(outsideElapsedSeconds);
                    }

                }

                @Override
                public void onFinish() {
                    if (timingListener != null) {

                        // The recorded length, not the playback count, is reported at the end, so
                        // the host display returns to the take's duration.
                        timingListener.onTiming(elapsedSeconds);

                    }

                    outsideElapsedSeconds = 0;
                }
            };
        }
    }


    public boolean isPlaying() {
        return playing;
    }

    /**
     * Exposes the recording countdown itself; starting or cancelling it from outside bypasses the
     * state handling in this view.
     */
    public CountDownTimer getTimer() {
        return countdownTimer;
    }


    /**
     * Releases the shared player and clears the flag, without touching the icon or the listeners.
     */
    public void stopPlayback() {
        playing = false;
        player.stopAndRelease();
    }

    /**
     * For teardown: forces the stop path if a take is in progress, stops the playback timer and
     * stops the recorder.
     */
    public void release() {
        if (countdownTimer != null && !finished) {
            countdownTimer.onFinish();
            countdownTimer.cancel();
        }
        this.stopOutsideTimer();
        if (recorder != null) {
            recorder.stopRecording();
        }
    }

    public void setListener(RecordingListener listener) {
        this.listener = listener;
    }

    public void setOutsideTiming(boolean enabled) {
        outsideTiming = enabled;
    }

    public void setTimingListener(TimingListener timingListener) {
        this.timingListener = timingListener;
    }

    /**
     * The same resource becomes the idle icon whenever the view resets.
     */
    public void setVoiceInitSrc(int src) {
        initialImageRes = src;
        voiceStateImg.setBackgroundResource(src);
    }

    /**
     * Receives the second count to display while outside timing is on.
     */
    public  interface TimingListener {
        void onTiming(int second);
    }
    /**
     * onRecordingStateChanged reports true while recording or playing and false when either stops;
     * onRecordFinished delivers the confirmed path and its duration in seconds.
     */
    public  interface RecordingListener {

        void onRecordingStateChanged(boolean isRecord);
        void onRecordFinished(String path, int duration);
    }
}
