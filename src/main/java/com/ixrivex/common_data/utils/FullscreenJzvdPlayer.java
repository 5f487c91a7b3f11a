/*
 * Opens a video player full screen by creating a Jzvd subclass through its Context constructor and
 * adding it over the activity's decor view. It can also move the progress bar and place a caller's
 * view under it. The player is set up with screen value 1, the value onTouch requires before a
 * drag may seek or change brightness or volume. In onTouch, ACTION_DOWN records the start point
 * and clears the gesture flags. ACTION_MOVE picks one gesture per drag and applies it, and
 * ACTION_UP commits a seek and restarts the progress timer.
 */
package com.ixrivex.common_data.utils;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.helper.NetStatusHelper;
import com.ixrivex.common_data.utils.hook.ViewEffects;

import java.lang.reflect.Constructor;

public class FullscreenJzvdPlayer extends Jzvd {


    public FullscreenJzvdPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public static void startFullscreenDirectly(
            Context context,
            Class jzvdClass,
            String url,
            String title
    ) {
        startFullscreen(context, jzvdClass, new JZDataSource(url, title), null);
    }

    public static void startFullscreen(
            Context context,
            Class jzvdClass,
            JZDataSource jzDataSource,
            View bottonContainer
    ) {
        // Without a network nothing is done, not even the status bar or orientation changes below.
        if (!NetStatusHelper.isNetworkAvailable()) {
            return;
        }
        try{
            float brightness = Settings.System.getFloat(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            String msg = "startFullscreenDirectly: " + brightness;
        }catch (Settings.SettingNotFoundException e){
            e.printStackTrace();
        }
        JZUtils.hideStatusBar(context);
        JZUtils.setRequestedOrientation(context, 4);
        JZUtils.hideSystemUI(context);
        // The decor view is cast to ViewGroup so the player can be added on top of everything in
        // the window.
        ViewGroup decorView = (ViewGroup) JZUtils.scanForActivity(context).getWindow().getDecorView();

        try {
            // jzvdClass needs a public constructor taking a Context. If it has none, the exception
            // is caught below before any view is added, though the status bar and system UI are
            // already hidden.
            Constructor constructor = jzvdClass.getConstructor(Context.class);
            final Jzvd jzvd = (Jzvd) constructor.newInstance(context);
            decorView.addView(jzvd, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The lookups search the new player only, so these ids must exist in jzvdClass's
            // layout. A failure from here on is caught below after the player view has already
            // been added.
            if (bottonContainer != null) {
                FrameLayout frameLayout = jzvd.findViewById(R.id.fl_progress);
                LinearLayout bottomLayout = jzvd.findViewById(R.id.layout_bottom);
                FrameLayout progressBottomContainer = jzvd.findViewById(R.id.fl_progress_bottom_container);

                // 修改位置或内容
                ViewGroup.LayoutParams bottomLP = bottomLayout.getLayoutParams();

                // The progress frame's parent must give it RelativeLayout params, else the
                // ClassCastException is caught below.
                RelativeLayout.LayoutParams frameLayoutLP = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
                // Sets the margin to minus half the bottom bar's height, e.g. a 48 px bar gives
                // -24. With WRAP_CONTENT (-2), the integer halving gives a margin of 1.
                frameLayoutLP.bottomMargin = -(bottomLP.height / 2);

                frameLayout.setLayoutParams(frameLayoutLP);

                // Centres each child of the frame vertically; their params are cast to FrameLayout
                // params.
                for (int i = 0; i < frameLayout.getChildCount(); i++) {
                    View child = frameLayout.getChildAt(i);
                    FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                    childLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    child.setLayoutParams(childLayoutParams);
                }

                bottomLayout.setBackground(null);
                bottomLayout.findViewById(R.id.current).setVisibility(View.GONE);
                bottomLayout.findViewById(R.id.total).setVisibility(View.GONE);
                bottomLayout.findViewById(R.id.clarity).setVisibility(View.GONE);
                bottomLayout.findViewById(R.id.fullscreen).setVisibility(View.GONE);

                SeekBar bottomSeekProgress = bottomLayout.findViewById(R.id.bottom_seek_progress);
                bottomSeekProgress.setPadding(0, 0, 0, 0);

                // FrameLayout params suit progressBottomContainer and give full width at the
                // view's own height. bottonContainer must not have a parent yet, since addView
                // throws IllegalStateException otherwise.
                ViewGroup.LayoutParams containerLP = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                );
                bottonContainer.setLayoutParams(containerLP);
                progressBottomContainer.addView(bottonContainer);

                progressBottomContainer.setVisibility(View.VISIBLE);
            }
            jzvd.setUp(jzDataSource, 1, JZMediaSystem.class);
            jzvd.startVideo();
            ViewEffects.apply(jzvd.findViewById(R.id.back));
            ViewEffects.apply(jzvd.findViewById(R.id.fullscreen));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startFullscreenWithView(
            Context context,
            Class jzvdClass,
            String url,
            String title,
            View bottonContainer
    ) {
        startFullscreen(context, jzvdClass, new JZDataSource(url, title), bottonContainer);
    }


    public void checkFullscreen() {
        if (Jzvd.backPress()) {

        }

    }

    protected void stopAllVideos() {
        // Releases players through the static Jzvd call, not only this instance.
        Jzvd.releaseAllVideos();
    }

    /**
     * 重载基类方法，实现左侧手势调节亮度
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Only touches on the surface container are handled; others go straight to return false.
        if (view.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    String upMessage = "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ";
                    mTouchingProgressBar = false;
                    dismissProgressDialog();
                    dismissVolumeDialog();
                    dismissBrightnessDialog();

                    // Only a drag that became a seek reaches mediaInterface. The percent divides
                    // by 1 when the duration is 0; e.g. a seek to 30000 of 120000 gives 25.
                    if (mChangePosition) {
                        mediaInterface.seekTo(mSeekTimePosition);
                        long duration = getDuration();
                        final int progress = (int) (mSeekTimePosition * 100L / (duration == 0L ? 1L : duration));
                        progressBar.setProgress(progress);
                    }
                    startProgressTimer();
                    break;
                }
                case MotionEvent.ACTION_DOWN:
                    String downMessage = "onTouch surfaceContainer actionDown [" + this.hashCode() + "] ";
                    // Each new touch clears all three gesture flags so the next drag chooses its
                    // gesture afresh.
                    mTouchingProgressBar = true;
                    mDownX = x;
                    mDownY = y;
                    mChangeVolume = false;
                    mChangePosition = false;
                    mChangeBrightness = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    String moveMessage = "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ";
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    //只有全屏播放下才能调整亮度
                    if (screen == 1
                            && !mChangePosition && !mChangeVolume && !mChangeBrightness) {
                        if (absDeltaX > 80.0f || absDeltaY > 80.0f) {
                            cancelProgressTimer();
                            // Horizontal wins when both axes pass 80 px. It becomes a seek only
                            // when state is not 8; otherwise the drag does nothing.
                            if (absDeltaX >= 80.0f) {
                                if (state != 8) {
                                    mChangePosition = true;
                                    mGestureDownPosition = getCurrentPositionWhenPlaying();
                                }
                            } else {
                                //如果y轴滑动距离超过设置的处理范围，那么进行亮度调整
                                if (mDownX < mScreenWidth * 0.5f) {
                                    //左侧改变亮度
                                    mChangeBrightness = true;

                                    WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
                                    // A negative window brightness means the window follows the
                                    // system setting, so the 0–255 system value is read. Otherwise
                                    // the window's 0–1 value is scaled to 0–255. If the setting is
                                    // missing, the previous start value stays.
                                    if (lp.screenBrightness < 0) {
                                        try {
                                            mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                            String systemMessage = "current system brightness: " + mGestureDownBrightness;
                                        } catch (Settings.SettingNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        mGestureDownBrightness = lp.screenBrightness * 255;
                                        String activityMessage = "current activity brightness: " + mGestureDownBrightness;
                                    }
                                } else {
                                    //右侧改变声音
                                    mChangeVolume = true;
                                    //获取当前的音量
                                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                }
                            }
                        }
                    }

                    if (mChangePosition) {
                        long totalTimeDuration = getDuration();
                        // A drag across the full screen width moves by the whole duration; e.g.
                        // 120000 ms, width 1200 and deltaX 300 add 30000 ms. A result past the
                        // duration is set to the duration.
                        mSeekTimePosition = (int) (mGestureDownPosition + (totalTimeDuration * deltaX / mScreenWidth));
                        if (mSeekTimePosition > totalTimeDuration) mSeekTimePosition = totalTimeDuration;
                        String seekTime = JZUtils.stringForTime(mSeekTimePosition);
                        String seekTimeBase = JZUtils.stringForTime(totalTimeDuration);
                        showProgressDialog(deltaX, seekTime, mSeekTimePosition, seekTimeBase, totalTimeDuration);
                    }
                    if (mChangeVolume) {
                        // Negated so an upward drag (y shrinking) raises the volume. A third of
                        // the screen height spans the full range; e.g. max 15, height 1500 and 500
                        // px up give +15.
                        deltaY = -deltaY;
                        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int deltaV = (int) (max * deltaY * 3.0f / mScreenHeight);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
                        // The dialog shows the start percent plus the drag percent; e.g. start 5
                        // of 15 and a 250 px lift on 1500 give 33 + 50 = 83.
                        int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3.0f * 100 / mScreenHeight);
                        showVolumeDialog(-deltaY, volumePercent);
                    }
                    if (mChangeBrightness) {
                        deltaY = -deltaY;
                        // Uses the same scale as volume, over 0–255; e.g. height 1500 and 250 px
                        // up give +127.
                        int deltaBrightness = (int) (255 * deltaY * 3.0f / mScreenHeight);
                        WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
                        // The sum is divided as a float. At or above 255 the window gets full
                        // brightness, at or below 0 it gets 0.01, and otherwise sum / 255; e.g.
                        // start 100 plus 127 gives 227/255 ≈ 0.89.
                        if ((mGestureDownBrightness + deltaBrightness) / 255 >= 1) {//这和声音有区别，必须自己过滤一下负值
                            lp.screenBrightness = 1;
                        } else if ((mGestureDownBrightness + deltaBrightness) / 255 <= 0) {//如果亮度调节完了，就置成1%,最小就是1%
                            lp.screenBrightness = (float) 0.01;
                        } else {
                            lp.screenBrightness = (mGestureDownBrightness + deltaBrightness) / 255;
                        }
                        JZUtils.getWindow(getContext()).setAttributes(lp);
                        int brightnessPercent = (int) (mGestureDownBrightness * 100 / 255 + deltaY * 3.0f * 100 / mScreenHeight);
                        showBrightnessDialog(brightnessPercent);
                    }
                    break;
            }
        }
        // Returning false leaves the event unconsumed in every case.
        return false;
    }
}
