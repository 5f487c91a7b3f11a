/*
 * Shows a voice clip's length in seconds and, when tapped, plays it through the shared VoicePlayer
 * while a CountDownTimer lowers the label once per second. PlaybackTracker records which view is
 * current. Starting playback first stops the tracker's playback when another view is current, and
 * stopPlay clears the current view. Playback ends in stopPlay after a second tap, on player
 * completion or when the timer finishes. When the view is bound to a RecyclerView and its item
 * scrolls out of view, PlaybackTracker.instance.stop() is called. setAudio or
 * setAudioByDurationText supplies the URL and duration before any tap.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysavia.common_lib.R;
import com.bumptech.glide.Glide;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.utils.PlaybackTracker;

/**
 * 带录音播放功能的倒计时组件
 * 支持点击播放/停止音频，并显示倒计时
 */
public class CountdownView extends FrameLayout {
    // 音频配置
    private String audioUrl;
    /**
     * Clip length in whole seconds. Zero means no countdown timer is created.
     */
    private int duration;

    // 核心组件
    private View rootView;
    private TextView timeText;
    private ImageView backgroundView;
    private RecyclerView recyclerView;

    // 播放相关
    private VoicePlayer audioPlayer;
    /**
     * Created on the first play and set to null in stopPlay, so each playback builds a new timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * The item's adapter position in the bound list. -1 means unbound and turns off the scroll
     * check.
     */
    private int position = -1;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because this view is passed as the root, the layout is attached to it and this view
        // itself is returned. rootView's visibility is therefore the whole widget's visibility.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_count_down, this);
        timeText = rootView.findViewById(R.id.tv_countdown);
        backgroundView = rootView.findViewById(R.id.iv_bg);
        bindClick();
    }

    /**
     * 绑定列表及item位置
     * 播放时若该位置滚出屏幕，则关闭音频播放
     *
     * @param recyclerView 列表控件
     * @param position     item的位置
     */
    public void bindRecyclerView(RecyclerView recyclerView, int position) {
        // Only stores the binding. The scroll listener is installed by startPlay and removed by
        // stopPlay.
        this.recyclerView = recyclerView;
        this.position = position;
    }

    /**
     * 重新设置滚动监听
     */
    private void resetScrollListener() {
        if (recyclerView == null || position == -1) return;

        // Removes every scroll listener on the list, including ones added by other code, before
        // adding this one.
        recyclerView.clearOnScrollListeners();

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager also passes this check because it extends LinearLayoutManager. Other
        // layout managers get no listener, so scrolling never stops playback.
        if (layoutManager instanceof LinearLayoutManager) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // 获取第一个可见和最后一个可见的item position
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                    // 当前item不在可见范围内时，停止音频播放
                    if (CountdownView.this.position < firstVisibleItemPosition || CountdownView.this.position > lastVisibleItemPosition) {
                        PlaybackTracker.instance.stop();
                    }
                }
            });
        }

    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // The timer is built once per playback. With duration 0 none is built and the label does
        // not count down.
        if (countDownTimer == null && duration != 0) {
            countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 50 ms rounds up ticks that arrive a little early: 9,980 ms gives
                    // (9,980 + 50) / 1000 = 10 seconds, not 9.
                    long remainingSeconds = (millisUntilFinished + 50) / 1000;
                    timeText.setText(String.format("%s\"", remainingSeconds));
                }

                @Override
                public void onFinish() {
                    stopPlay();
                }
            };
        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * 切换播放/停止状态
     * @param v 视图
     */
    private void togglePlay(View v) {
        // The shared player is fetched on first tap and cached for later taps.
        if (audioPlayer == null) {
            audioPlayer = VoicePlayer.getInstance();
        }
        if (audioUrl != null && !audioUrl.isEmpty()) {
            // A tap stops playback only if the shared player is playing and the tracker names this
            // view. Otherwise the tap starts this clip.
            if (audioPlayer.isPlaying() && PlaybackTracker.instance.getCurrent() == this) {
                stopPlay();
            } else {
                startPlay();
            }
        } else {
            // A null or empty URL only shows a toast, and nothing plays.
            Toast.makeText(getContext(), "音频文件错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 播放完成回调
     * @param mediaPlayer MediaPlayer实例
     */
    private void onPlayCompleted(MediaPlayer mediaPlayer) {
        stopPlay();
    }

    /**
     * 绑定点击事件
     */
    private void bindClick() {
        setOnClickListener(v -> togglePlay(v));
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        // 在开始播放前，先停止上一个播放
        if (PlaybackTracker.instance.getCurrent() != this) {
            PlaybackTracker.instance.stop();
        }
        // Loads the URL and then starts it. The completion listener is attached to the underlying
        // MediaPlayer afterwards and routes to stopPlay.
        audioPlayer.initMedia(audioUrl);
        audioPlayer.playFile();
        audioPlayer.getPlayer().setOnCompletionListener(this::onPlayCompleted);
        // 设置播放动画
        if (backgroundView != null) {
            // Swaps the icon for the playing animation, and stopPlay restores the static icon.
            Glide.with(getContext())
                    .load(R.mipmap.ic_practice_hall_voice_playing)
                    .into(backgroundView);
        }

        // The view is registered as current before the countdown starts, so a tap during playback
        // finds it and stops.
        PlaybackTracker.instance.setCurrent(this);
        startCountdown();
        resetScrollListener();
    }

    /**
     * 设置音频地址
     * @param audioUrl 音频文件地址
     * @param duration 音频文件时长
     */
    public void setAudio(String audioUrl, int duration) {
        this.audioUrl = audioUrl;
        this.duration = duration;
        if (timeText != null) {
            // Preloads the playing animation into Glide's cache so it appears quickly on first
            // play. A duration of 15 shows as 15".
            Glide.with(getContext()).load(R.mipmap.ic_practice_hall_voice_playing).preload();
            rootView.setVisibility(VISIBLE);
            timeText.setText(String.format("%s\"", duration));
        } else {
            rootView.setVisibility(GONE);
        }
    }

    /**
     * 设置音频地址，支持传入时长文本
     * @param audioUrl 音频地址
     * @param durationText 时长文本
     */
    public void setAudioByDurationText(String audioUrl, String durationText) {
        this.audioUrl = audioUrl;
        try {
            // Text such as "15s" fails to parse and gives duration 0. No countdown then runs, but
            // the label still shows the raw text.
            this.duration = Integer.parseInt(durationText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.duration = 0;
        }
        // Unlike setAudio, this method also hides the whole widget when the URL is null or empty.
        if (timeText != null && audioUrl != null && !audioUrl.isEmpty()) {
            // 显示倒计时布局
            rootView.setVisibility(VISIBLE);
            // 设置时长
            timeText.setText(String.format("%s\"", durationText));
            Glide.with(getContext()).load(R.mipmap.ic_practice_hall_voice_playing).preload();
        } else {
            // 无音频时隐藏
            rootView.setVisibility(GONE);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Every step is null-checked, so this is also safe to call before any playback.
        if (audioPlayer != null) {
            audioPlayer.stopAndRelease();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timeText != null) {
            rootView.setVisibility(VISIBLE);
            // Resets the label to the full duration, for example 15".
            timeText.setText(String.format("%s\"", duration));
        }
        if (backgroundView != null) backgroundView.setImageResource(R.mipmap.ic_practice_hall_voice);
        if (recyclerView != null) recyclerView.clearOnScrollListeners();
        // Clearing the tracker means the next tap on this view starts playback instead of stopping
        // it.
        PlaybackTracker.instance.setCurrent(null);
    }
}
