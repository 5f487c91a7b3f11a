/*
 * Shows the singing stage of a room karaoke flow. initSong reads the song, its URLs and the singer
 * from a KSongModel and passes them to RoomVoiceHelper.syncKSongMusic, whose callbacks push
 * duration, lyric data and playback position into the LrcView. With mode 0 the view also shows the
 * title, the singer's avatar and play, next and origin buttons, whose visibility depends on
 * whether the local user is the singer and on the mic, owner and muted flags; other modes only
 * sync music and lyrics. destroy sets the destroyed flag, so callbacks still held by the voice
 * helper return early. skipNextProgress drops one position tick after a lyric drag ends.
 */
package com.pelvotec.cn.activity.room.main.sub.ksong;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.TimeUtil;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.model.room.ksong.KSongInfo;
import com.pelvotec.cn.model.room.ksong.KSongModel;
import com.pelvotec.cn.bean.room.ksong.KSongSetDetailModel;
import com.pelvotec.cn.music.sync.KSongSyncInfo;

import io.reactivex.functions.Consumer;

import io.agora.lrcview.LrcView;

/**
 * 房间K歌流程 演唱
 */
public class RoomKsSubPlayingView extends BaseView {
    private final static String TAG = "RoomKsSubPlayingView";

    /**
     * Room host that supplies mic, owner and muted state, and that receives the next,
     * origin-toggle and banner actions.
     */
    private final RoomView roomModel;
    private TextView songNameView;
    /**
     * The views from here to singingView are looked up only when mode is 0 and stay null
     * otherwise, so code that runs in both modes must null-check them, as done for timeView.
     */
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView originButton;
    private final LrcView lrcView;
    private View controlLayout;
    private TextView timeView;
    private ImageView headView;
    private ImageView singingView;
    /**
     * 0 selects the full layout with controls; any other value selects the lyrics-only layout.
     */
    private final int mode;

    public RoomKsSubPlayingView(@NonNull Context context, RoomView roomView, int mode) {
        super(context);
        roomModel = roomView;
        // mode is assigned before initLayout because getLayoutId reads it to choose the layout.
        this.mode = mode;
        initLayout(context);

        lrcView = (LrcView) findView(R.id.lrc_view);
        songNameView = (TextView) findView(R.id.tv_song_name);

        setupLrcListener();

        if (mode == 0) {
            playButton = (ImageView) findView(R.id.iv_play);
            nextButton = (ImageView) findView(R.id.iv_next);
            originButton = (ImageView) findView(R.id.iv_music_origin);
            controlLayout = findView(R.id.ll_control);
            timeView = (TextView) findView(com.bobmiyu.kjnet.R.id.tv_time);
            headView = (ImageView) findView(R.id.iv_user_head);
            singingView = (ImageView) findView(R.id.iv_singing);
            setButtonImages();
            bindListeners();
        }
    }

    /**
     * Set when a lyric drag ends; the next onLrcPosition call clears it and returns without
     * updating the time text or the lyrics.
     */
    private boolean skipNextProgress;

    /**
     * Set once the view is destroyed; callbacks still held by the voice helper then do nothing.
     */
    private volatile boolean destroyed;

    private void setupLrcListener() {
        lrcView.setActionListener(new LrcView.OnActionListener() {
            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onStopTrackingTouch() {
                skipNextProgress = true;
            }

            @Override
            public void onProgressChanged(long position) {
                // Dragging the lyrics seeks the mixing track directly, so the audio follows the
                // lyric position.
                RoomVoiceHelper.getInstance().setMixingPosition((int) position);
            }
        });
    }

    /**
     * 初始化歌曲
     *
     * @param ksongModel k歌模型
     */
    public void initSong(KSongModel ksongModel) {
        // Each guard below returns without touching the UI: a missing music model, a missing
        // state, a state of 1 (logged as not started) or missing URL info.
        KSongInfo musicModel = ksongModel.getMusicModel();
        if (musicModel == null) {
            LogUtils.info(TAG, "init: musicModel == null ");
            return;
        }
        KSongModel.KSongStateInfo stateInfo = ksongModel.getStateInfo();
        if (stateInfo == null || stateInfo.getState() == 1) {
            LogUtils.warn(TAG, "init: 未开始状态 ");
            return;
        }
        String id = musicModel.getSongCode();
        KSongInfo.KSongUrlInfo urlInfo = musicModel.getUrlInfo();
        if (urlInfo == null) {
            LogUtils.warn(TAG, "init: 歌曲信息为空");
            return;
        }
        String loadPath = urlInfo.getPlayUrl();
        String lyricUrl = urlInfo.getLyric();

        // A null userInfo throws a NullPointerException at its first getter call, which is caught
        // and logged here, so the view is left partly updated.
        try {
            RoomInfo.SeatUser userInfo = ksongModel.getUserInfo();
            if (mode == 0) {
                String roomKSSongName = musicModel.getName();
                String roomKSSingerName = musicModel.getSinger();
                String headerImg = userInfo.getAvator();

                // For name "A" and singer "B", this shows "A-B".
                songNameView.setText(String.format("%s-%s", roomKSSongName, roomKSSingerName));
                CommonUtils.loadImage(getContext(), headerImg, headView);
                CommonUtils.loadImage(getContext(), R.mipmap.ic_k_song_singing, singingView);
                applyPlayControls(id, loadPath, lyricUrl, userInfo);
            } else {
                syncWithoutControls(id, loadPath, lyricUrl, userInfo);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "init: ", e);
        }
    }

    /**
     * The singer gets all three buttons and lyric dragging. Another user who is neither owner nor
     * muted gets no buttons. The owner or a muted user gets only next. With the mic off, the
     * control row is hidden and disabled. Every branch still syncs the song, and only the singer
     * may drag.
     */
    private void applyPlayControls(String id, String loadPath, String lyricUrl, RoomInfo.SeatUser roomKSSingerId) {
        String currentUserId = roomKSSingerId.getUserId();
        boolean isMicOn = roomModel.isMicOn();
        if (isMicOn) {
            if (DbHelper.isCurrentUser(currentUserId)) {
                nextButton.setVisibility(View.VISIBLE);
                originButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                syncKSongMusic(true, currentUserId, loadPath, id, lyricUrl);
            } else if ((!roomModel.isOwner()) && (!roomModel.isMuted())) {
                nextButton.setVisibility(View.GONE);
                originButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                syncKSongMusic(false, currentUserId, loadPath, id, lyricUrl);
            } else {
                nextButton.setVisibility(View.VISIBLE);
                originButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                syncKSongMusic(false, currentUserId, loadPath, id, lyricUrl);
            }
            controlLayout.setVisibility(View.VISIBLE);
            controlLayout.setEnabled(true);
        } else {
            controlLayout.setVisibility(View.INVISIBLE);
            controlLayout.setEnabled(false);
            syncKSongMusic(false, currentUserId, loadPath, id, lyricUrl);
        }
    }

    private void setButtonImages() {
        playButton.setImageResource(R.drawable.selector_music_start_stop);
        originButton.setImageResource(R.drawable.selector_music_origin_switch);
    }

    private void bindListeners() {
        // The mixing-state listener lives on the RoomVoiceHelper singleton, so registering it here
        // replaces any previous one; destroy clears it again.
        findView(R.id.iv_set).setOnClickListener(this::onSetClick);
        playButton.setOnClickListener(this::onPlayClick);
        nextButton.setOnClickListener(this::onNextClick);
        originButton.setOnClickListener(this::onOriginClick);
        KSongModel kSongModel = roomModel.getRoomData().getKSongModel();
        if (kSongModel != null) {
            KSongSetDetailModel kSongSetDetailModel = kSongModel.getkSongSetDetailModel();
            if (kSongSetDetailModel != null) {
                boolean origin = kSongSetDetailModel.isOriginal();
                originButton.setSelected(origin);
            }
        }
        // Initial play state is read from the voice bean before any mixing-state callback arrives.
        RoomInfo.KSongFlowInfo info = RoomVoiceHelper.getInstance().getVoiceBean();
        boolean mixMusicPlay = info.isMixMusicPlay();
        playButton.setSelected(mixMusicPlay);
        RoomVoiceHelper.getInstance().setMixingStateListener((state, errorCode) -> {
            if (destroyed) {
                return;
            }
            final RoomInfo.KSongFlowInfo voiceBean = RoomVoiceHelper.getInstance().getVoiceBean();
            // Each mixing-state change installs a fresh config listener on the current voice bean.
            // The listener posts to the UI thread and copies mixMusicPlay and audioOriginMode into
            // the selection of the play and origin buttons.
            RoomInfo.KSongFlowInfo.MusicConfigListener listener = new RoomInfo.KSongFlowInfo.MusicConfigListener() {
                @Override
                public void musicConfigChange() {
                    RoomKsSubPlayingView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            boolean mixMusicPlay = voiceBean.isMixMusicPlay();
                            boolean audioOriginMode = voiceBean.isAudioOriginMode();
                            playButton.setSelected(mixMusicPlay);
                            originButton.setSelected(audioOriginMode);
                        }
                    });
                }
            };
            voiceBean.setMusicConfigListener(listener);
            // Fired once immediately so the buttons match the bean's current config without
            // waiting for the next config change.
            listener.musicConfigChange();
        });
    }


    /**
     * 重置歌词
     */
    public void resetLrc() {
        if (lrcView != null) {
            lrcView.reset();
        }
    }

    /**
     * 更新歌曲
     *
     * @param ksongModel k歌模型
     */
    public void updateSong(KSongModel ksongModel) {
        // An update runs the same guarded path as the first init, so it re-applies the controls
        // and restarts the sync.
        initSong(ksongModel);
    }

    /**
     * 同步歌曲播放和歌词
     *
     * @param id            歌曲id
     * @param filepath      歌曲播放地址
     * @param authorization 歌词地址
     * @param userId        歌曲演唱的用户id
     * @param isCanControl  是否可以开启进度条拖拽
     */
    private void syncKSongMusic(boolean isCanControl, String userId, String filepath, String id, String authorization) {
        LogUtils.debug(TAG, "ksPlayingView kSongSyncMusic: ");
        // Dragging is enabled only when the caller allows control, which is true only for the
        // singer.
        lrcView.setEnableDrag(isCanControl);
        RoomVoiceHelper.getInstance().syncKSongMusic(userId, filepath, id, authorization, new KSongSyncInfo.KSongSyncCallback() {
            @Override
            public void onSongInfo(KSongSyncInfo info) {
                // Song info is applied on the lyric view's thread. A changed duration resets the
                // time text. Lyric data is compared by reference with the static LrcView data and
                // is replaced only when it is a different object. A positive position then jumps
                // the lyrics there.
                lrcView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        LogUtils.debug(TAG, "run: kSongSyncMusic onChange ");
                        if (lrcView.getTotalDuration() != info.getDuration()) {
                            lrcView.setTotalDuration(info.getDuration());
                            if (timeView != null) {
                                timeView.setText("00:00/00:00");
                            }
                            LogUtils.debug(TAG, "run: totalDuration");
                        }
                        if (LrcView.getLrcData() != info.getLrcData()) {
                            if (timeView != null) {
                                timeView.setText("00:00/00:00");
                            }
                            lrcView.resetData();
                            lrcView.setTotalDuration(info.getDuration());
                            lrcView.setLrcData(info.getLrcData());
                            LogUtils.debug(TAG, "run: getLrcData");
                        }
                        if (info.getPosition() > 0) {
                            lrcView.updateTime(info.getPosition());
                        }
                    }
                });
            }
        }, new RoomVoiceHelper.LrcSyncListener() {
            @Override
            public void onLrcPosition(String path, long position) {
                if (destroyed) {
                    return;
                }
                // Ticks are ignored while the user is dragging, so the lyrics do not fight the
                // finger.
                if (!lrcView.isInDrag()) {
                    if (skipNextProgress) {
                        skipNextProgress = false;
                        return;
                    }
                    try {
                        // Position is in milliseconds; for example, 65432 becomes 65 seconds
                        // before formatting, and the total duration is formatted the same way.
                        String currentTimes = TimeUtil.formatDuration((int) position / 1000);
                        String totalTimes = TimeUtil.formatDuration((int) lrcView.getTotalDuration() / 1000);
                        if (timeView != null) {
                            timeView.setText(String.format("%s/%s", currentTimes, totalTimes));
                        }
                    } catch (Exception e) {
                        // A formatting failure only affects the time text; the lyric animation
                        // below still advances.
                        e.printStackTrace();
                    }
                    lrcView.updateTimeAnim(position);
                }
            }
        });
    }

    /**
     * 仅仅的音乐同步事件
     *
     * @param id             歌曲id
     * @param filepath       歌曲播放地址
     * @param roomKSSingerId 演唱者
     */
    private void syncWithoutControls(String id, String filepath, String authorization, RoomInfo.SeatUser roomKSSingerId) {
        // Lyric dragging is enabled only when the mic is on and the local user is the singer; in
        // every other case the song is synced without drag.
        String userId = roomKSSingerId.getUserId();
        boolean isMicOn = roomModel.isMicOn();
        if (isMicOn) {
            if (DbHelper.isCurrentUser(roomKSSingerId.getUserId())) {
                syncKSongMusic(true, userId, filepath, id, authorization);
            } else if ((!roomModel.isOwner()) && (!roomModel.isMuted())) {
                syncKSongMusic(false, userId, filepath, id, authorization);
            } else {
                syncKSongMusic(false, userId, filepath, id, authorization);
            }
        } else {
            syncKSongMusic(false, userId, filepath, id, authorization);
        }
    }

    /**
     * 设置按钮
     *
     * @param view                 view
     */
    private void onSetClick(View view) {
        roomModel.clearBanner();
    }

    /**
     * 播放和暂停音乐
     *
     * @param view view
     */
    private void onPlayClick(View view) {
        // The button's selection is flipped before pause or resume is called. A later mixing-state
        // callback then resets it from the voice bean.
        if (playButton.isSelected()) {
            playButton.setSelected(false);
            RoomVoiceHelper.getInstance().pauseAudioMixing();
        } else {
            playButton.setSelected(true);
            RoomVoiceHelper.getInstance().resumeAudioMixing();
        }
    }

    /**
     * 切换下一首
     *
     * @param view view
     */
    private void onNextClick(View view) {
        roomModel.onPause();
    }

    /**
     * 切换源音乐和伴奏
     *
     * @param view view
     */
    private void onOriginClick(View view) {
        // The requested value is the opposite of the current selection. Once the request is
        // accepted, the selection is read again: if it is selected, accompaniment mode is set and
        // it is deselected; otherwise original mode is set and it is selected. For example,
        // unselected requests true, then switches to original and becomes selected.
        roomModel.requestToggle(!originButton.isSelected(), new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (originButton.isSelected()) {
                    RoomVoiceHelper.getInstance().setAccompanyMode();
                    originButton.setSelected(false);
                } else {
                    RoomVoiceHelper.getInstance().setOriginalMode();
                    originButton.setSelected(true);
                }
            }
        });
    }

    /**
     * The lyric view is reset here, the mixing listener is cleared and the sync callbacks are
     * turned into no-ops.
     */
    @Override
    public void destroy() {
        // The flag is set first so that runnables already posted and later sync callbacks see it
        // and return. Only mode 0 registered a mixing listener, so only mode 0 clears it.
        destroyed = true;
        if (mode == 0) {
            RoomVoiceHelper.getInstance().setMixingStateListener(null);
        }
        if (lrcView != null) {
            lrcView.reset();
        }
    }

    @Override
    public int getLayoutId() {
        if (mode == 0) {
            return R.layout.view_room_ksong_flow_sub_playing;
        }
        return R.layout.view_room_ksong_flow_sub_playing_1;
    }

    @Override
    protected boolean shouldInflateLayout() {
        // Returns false; the constructor calls initLayout itself after setting mode.
        return false;
    }
}
