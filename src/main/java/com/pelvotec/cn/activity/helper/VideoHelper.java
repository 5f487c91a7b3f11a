/*
 * Plays a muted, looping video in a VideoView, with an optional cover ImageView shown whenever the
 * video is not visible. bindViews must come first, since the playback methods use the stored
 * views. playUrl looks for a copy in the cache directory's room_bg_video folder; if none is there
 * it downloads one, then hands the file URI to playUri. playUri only sets the URI and listeners.
 * onPrepared then starts playback and registers the info listener that hides the cover 200 ms
 * later, while an error stops playback and shows the cover again.
 */
package com.pelvotec.cn.activity.helper;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.utils.LogUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.pelvotec.cn.common.download.DownloadListenerAdapter;

import java.io.File;

public class VideoHelper {
    private static final String LOG_TAG = "VideoHelper";
    /**
     * Optional: every use is null-checked, so the helper also works without a cover.
     */
    private ImageView coverView;
    /**
     * Used without a null check in playUri, pauseVideo, stopVideo and the player callbacks, so
     * bindViews must set it before those run.
     */
    private VideoView videoView;

    private void hideCover() {
        ImageView imageView = this.coverView;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the cover on any info event, not one particular kind, after a 200 ms delay posted on
     * the cover view. Returning false reports the event as unhandled.
     */
    private boolean onVideoInfo(MediaPlayer mediaPlayer, int what, int extra) {
        ImageView imageView = this.coverView;
        if (imageView != null) {
            imageView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    VideoHelper.this.hideCover();
                }
            }, 200L);
            return false;
        }
        return false;
    }

    // Stretches the video to its parent and plays it muted in a loop
    private void onPrepared(MediaPlayer mediaPlayer) {
        ViewGroup.LayoutParams layoutParams = this.videoView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.videoView.setLayoutParams(layoutParams);
        this.videoView.start();
        mediaPlayer.setVolume(0.0f, 0.0f);
        mediaPlayer.setLooping(true);
        // The info listener is registered only after preparation succeeds, so the cover stays up
        // until the started player reports info.
        this.videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public final boolean onInfo(MediaPlayer player, int what, int extra) {
                return VideoHelper.this.onVideoInfo(player, what, extra);
            }
        });
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no error dialog of its own and
     * calls no completion listener.
     */
    private boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra) {
        this.videoView.stopPlayback();
        LogUtils.info(LOG_TAG, "preparePlayVideo:setOnErrorListener ");
        ImageView imageView = this.coverView;
        if (imageView == null) {
            return true;
        }
        imageView.setVisibility(View.VISIBLE);
        return true;
    }

    // Plays the cached copy if present, otherwise downloads it into the cache first
    private void preparePlayVideo(String url) {
        try {
            // The file name is everything after the last slash, so two URLs ending in the same
            // name share one cache file, and a URL with no slash uses the whole string.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            String dirPath = AppBase.getAppContext().getCacheDir() + File.separator + "room_bg_video";
            File file = new File(dirPath, fileName);
            if (file.exists()) {
                playUri(Uri.fromFile(file));
                return;
            }
            // Callbacks arrive on the UI thread, which playUri needs because it touches the
            // VideoView. A completed download plays at once.
            new DownloadTask.Builder(url, dirPath, fileName).setAutoCallbackToUIThread(true).setPriority(10).setPassIfAlreadyCompleted(false).setAutoCallbackToUIThread(true).setConnectionCount(1).build().enqueue(new DownloadListenerAdapter() {
                @Override
                public void taskEnd(@NonNull DownloadTask downloadTask, @NonNull EndCause endCause, @Nullable Exception exc, @NonNull Listener1Assist.Listener1Model listener1Model) {
                    try {
                        if (endCause == EndCause.COMPLETED) {
                            VideoHelper.this.playUri(Uri.fromFile(downloadTask.getFile()));
                        } else if (endCause != EndCause.SAME_TASK_BUSY && endCause != EndCause.FILE_BUSY) {
                            downloadTask.getFile().delete();
                        }
                    } catch (Exception e) {
                        LogUtils.error(VideoHelper.LOG_TAG, "taskEnd: ", e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(LOG_TAG, "preparePlayVideo: ", e);
        }
    }

    public void bindViews(VideoView videoView, ImageView imageView) {
        this.videoView = videoView;
        this.coverView = imageView;
    }

    public void pauseVideo() {
        if (this.videoView.canPause()) {
            this.videoView.pause();
            ImageView imageView = this.coverView;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Preparation is asynchronous: nothing plays until onPrepared runs.
     */
    public void playUri(Uri uri) {
        this.videoView.setVideoURI(uri);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mediaPlayer) {
                VideoHelper.this.onPrepared(mediaPlayer);
            }
        });
        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return VideoHelper.this.onVideoError(mediaPlayer, what, extra);
            }
        });
    }

    public void resumeVideo() {
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Hides the cover at once, without waiting for an info event as the prepared path does.
     */
    public void startVideo() {
        VideoView videoView = this.videoView;
        if (videoView != null && !videoView.isPlaying()) {
            this.videoView.start();
        }
        ImageView imageView = this.coverView;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    public void playUrl(String url) {
        preparePlayVideo(url);
    }

    /**
     * Clears the URI and the prepared and info listeners before stopPlayback, so a later callback
     * finds no listener. The error listener stays set.
     */
    public void stopVideo() {
        try {
            this.videoView.setVideoURI(null);
            this.videoView.setOnPreparedListener(null);
            this.videoView.setOnInfoListener(null);
            this.videoView.stopPlayback();
            ImageView imageView = this.coverView;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.error(LOG_TAG, "", e);
        }
    }
}
