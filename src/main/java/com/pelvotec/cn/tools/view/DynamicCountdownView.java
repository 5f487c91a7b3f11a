/*
 * A compact voice-message player: tapping it toggles playback of the audio at voicePath through
 * the shared VoicePlayer, swaps the background icon, and runs a one-second countdown that rewrites
 * the label from the duration downward. VideoPlaybackManager records which view currently owns
 * playback, so starting here first stops any other owner, and stop() clears the owner. Callers set
 * the audio with setVoice or setVoiceWithDuration before a tap. Inside a list row,
 * bindRecyclerView supplies the list and row index so that scrolling the row out of view stops
 * playback. The toggle, the timer's finish, the audio completion listener and the scroll check all
 * end in stop(), which resets the player, timer, label, icon and scroll listener together.
 */
package com.pelvotec.cn.tools.view;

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

import com.bumptech.glide.Glide;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.view.media.MediaSelectView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.helper.VideoPlaybackManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DynamicCountdownView extends FrameLayout implements MediaSelectView.VoiceBarListener {
    private TextView countdownText;
    private ImageView bgImage;
    /**
     * Built lazily by startCountdown and set back to null by stop. Null therefore means no
     * countdown exists yet, and the next start builds a fresh one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Length in whole seconds. Both the countdown span and the idle label come from it, and 0
     * disables the countdown.
     */
    private int duration;
    private String voicePath;
    private VoicePlayer player;
    private RecyclerView recyclerView;
    /**
     * Adapter position of this view's row. -1 means unbound, and observeListScroll then does
     * nothing.
     */
    private int position = -1;
    private View rootView;

    // 列表滚动到当前条目不可见时停止播放
    private void observeListScroll() {
        if (recyclerView == null || position == -1) {
            return;
        }
        // clearOnScrollListeners removes every scroll listener on the list, including earlier ones
        // from this view, so repeated starts leave at most one watcher.
        recyclerView.clearOnScrollListeners();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The visible-range lookup needs LinearLayoutManager. With any other layout manager no
        // listener is added, and scrolling never stops playback.
        if (manager instanceof LinearLayoutManager) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisibleItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    // Example: with rows 3 to 7 visible, position 9 is out of range and the shared
                    // manager is told to stop. This runs on every scroll delta while the row is
                    // hidden.
                    if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                        VideoPlaybackManager.INSTANCE.stop();
                    }
                }

            });
        }
    }

    private void startCountdown() {
        // A duration of 0 leaves countDownTimer null, so nothing starts and the label keeps its
        // static text.
        if (countDownTimer == null && duration!=0) {
            // The span is duration × 1000 ms with a 1000 ms tick. The label shows
            // millisUntilFinished truncated to whole seconds, so 14999 ms shows 14″.
            countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countdownText.setText(String.format("%d″", millisUntilFinished / 1000));
                }
                @Override
                public void onFinish() {
                    // Reaching zero calls stop, which releases the player even if the audio has
                    // not reached its end.
                    stop();
                }
            };
        }
        if(countDownTimer!=null){
            countDownTimer.start();
        }

    }

    private void togglePlay(View view) {
        if (player == null) {
            player = VoicePlayer.getInstance();
        }
        // A null or empty path shows a toast and returns before any playback state changes.
        if (voicePath == null || voicePath.isEmpty()) {
            Toast.makeText(getContext(), "音频文件错误", Toast.LENGTH_SHORT).show();
            return;
        }
        VideoPlaybackManager manager = VideoPlaybackManager.INSTANCE;
        // A tap stops playback only when audio is playing and this view is the owner. Otherwise,
        // including when another view owns the player, the tap starts this view's audio.
        if (player.isPlaying() && manager.getCurrentOwner() == this) {
            stop();
        } else {
            startPlay();
        }
    }

    private Function0<Unit> onPlayComplete;
    /**
     * Completion handler for the media player. It runs the caller's callback first, then stop to
     * reset the view and clear ownership.
     */
    private void onPlayCompleted(MediaPlayer p) {
        if(onPlayComplete!=null){
            onPlayComplete.invoke();
        }
        stop();
    }

    private void initClickListener() {
        this.setOnClickListener(this::togglePlay);
    }

    private void startPlay() {
        VideoPlaybackManager manager = VideoPlaybackManager.INSTANCE;
        // The shared manager is asked to stop the previous owner before the single VoicePlayer is
        // reinitialised with this view's file.
        if (manager.getCurrentOwner() != this) {
            manager.stop();
        }
        player.initMedia(voicePath);
        player.playFile();
        // The listener is attached to the player returned by getPlayer after playFile, routing the
        // end of this file to onPlayCompleted.
        player.getPlayer().setOnCompletionListener(this::onPlayCompleted);
        if (bgImage != null) {
            Glide.with(getContext()).load(R.mipmap.play_voice_small).into(bgImage);
        }
        // Ownership is recorded before the countdown and scroll watcher start, so togglePlay and
        // isPlayingThis treat this view as the player from here on.
        manager.setCurrentOwner(this);
        startCountdown();
        observeListScroll();
    }

    public DynamicCountdownView(Context context) {
        this(context, null);
    }

    public DynamicCountdownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicCountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout and returns this view, so
        // rootView.setVisibility shows or hides the whole widget.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_awj_dynamic_count_down, this);
        countdownText = (TextView) rootView.findViewById(R.id.tv_countdown);
        bgImage = (ImageView) rootView.findViewById(com.bobmiyu.kjnet.R.id.iv_bg);

        initClickListener();
    }

    /**
     * Every step is null-guarded, so this can run when nothing has played. The label goes back to
     * the full duration, for example 12″, and the stopped icon is shown.
     */
    @Override
    public void stop() {
        if (player != null) {
            player.stopAndRelease();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countdownText != null) {
            rootView.setVisibility(View.VISIBLE);
            countdownText.setText(duration + "″");
        }
        if (bgImage != null) {
            bgImage.setImageResource(R.mipmap.play_voice_small_stop);
        }
        if (this.recyclerView != null) {
            this.recyclerView.clearOnScrollListeners();
        }
        VideoPlaybackManager.INSTANCE.setCurrentOwner(null);
    }

    @Override
    public void setVoice(String mp3Url, int duration) {
        this.voicePath = mp3Url;
        this.duration = duration;
        if (countdownText != null) {
            Glide.with(getContext()).load(R.mipmap.play_voice_small).preload();
            rootView.setVisibility(View.VISIBLE);
            countdownText.setText(duration + "″");
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    public void bindRecyclerView(RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        this.position = position;
    }

    /**
     * voiceTime is parsed as whole seconds. A non-numeric value is logged and becomes 0, which
     * disables the countdown while the label still shows the raw text. Unlike setVoice, a null or
     * empty path hides the whole view.
     */
    public void setVoiceWithDuration(String voicePath, String voiceTime) {
        this.voicePath = voicePath;
        try {
            this.duration = Integer.parseInt(voiceTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.duration = 0;
        }
        if (countdownText != null && voicePath != null && !voicePath.isEmpty()) {
            rootView.setVisibility(View.VISIBLE);
            countdownText.setText(voiceTime + "″");
            Glide.with(getContext()).load(R.mipmap.play_voice_small).preload();
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false while another view's audio is playing, because the manager must name this view
     * as the owner.
     */
    public boolean isPlayingThis() {
        return player != null && player.isPlaying() && VideoPlaybackManager.INSTANCE.getCurrentOwner() == this;
    }

    /**
     * Runs only when the audio reaches its natural end, before stop resets the view. It is not run
     * when playback ends by tap, countdown or scroll.
     */
    public void setOnPlayComplete(Function0<Unit> onPlayComplete) {
        this.onPlayComplete = onPlayComplete;
    }
}
