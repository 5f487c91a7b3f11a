/*
 * Records a voice clip while the user holds down an icon, showing a running chronometer and a
 * ripple animation, then offers playback and deletion once a long enough clip exists. Touch events
 * and a background timer both drive setRecordState, which starts or stops the recorder, toggles
 * views and, on an accepted stop, fills a LocalMedia with the recorded path and the upload type
 * path. The timer forces a stop after 60 one-second ticks, and a clip shorter than minSeconds is
 * rejected with a toast.
 */
package com.ixrivex.common_data.view.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.ixrivex.common_data.helper.ActivityStackHelper;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.i.AuthRecordHelper;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.anim.ObjectRippleView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 录制语音
 */
public class RecordSoundView extends BaseView {

    private ImageView clickIconView;
    private TextView summaryView;
    private ObjectRippleView rippleView;
    private ImageView playButton;
    private ImageView deleteButton;
    private TextView playPromptView;
    private Chronometer chronometer;

    private String summary;
    private ScheduledExecutorService timer;
    private int second;
    /**
     * Compared with the elapsed time rounded up to whole seconds, so a press of 2.1 s counts as 3
     * and passes.
     */
    private int minSeconds = 3;
    private LocalMedia localMedia;
    private AuthRecordHelper recorder;
    private VoicePlayer player;
    private String uploadTypePath;

    /**
     * Values for setRecordState; only idle, recording and stopped have a case in its switch.
     */
    private final int stateIdle = 0;
    private final int stateRecording = 1;
    private final int stateStopped = 2;
    private final int stateUnused = 3;

    private int currentState = stateIdle;

    public RecordSoundView(@NonNull Context context) {
        this(context, null);
    }

    public RecordSoundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Default summary, replaced when the record_summary attribute holds non-empty text.
        summary = "录制一段3-60s自我介绍语音";
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordSoundView);
        String customSummary = typedArray.getString(R.styleable.RecordSoundView_record_summary);
        typedArray.recycle();
        if (!TextUtils.isEmpty(customSummary)) {
            summary = customSummary;
        }
        // Views must be looked up first, since initRipple, bindListeners and the touch listener
        // all use them.
        findViews();
        initRipple();
        bindListeners();
        recorder = new AuthRecordHelper(getContext());
        player = VoicePlayer.getInstance();

        clickIconView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN can report the event consumed; up and cancel both lead to a
                // stop attempt.
                int action = event.getAction();
                boolean consumed = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            // 处于通话中
                            if (ActivityStackHelper.getInstance().hasRoomActivity()) {
                                showLongToast("您正在语音通话中，请先挂断");
                                return false;
                            }
                            setRecordState(stateRecording);
                            consumed = true;
                        } catch (Exception e) {
                            showLongToast("请关闭房间后重试");
                            recorder.clearRecordingFlag();
                            consumed = false;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        consumed = false;
                        setRecordState(stateStopped);
                        break;
                }

                return consumed;
            }
        });
        // Starts with play, delete and prompt views hidden and any loaded playback stopped.
        setRecordState(stateIdle);
    }

    private void initRipple() {
        summaryView.setText(summary);
        // Rate 1 makes the ripple's outer limit half the view's smaller side; set in the
        // constructor, it is in place before the first size change computes that limit.
        rippleView.setMaxRadiusRate(1);
        rippleView.setDuration(400);
        rippleView.setStyle(Paint.Style.FILL_AND_STROKE);
        rippleView.setColor(getResources().getColor(CommonConfig.getInstance().getRippleColorRes()));
    }

    private void bindListeners() {
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while already playing, so repeated taps don't restart the clip; the file
                // played is whatever the last accepted stop passed to initMedia.
                if (!player.isPlaying()) {
                    player.playFile();
                }
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setRecordState(stateIdle);
            }
        });
    }

    private void findViews() {
        clickIconView = (ImageView) findView(R.id.iv_click_icon);
        summaryView = (TextView) findView(R.id.iv_summary);
        rippleView = (ObjectRippleView) findView(R.id.voice_ripple_view);
        playButton = (ImageView) findView(R.id.iv_click_play);
        deleteButton = (ImageView) findView(R.id.iv_del);
        playPromptView = (TextView) findView(R.id.tv_play_prompt);
        chronometer = (Chronometer) findView(R.id.chronometer_voice_time);
    }

    /**
     * currentState is stored before any early return, so it holds the requested state even when a
     * stop is ignored or rejected.
     */
    private void setRecordState(int state) {
        this.currentState = state;
        switch (state) {
            case stateIdle:
                CommonUtils.setViewsVisible(false, playButton, deleteButton, playPromptView);
                player.stopAndRelease();
                // Blanking both paths makes hasMediaFile return false while keeping the same
                // LocalMedia object for the next accepted recording.
                if (localMedia != null) {
                    localMedia.setUploadTypePath("");
                    localMedia.setRealPath("");
                }
                break;
            case stateRecording:
                recorder.startRecording();
                // The timer only enforces the 60-second cap; clip length is measured from the
                // chronometer base set below.
                startTimer();
                clickIconView.setPressed(true);
                CommonUtils.setViewsVisible(true, chronometer);
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                rippleView.start();
                break;
            case stateStopped: {
                // Ignores stops that don't follow a running recording, such as the ACTION_UP that
                // arrives after the timer already forced a stop at 60 s.
                if (!recorder.isRecording()) {
                    return;
                }
                clickIconView.setPressed(false);
                stopTimer();
                recorder.stopRecording();
                rippleView.reset();
                chronometer.stop();
                CommonUtils.setViewsVisible(false, chronometer);
                // The base was set when recording started; e.g. 2,000 ms gives ceil(2.0) = 2,
                // below the minimum of 3, while 2,001 ms gives 3.
                float elapsedTime = SystemClock.elapsedRealtime() - chronometer.getBase();
                second = (int) Math.ceil(elapsedTime / 1000F);
                // A rejected clip returns before localMedia and the player are updated.
                if (second < minSeconds) {
                    ToastUtils2.show("录音时间太短");
                    return;
                }
                CommonUtils.setViewsVisible(true, playButton, deleteButton, playPromptView);
                playPromptView.setText(String.format("点击播放(%s″)", second));
                if (localMedia == null) {
                    localMedia = new LocalMedia();
                }
                // Copied at this moment, so setUploadTypePath must be called before the user
                // releases the icon for the value to reach this clip.
                localMedia.setUploadTypePath(uploadTypePath);
                localMedia.setRealPath(recorder.getPath());
                player.initMedia(recorder.getPath());
                break;
            }
        }
    }


    /**
     * True only when an accepted recording has set a non-empty real path and no later delete or
     * idle reset has blanked it.
     */
    public boolean hasMediaFile() {
        if (localMedia == null) {
            return false;
        }
        return !isEmptyText(localMedia.getRealPath());
    }

    public boolean isRecorderReady() {
        return recorder != null && recorder.isRecording();
    }

    /**
     * A shut-down executor takes no new tasks, so a fresh single-thread executor is built whenever
     * stopTimer or the 60th tick has shut down the previous one.
     */
    public void startTimer() {
        if (timer == null || timer.isShutdown()) {
            timer = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "record_sound");
                }
            });
        }

        // Each call schedules a new task with its own tickCount, first firing one second after the
        // call, so the 60th tick comes about 60 s into recording.
        timer.scheduleAtFixedRate(new Runnable() {
            int tickCount = 0;

            @Override
            public void run() {
                tickCount++;
                if (tickCount >= 60) {
                    // The tick runs on the "record_sound" thread, so the stop is posted to the
                    // view's UI thread, where views and recorder are driven.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setRecordState(stateStopped);
                        }
                    });
                    // Shutting down also cancels this repeating task, so the forced stop is posted
                    // only once.
                    if (timer != null && !timer.isShutdown()) {
                        timer.shutdownNow();
                    }
                }
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopTimer() {
        if (timer != null && !timer.isShutdown()) {
            timer.shutdownNow();
        }
    }

    @Override
    public void destroy() {
        player.stopAndRelease();
        super.destroy();
    }

    public String getFilePath() {
        if (recorder == null) {
            return "";
        } else {
            return recorder.getPath();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_record_sound;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public int getSecond() {
        return second;
    }

    public void setUploadTypePath(String uploadTypePath) {
        this.uploadTypePath = uploadTypePath;
    }
}
