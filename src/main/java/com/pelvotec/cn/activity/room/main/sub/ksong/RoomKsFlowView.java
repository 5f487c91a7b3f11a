/*
 * Hosts the K-song area of a room and swaps one child panel into its container to match the song
 * flow state: a none view, a prepare view with countdown, a playing view with lyrics, or a party
 * play view. updateState maps the numeric state from a KSongModel to a panel and resets the panels
 * it leaves. In full mode the background is a theme image with an optional muted looping video,
 * and it follows window visibility. Mini mode hides the video, uses tighter padding and a flatter
 * background. Panels are created lazily, cached, and reused through addActionView.
 */
package com.pelvotec.cn.activity.room.main.sub.ksong;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrivex.common_data.XCRoundRectImageView;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.main.sub.ksong.party.RoomKsSubPartyPlayView;
import com.pelvotec.cn.model.room.KSongRoomInfo;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.model.room.ksong.KSongModel;
import com.pelvotec.cn.model.room.ksong.SongInfo;

import java.util.ArrayList;

public class RoomKsFlowView extends BaseView {
    private static final String TAG = "RoomKsFlowView";

    /**
     * Mode is fixed at construction and passed on to each sub-panel so they choose matching
     * layouts.
     */
    public static final int MODE_FULL = 0;
    public static final int MODE_MINI = 1;

    public int mode = MODE_FULL;
    private final XCRoundRectImageView bgImage;
    private final ConstraintLayout container;
    private final FrameLayout videoContainer;
    private final VideoView themeVideo;
    /**
     * Last numeric flow state from updateState; 1 is idle, 3 is preparing, 2 and 4 are playing.
     */
    private int flowState = 1;
    private RoomKsSubNoneView noneView;
    private RoomKsSubPrepareView prepareView;
    private RoomKsSubPlayingView playingView;
    private RoomKsSubPartyPlayView partyPlayView;
    private RoomView roomProvider;
    /**
     * Starts at 0, which equals View.VISIBLE, so the first VISIBLE callback is treated as no
     * change; the constructor has already called updateBg in full mode.
     */
    private int lastWindowVisibility;

    public RoomKsFlowView(@NonNull Context context, RoomView roomProvider, int mode) {
        super(context);
        this.mode = mode;
        this.roomProvider = roomProvider;

        container = (ConstraintLayout) findView(R.id.cl_container);
        bgImage = (XCRoundRectImageView) findView(R.id.xcr_iv_bg);
        themeVideo = (VideoView) findView(R.id.vv_theme);
        videoContainer = (FrameLayout) findView(R.id.fl_video_view);

        // Clips the video to a rounded rectangle sized from the view's on-screen visible rect,
        // with a dp_size_10 corner radius.
        videoContainer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int width = rect.right - rect.left;
                int height = rect.bottom - rect.top;
                outline.setRoundRect(0, 0, width, height, getDimensionSize(R.dimen.dp_size_10));
            }
        });

        videoContainer.setClipToOutline(true);

        int widthPixels = CommonUtils.getScreenWidthDefault();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bgImage.getLayoutParams();
        float height;

        if (mode == MODE_FULL) {
            // Full-mode background height keeps a width-to-height ratio of 1.916; for example a
            // 1080 px screen with no side padding gives 1080 / 1.916 ≈ 563 px.
            height = (widthPixels - container.getPaddingStart() - container.getPaddingEnd()) / 1.916f;
            updateBg();
        } else {
            videoContainer.setVisibility(View.GONE);

            int dpHorizontal = CommonUtils.dpToPxInt(5);
            int dpTop = CommonUtils.dpToPxInt(8);

            // Padding is set before the height is computed, because the height formula reads the
            // new padding.
            container.setPadding(dpHorizontal, dpTop, dpHorizontal, 0);

            // Mini-mode height uses a ratio of 4.6; with 15 px side padding on a 1080 px screen
            // this gives 1050 / 4.6 ≈ 228 px.
            height = (widthPixels - container.getPaddingStart() - container.getPaddingEnd()) / 4.6f;

            // Clears any image so only the rounded K-song background drawable shows.
            bgImage.setImageResource(0);
            bgImage.setBackgroundResource(R.drawable.bg_all_radius_k_song);
            layoutParams.leftMargin = CommonUtils.dpToPxInt(5);
            layoutParams.rightMargin = CommonUtils.dpToPxInt(5);
        }

        layoutParams.height = (int) height;
        bgImage.setLayoutParams(layoutParams);

        // Picks the first panel right away, so the container is never empty before the first
        // updateState call.
        showDefaultView();

    }

    /**
     * Every panel ever added to the container, kept so it can be shown again or hidden without
     * being re-added.
     */
    private ArrayList<View> cachedViews;

    /**
     * Shows one panel and hides all others. A new panel gets parent-filling constraints if it has
     * none, then is cached and added; a cached panel is just made visible. Every other cached
     * panel is set to GONE.
     */
    private void addActionView(View actionView) {
        if (cachedViews == null) {
            cachedViews = new ArrayList<>();
        }
        if (cachedViews.contains(actionView)) {
            actionView.setVisibility(View.VISIBLE);
        } else {
            if (actionView.getLayoutParams() == null) {
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);

                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                actionView.setLayoutParams(lp);
            }
            // Add failures, such as a view that already has a parent, are logged instead of
            // crashing.
            try {
                cachedViews.add(actionView);
                container.addView(actionView);
            } catch (Exception e) {
                LogUtils.error(TAG, "addActionView: ", e);
            }
        }

        for (View cacheView : cachedViews) {
            if (cacheView == actionView) continue;
            if (cacheView == null) {
                LogUtils.warn(TAG, "addActionView: cacheView == null");
            } else {
                cacheView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses the none panel and refreshes its content, or builds it on first use.
     */
    private void showNoneView() {
        if (noneView == null) {
            noneView = new RoomKsSubNoneView(getContext(), roomProvider, mode);
        } else {
            noneView.updateView();
        }
        addActionView(noneView);
    }

    /**
     * Does nothing when the room data is not a KSongRoomInfo. A K-song room without a song, or
     * with an empty song name, falls back to the none panel; otherwise the party panel shows the
     * poster, name and singer.
     */
    private void showKsongView() {
        RoomInfo roomInfo = roomProvider.getRoomData();
        if (roomInfo instanceof KSongRoomInfo) {
            KSongRoomInfo kSongRoomInfo = (KSongRoomInfo) roomInfo;
            if (kSongRoomInfo.isKsongRoom()) {
                SongInfo songInfo = kSongRoomInfo.getSongInfo();
                if (songInfo == null || isEmptyText(songInfo.getName())) {
                    showNoneView();
                    return;
                }
                if (partyPlayView == null) {
                    partyPlayView = new RoomKsSubPartyPlayView(getContext());
                }
                partyPlayView.showSong(songInfo.getPoster(), songInfo.getName(), songInfo.getSinger());
                addActionView(partyPlayView);
            } else {
                showNoneView();
            }
        }
    }

    private boolean onVideoInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.debug(TAG, "startMP4Bg: " + what + " " + extra);
        // The placeholder image is hidden 200 ms after the first player info event rather than at
        // once, so the switch from image to video is not visible. Returning false leaves the event
        // to default handling.
        bgImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                bgImage.setVisibility(View.INVISIBLE);
            }
        }, 200);
        return false;
    }

    private void startVideoBg(MediaPlayer mp) {
        try {
            themeVideo.start();
            // The background video runs muted and loops; the info listener is attached only after
            // playback starts.
            mp.setVolume(0, 0);
            mp.setLooping(true);
            // Lambda parameters are renamed so they do not shadow the outer mp.
            themeVideo.setOnInfoListener((mp0, what, extra) -> {
                return onVideoInfo(mp0, what, extra);
            });
        } catch (Exception e1) {
            LogUtils.error(TAG, "startMP4Bg: ", e1);
        }
    }

    private boolean onVideoError(MediaPlayer mp, int what, int extra) {
        bgImage.setVisibility(View.VISIBLE);
        themeVideo.stopPlayback();
        // Returning true marks the error as handled, so VideoView shows no error dialog; the
        // static image stays in place of the video.
        return true;
    }

    /**
     * Inside RoomActivity the idle panel is the none view; in other hosts it comes from the room's
     * song data.
     */
    private void showDefaultView() {
        if (getContext() instanceof RoomActivity) {
            showNoneView();
        } else {
            showKsongView();
        }
    }

    private void resetPlayingView() {
        if (playingView != null) {
            playingView.resetLrc();
        }
    }

    private void playBgVideo(String sourceUrl) {
        // An empty URL shows the static image and stops any running video instead of trying to
        // play.
        if (isEmptyText(sourceUrl)) {
            bgImage.setVisibility(View.VISIBLE);
            stopBgVideo();
            LogUtils.debug(TAG, "startMP4Bg: isEmpty(sourceUrl)");
            return;
        }

        Uri videoC = Uri.parse(sourceUrl);
        themeVideo.setVisibility(View.VISIBLE);
        themeVideo.setVideoURI(videoC);
        // Playback starts from the prepared callback, so start is never called before the URI has
        // loaded.
        themeVideo.setOnPreparedListener((mp) -> {
            startVideoBg(mp);
        });
        themeVideo.setOnErrorListener((mp, what, extra) -> {
            return onVideoError(mp, what, extra);
        });
    }

    private void stopBgVideo() {
        themeVideo.setVisibility(View.GONE);
        // Clearing the URI and listeners means a stale prepared callback cannot restart the video
        // after a stop.
        themeVideo.setVideoURI(null);
        themeVideo.setOnPreparedListener(null);
        themeVideo.setOnInfoListener(null);
        themeVideo.stopPlayback();
    }

    private void resetPrepareView() {
        if (prepareView != null) {
            prepareView.stopCountdown();
        }
    }

    /**
     * A null model is logged and ignored, leaving the current panel in place. The state value is
     * stored before the switch, so flowState changes even for values the switch does not handle.
     */
    public void updateState(KSongModel kSongModel) {
        if (kSongModel == null) {
            LogUtils.info(TAG, "updateMusicView: kSongModel == null");
            return;
        }

        KSongModel.KSongStateInfo state = kSongModel.getStateInfo();
        flowState = state.getState();

        LogUtils.debug(TAG, "initState() called with: flowState = [" + flowState + "]");

        switch (flowState) {
            // Idle: shows the default panel, stops any prepare countdown and clears lyrics.
            case 1:
                showDefaultView();
                resetPrepareView();
                resetPlayingView();
                break;
            // Preparing: the panel is shown before initState, so it is attached to the container
            // when its state is set; lyrics from a previous song are cleared.
            case 3:
                if (prepareView == null) {
                    prepareView = new RoomKsSubPrepareView(getContext(), roomProvider, mode);
                }
                addActionView(prepareView);
                prepareView.initState(state, kSongModel);
                resetPlayingView();
                break;
            // States 2 and 4 share the playing panel; the prepare countdown is stopped because
            // preparation has ended.
            case 2:
            case 4:
                if (playingView == null) {
                    playingView = new RoomKsSubPlayingView(getContext(), roomProvider, mode);
                }
                addActionView(playingView);
                playingView.initSong(kSongModel);
                resetPrepareView();
                break;
            // Unknown states keep whatever panel is showing.
            default:
                break;
        }
    }

    public void updateBg() {
        LogUtils.debug(TAG, "updateBg: ");
        try {
            // Loads the theme image with a placeholder; only inside RoomActivity does it also play
            // the theme video. Any failure, including missing room data, is logged and leaves the
            // view as it was.
            RoomInfo.HomeInfo room = roomProvider.getCurrentUser();
            String theme_img = room.getThemeImg();
            String sourceUrl = room.getThemeSourceUrl();
            loadImageWithPlaceholder(theme_img, bgImage, R.mipmap.ic_room_k_song_bg);

            if (getContext() instanceof RoomActivity) {
                playBgVideo(sourceUrl);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "initBg: ", e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_ksong_flow;
    }

    /**
     * Updates song details only when both a model and an already-built playing panel exist; it
     * never creates the panel.
     */
    public void updatePlayingSong() {
        KSongModel kSongModel = roomProvider.getRoomData().getKSongModel();
        if (kSongModel != null && playingView != null) {
            playingView.updateSong(kSongModel);
        }
    }

    @Override
    public void destroy() {
        if (playingView != null) {
            playingView.destroy();
        }
        resetPrepareView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Acts only when visibility really changes, and only in full mode. Becoming VISIBLE
        // reloads the background and video; becoming GONE restores the image and stops the video.
        // INVISIBLE changes nothing.
        if (lastWindowVisibility != visibility) {
            lastWindowVisibility = visibility;
            LogUtils.debug(TAG, "onWindowVisibilityChanged: " + visibility);
            if (mode == MODE_FULL) {
                if (visibility == View.VISIBLE) {
                    updateBg();
                } else if (visibility == View.GONE) {
                    bgImage.setVisibility(View.VISIBLE);
                    stopBgVideo();
                }
            }
        }
    }
}
