/*
 * Shows and drives the room's mixed background music: title, play/pause toggle, seek bar with
 * times, play-mode button and a mixing-volume panel. Playback goes through RoomVoiceHelper and its
 * RtcEngine. Engine state arrives in mStateListener, which forwards it to handler as messages. The
 * handler owns a one-second ProgressTimer thread that moves the seek bar. It starts that thread on
 * message 710, stops it on 713 or MSG_STOP_TIMER, and on 713 with errCode 723 plays the next
 * track. restoreState wires listeners only when a voice bean already exists, and destroy stops the
 * timer and detaches the listener.
 */
package com.pelvotec.cn.activity.room.view.music;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.thread.DefaultThreadFactory;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.item_check.CommonCheckView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.music.cache.MusicCacheHelper;
import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.message.MusicRecord;
import com.pelvotec.cn.message.RoomInfo;

import io.agora.rtc.RtcEngine;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class MusicPlayView extends BaseView {
    public static final int MSG_STOP_TIMER = 2;
    public static final int MSG_PROGRESS = 1;
    public static int MODE_LIST = 1;
    public static int MODE_SINGLE = 2;
    public static int MODE_RANDOM = 3;
    // Plays the list once and stops after the last track.
    public static int MODE_ORDER = 4;
    public static int defaultMode;

    private final TextView titleView;
    private final CommonCheckView checkView;
    private final CommonCheckView speakerView;

    private final TextView nowTimeView;
    private final TextView allTimeView;
    private final SeekBar seekBar;
    /**
     * 播放模式
     */
    private int playMode = MODE_LIST;

    private RoomInfo.KSongFlowInfo.MixMusicBean currentBean;
    /**
     * Set only in restoreState, so it stays null when no voice bean existed at construction.
     */
    private SimpleDateFormat timeFormat;

    /**
     * Two worker threads; MixPanelClickListener runs ProgressWatchTask here, off the handler's
     * thread.
     */
    ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(2, new DefaultThreadFactory());

    /**
     * 拖动结束时设置的进度值
     */
    private int pendingSeek = -1;
    private final MusicCacheHelper cacheHelper;

    public MusicPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titleView = findView(R.id.music_title);
        checkView=findView(R.id.common_check_view);
        speakerView=findView(R.id.common_speaker_view);
        nowTimeView=findView(R.id.music_now_time);
        allTimeView=findView(R.id.music_all_time);
        seekBar=findView(R.id.seekBar);
        cacheHelper = new MusicCacheHelper(getContext(), 1);
        // Runs after all views are found because it touches checkView and the seek bar; field
        // initializers such as handler have already run before this constructor body.
        restoreState();
    }
    /**
     * 恢复状态
     */
    private void restoreState() {
        // Without a saved voice bean nothing is restored and no listeners are attached, so the
        // buttons and seek bar do nothing.
        if (!RoomVoiceHelper.getInstance().hasVoiceBean()) {
            return;
        }
        //初始化时间格式
        timeFormat=(SimpleDateFormat) SimpleDateFormat.getInstance();
        timeFormat.applyPattern("mm:ss");
        // With UTC as the zone a millisecond count prints as elapsed time, e.g. 83000 gives 01:23;
        // hours are not shown, so 3661000 also gives 01:01.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        currentBean = RoomVoiceHelper.getInstance().getVoiceBean().getMixMusicBean();
        // 按钮状态
        checkView.setChecked(currentBean.isPlayState());
        if (currentBean.isPlayState()) {
            // Passing false only saves state, shows the title and reads the engine's progress; it
            // does not restart a track that is already mixing.
            playMusic(false, currentBean.getMixMusicId(), currentBean.getMixMusicName(), currentBean.getMixMusicStar(), currentBean.getMixMusicUrl(), "");
            // 启动进度计时
            handler.sendEmptyMessage(710);
        } else if (currentBean.isPauseState()) {
            showTitle(currentBean.getMixMusicName(), currentBean.getMixMusicStar());

            // 重新初始化进度
            initPlayProgress();
            // A paused track also gets the timer, so the seek bar keeps following the engine
            // position.
            handler.sendEmptyMessage(710);
        }
        initListeners();
    }


    /**
     * 初始化事件
     */
    private void initListeners() {
        // 状态监听器
        RoomVoiceHelper.getInstance().setMusicStateListener(mStateListener);
        // 拖动事件
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress shares the engine's millisecond scale, so it is formatted directly; this
            // also runs when the timer sets progress, not only while dragging.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 结束拖动之前
                nowTimeView.setText(timeFormat.format(progress));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始拖动
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // 结束拖动
                int progress = seekBar.getProgress();
                // Kept so later timer ticks can tell whether the engine has reached the new spot;
                // see the MSG_PROGRESS case.
                pendingSeek = progress;
                // seek to
                RtcEngine rtcEngine = RoomVoiceHelper.getRtcEngine();
                if (rtcEngine != null) {
                    rtcEngine.setAudioMixingPosition(progress);
                }
            }
        });
        // 播放按钮的事件
        checkView.setSelectorListener((view, isChecked) -> {
            LogUtils.debug("BaseView","state() called with: view = [" + view + "], isChecked = [" + isChecked + "]");
            // Checking resumes a paused track or restarts a stopped one from its saved url with an
            // empty md5; checking while already playing does nothing, and unchecking always
            // pauses.
            if(isChecked){
                if (currentBean.isPauseState()) {
                    RoomVoiceHelper.getInstance().resumeAudioMixing();
                }else if (currentBean.isStopState()) {
                    playMusic(true, currentBean.getMixMusicId(), currentBean.getMixMusicName(), currentBean.getMixMusicStar(), currentBean.getMixMusicUrl(), "");
                }
            }else{
                RoomVoiceHelper.getInstance().pauseAudioMixing();
            }
        });
        // 调音台按钮
        speakerView.setOnClickListener(new MixPanelClickListener(this));
        // 播放模式
        CommonCheckView playModeView=findViewById(R.id.bt_play_mode);
        playModeView.setOnClickListener(v->{
            togglePlayMode(playModeView, v);
        });
    }

    private void showTitle(String name, String star) {
        // Visibility is set here, so a player hidden by playNextMusic shows again on the next
        // track.
        setVisibility(VISIBLE);
        // 格式化界面显示
        String content = formatString("%s-%s", name, star);
        titleView.setText(content);
    }

    /**
     * 初始化播放进度
     */
    private void initPlayProgress() {
        try {

            // The engine is not null-checked; if it is missing the call throws inside the try and
            // is only logged, and the old values stay on screen.
            int duration = RoomVoiceHelper.getRtcEngine().getAudioMixingDuration();
            // A negative duration leaves the times and seek bar unchanged.
            if(duration<0)
            {
                return;
            }
            String time = timeFormat.format(duration);
            allTimeView.setText(time);
            //设置时间
            seekBar.setMax(duration);
            // duration is reused to hold the current position.
            duration = RoomVoiceHelper.getRtcEngine().getAudioMixingCurrentPosition();
            seekBar.setProgress(duration);
            time = timeFormat.format(duration);
            nowTimeView.setText(time);
        } catch (Exception e) {
            LogUtils.error("BaseView","initPlayProgress: ", e);
        }
    }

    /**
     * 切换播放模式
     */
    private void togglePlayMode(CommonCheckView stateView, View view) {
        // Any mode other than MODE_LIST, including MODE_RANDOM or MODE_ORDER, becomes MODE_LIST;
        // MODE_LIST becomes MODE_SINGLE.
        if (playMode == MODE_LIST) {
            playMode=MODE_SINGLE;
        } else {
            playMode=MODE_LIST;
        }
        if(playMode==MODE_LIST){
            stateView.setImageBackground(R.mipmap.ic_play_mode_list_circle);
        }else{
            stateView.setImageBackground(R.mipmap.ic_play_mode_single_circle);
        }
    }

    private void replayCurrentMusic() {
        // The md5 comes from the cached local file, so the cache lookup in playMusic can match it.
        playMusic(true, currentBean.getMixMusicId(), currentBean.getMixMusicName(), currentBean.getMixMusicStar(), currentBean.getMixMusicUrl(), CommonUtils.getFileMd5(currentBean.getMixMusicLocalPath()));
    }

    /**
     * 下一首
     */
    private void playNextMusic() {
        // Asks RoomVoiceHelper for the next record under the current playMode; null means no track
        // follows.
        MusicRecord musicRecord = RoomVoiceHelper.getInstance().switchMixMusic(false,playMode);
        if (musicRecord != null) {
            playMusic(true, musicRecord.getMusicId(), musicRecord.getMusicName(), musicRecord.getMusicStar(), musicRecord.getMusicUrl(), musicRecord.getFileMd5());
        } else {
            //设置界面
            resetProgress();
            // The whole player is hidden when no track follows.
            setVisibility(GONE);
        }
    }

    /**
     * 重置进度
     */
    private void resetProgress() {
        seekBar.setProgress(0);
        nowTimeView.setText("00:00");
    }


    /**
     * 启动音乐播放
     *
     * @param bean 保存当前音乐信息
     */
    private void startMixing(String id, String name, String star, String url, RoomInfo.KSongFlowInfo bean) {
        // Saves the url actually mixed; on a cache hit that is the local file path, replacing the
        // remote url that playMusic stored earlier.
        bean.setMixMusicBean(id, name, star, url);
        // 播放音乐<混合了下行的音乐>
        RoomVoiceHelper.getInstance().startAudioMixingById(id, url, false, false, 1);
        // 重新初始化进度
        initPlayProgress();
        checkView.setChecked(true);
    }

    // 播放音乐
    public void playMusic(boolean isPlay, String id, String name, String star, String url, String md5) {
        RoomInfo.KSongFlowInfo bean = RoomVoiceHelper.getInstance().getVoiceBean();
        // Without a voice bean nothing is saved or played.
        if (bean == null) {
            return;
        }
        if (isPlay) {
            // An empty url blocks only playback; with isPlay false the method still saves state
            // and refreshes progress.
            if (TextUtils.isEmpty(url)) {
                return;
            }
        }
        // 1.保存当前的状态
        bean.setMixMusicBean(id, name, star, url);
        // 2.将音乐显示在界面上
        showTitle(name, star);
        // 3.判断是否播放
        if (isPlay) {
            if (AppConstants.localCacheEnabled) {
                // 默认只找md5相同的
                MusicRecord cache = cacheHelper.findMusicRecord(url, md5);
                if (cache == null) {
                    cacheHelper.addMusicTask(id, name, star, url);
                    // 添加监听器, 下载好了之后，开启人声混音
                    cacheHelper.setFinishListener((cid, cname, cstar, curl) -> {
                        resetProgress();
                        startMixing(cid, cname, cstar, curl, bean);
                    });
                } else {
                    startMixing(id, name, star, cache.getLocalPath(), bean);
                }
            } else {
                // Without the local cache switch the track streams from url at once, and
                // cacheMusicIfAbsent is asked to store a copy.
                cacheHelper.cacheMusicIfAbsent(id, name, star, url);
                // 播放
                startMixing(id, name, star, url, bean);
            }
        } else {
            // 重新初始化进度
            initPlayProgress();
        }
    }

    /**
     * 停止混音播放
     */
    public void stopMusic() {
        RoomVoiceHelper.getInstance().stopAudioMixing2();
    }


    /**
     * 获取当前的播放进度
     */
    private int getCurrentPosition() {
        try {
            RtcEngine rtcEngine = RoomVoiceHelper.getRtcEngine();
            // Returns 0 when the engine is missing or throws, so a timer tick then moves the seek
            // bar to the start.
            return rtcEngine == null ? 0 : rtcEngine.getAudioMixingCurrentPosition();
        }catch (Exception e){
            LogUtils.warn("BaseView","getCurrentPosition: ",e);
            return 0;
        }
    }

    @Override
    public void destroy() {
        // Goes through the handler, so the timer stops on the handler's thread, and the cleared
        // listener stops engine states from reaching this view.
        handler.sendEmptyMessage(MSG_STOP_TIMER);
        RoomVoiceHelper.getInstance().setMusicStateListener(null);
    }


    /**
     * 每秒发送一次进度更新消息
     */
    static class ProgressTimer implements Runnable {
        private Handler handler;
        /**
         * volatile so a stop() called on the handler thread is seen by the timer thread's loop.
         */
        volatile boolean running = false;

        public ProgressTimer(Handler handler) {
            this.handler = handler;
            running = true;
        }

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            // Each pass sleeps a second and then posts MSG_PROGRESS; a stop during the sleep still
            // lets one more message through.
            for (; running; ) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(MSG_PROGRESS);
            }
        }
    }

    /**
     * 注意是主线程的Handler
     */
    Handler handler = new Handler(Looper.myLooper()) {
        // The handler is bound to the looper of the thread that builds this view, so every case
        // below, and PanelRefreshTask, runs there.
        private ProgressTimer progressTimer;
        private Thread progressThread;

        boolean timerRunning = false;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 状态值
            int errCode = msg.arg1;
            int what = msg.what;
            // 一定是主线程运行
            switch (what) {
                case MSG_PROGRESS:
                    // 更新进度。
                    int currentPosition = getCurrentPosition();
                    // With a seek pending and the engine more than 100 ms away from it, this tick
                    // is skipped and the mark cleared; e.g. pendingSeek 50000 with position 49800
                    // skips once, while 50050 moves the bar and keeps the mark.
                    if(pendingSeek!=-1 && Math.abs(currentPosition-pendingSeek)>100)
                    {
                        pendingSeek=-1;
                        break;
                    }
                    try {
                        seekBar.setProgress(currentPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 启动进度计时
                case 710:
                    // A timer thread starts only when none is recorded; 713 clears progressThread,
                    // so a later 710 can start another.
                    if (progressThread == null) {
                        timerRunning = true;
                        progressTimer = new ProgressTimer(this);
                        progressThread = new Thread(progressTimer);
                        progressThread.start();
                    }
                    // 重新初始化进度
                    initPlayProgress();
                    break;
                // 更新播放按钮状态
                case 711:
                    // 711 only unchecks the play button; the timer keeps running.
                    timerRunning = false;
                    if (checkView != null) {
                        checkView.setChecked(false);
                    }
                    break;
                // 停止进度计时
                case 713:
                    timerRunning = false;
                    if (checkView != null) {
                        checkView.setChecked(false);
                    }
                    // 回收资源
                    if (progressTimer != null) {
                        progressTimer.stop();
                    }
                    progressThread = null;
                    // 自动播放下一首
                    if (errCode == 723) {
                        playNextMusic();
                    }
                    break;
                case MSG_STOP_TIMER:
                    // 停止timer
                    if (progressTimer != null) {
                        progressTimer.stop();
                    }
                    break;
            }
        }
    };

    /**
     * 状态监听器，音乐播放当前的状态
     */
    private final RoomVoiceHelper.MusicStateListener mStateListener = new RoomVoiceHelper.MusicStateListener() {
        @Override
        public void onMusicState(int state, int errCode) {
            LogUtils.debug("BaseView","stateChange() called with: state = [" + state + "], errorCode = [" + errCode + "]");
            // 1。播放出现错误
            if (state == 714) {
                switch (errCode) {
                    case 701:
                        showLongToast("音乐打开失败");
                        break;
                    case 702:
                        showLongToast("点击音乐太频繁,请稍后重试");
                        break;
                    case 703:
                        showLongToast("音乐异常终止");
                        break;
                    default:
                        break;
                }
            } else {
                // Every other state is posted with the state as what and errCode as arg1, which
                // moves the work onto the handler's thread.
                Message message = handler.obtainMessage();
                message.what = state;
                message.arg1 = errCode;
                handler.sendMessage(message);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_music_play;
    }
}
