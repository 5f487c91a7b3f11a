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

import cn.jzvd.Jzvd;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.helper.NetStatusHelper;
import com.ixrivex.common_data.utils.hook.ViewEffects;

import java.lang.reflect.Constructor;

/**
 * Player launched fullscreen over the whole window. In its own touch handling, a vertical drag on
 * the left half changes window brightness and on the right half changes music-stream volume.
 */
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
        startFullscreen(context, jzvdClass, new cn.jzvd.b0(url, title), null);
    }

    public static void startFullscreen(
            Context context,
            Class jzvdClass,
            cn.jzvd.b0 jzDataSource,
            View bottonContainer
    ) {
        // Without a network nothing is opened and the caller gets no signal.
        if (!NetStatusHelper.isNetworkAvailable()) {
            return;
        }
        try{
            float brightness = Settings.System.getFloat(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            String msg = "startFullscreenDirectly: " + brightness;
        }catch (Settings.SettingNotFoundException e){
            e.printStackTrace();
        }
        cn.jzvd.e0.i(context);
        cn.jzvd.e0.n(context, 4);
        cn.jzvd.e0.j(context);
        // The player is added to the window's decor view so it covers all window content, not only
        // the caller's layout.
        ViewGroup vp = (ViewGroup) cn.jzvd.e0.m(context).getWindow().getDecorView();

        try {
            // jzvdClass needs a public constructor taking only a Context. Otherwise the exception
            // is caught below and nothing is shown.
            Constructor constructor = jzvdClass.getConstructor(Context.class);
            final Jzvd jzvd = (Jzvd) constructor.newInstance(context);
            vp.addView(jzvd, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The lookups search the whole decor view, so these ids must exist in jzvdClass's
            // layout. A failure from here on is caught below after the player view has already
            // been added.
            if (bottonContainer != null) {
                FrameLayout frameLayout = vp.findViewById(R.id.fl_progress);
                LinearLayout bottomB = vp.findViewById(R.id.layout_bottom);
                FrameLayout progressBottomContainer = vp.findViewById(R.id.fl_progress_bottom_container);

                // 修改位置或内容
                ViewGroup.LayoutParams bottomLP = bottomB.getLayoutParams();

                // fl_progress must sit in a RelativeLayout and its children in FrameLayouts, or
                // the casts throw.
                RelativeLayout.LayoutParams frameLayoutLP = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
                // Shifts the progress frame down by half the bottom bar so it straddles the bar.
                // For example, a 40px bar gives a margin of -20. The bar needs an exact height:
                // WRAP_CONTENT (-2) would give a margin of 1.
                frameLayoutLP.bottomMargin = -(bottomLP.height / 2);

                frameLayout.setLayoutParams(frameLayoutLP);

                for (int i = 0; i < frameLayout.getChildCount(); i++) {
                    View child = frameLayout.getChildAt(i);
                    FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                    childLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    child.setLayoutParams(childLayoutParams);
                }

                // With a bottom container, the bar is stripped down to its seek bar.
                bottomB.setBackground(null);
                bottomB.findViewById(R.id.current).setVisibility(View.GONE);
                bottomB.findViewById(R.id.total).setVisibility(View.GONE);
                bottomB.findViewById(R.id.clarity).setVisibility(View.GONE);
                bottomB.findViewById(R.id.fullscreen).setVisibility(View.GONE);

                SeekBar bottomSeekProgress = bottomB.findViewById(R.id.bottom_seek_progress);
                // Without padding the seek bar spans the bar's full width.
                bottomSeekProgress.setPadding(0, 0, 0, 0);

                ViewGroup.LayoutParams containerLP = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                );
                bottonContainer.setLayoutParams(containerLP);
                // bottonContainer must not already have a parent, or addView throws
                // IllegalStateException.
                progressBottomContainer.addView(bottonContainer);

                progressBottomContainer.setVisibility(View.VISIBLE);
            }
            jzvd.R(jzDataSource, 1, cn.jzvd.c0.class);
            jzvd.d0();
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
        startFullscreen(context, jzvdClass, new cn.jzvd.b0(url, title), bottonContainer);
    }


    public void checkFullscreen() {
        if (Jzvd.d()) {

        }

    }

    protected void stopAllVideos() {
        Jzvd.J();
    }

    /**
     * 重载基类方法，实现左侧手势调节亮度
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (view.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    String upMessage = "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ";
                    E = false;
                    m();
                    n();
                    l();

                    if (I) {
                        h.seekTo(N);
                        long duration = getDuration();
                        // A zero duration is replaced by 1 to avoid dividing by zero. For example,
                        // N=30000 and duration 120000 give 25.
                        final int progress = (int) (N * 100L / (duration == 0L ? 1L : duration));
                        o.setProgress(progress);
                    }
                    c0();
                    break;
                }
                case MotionEvent.ACTION_DOWN:
                    String downMessage = "onTouch surfaceContainer actionDown [" + this.hashCode() + "] ";
                    E = true;
                    F = x;
                    G = y;
                    H = false;
                    I = false;
                    J = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    String moveMessage = "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ";
                    float deltaX = x - F;
                    float deltaY = y - G;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    //只有全屏播放下才能调整亮度
                    if (c == 1
                            && !I && !H && !J) {
                        // Nothing is decided until the drag passes 80px on either axis. Horizontal
                        // wins whenever absDeltaX reaches 80, even if the vertical drag is longer.
                        // When b is 8 no flag is set, so later moves enter this block again.
                        if (absDeltaX > 80.0f || absDeltaY > 80.0f) {
                            e();
                            if (absDeltaX >= 80.0f) {
                                if (b != 8) {
                                    I = true;
                                    K = getCurrentPositionWhenPlaying();
                                }
                            } else {
                                //如果y轴滑动距离超过设置的处理范围，那么进行亮度调整
                                if (F < A * 0.5f) {
                                    //左侧改变亮度
                                    J = true;

                                    WindowManager.LayoutParams lp = cn.jzvd.e0.h(getContext()).getAttributes();
                                    // A negative value means the window follows the system setting
                                    // (0..255), so that is read instead. Otherwise the window
                                    // value (0..1) is scaled to 0..255.
                                    if (lp.screenBrightness < 0) {
                                        try {
                                            M = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                            String systemMessage = "current system brightness: " + M;
                                        } catch (Settings.SettingNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        M = lp.screenBrightness * 255;
                                        String activityMessage = "current activity brightness: " + M;
                                    }
                                } else {
                                    //右侧改变声音
                                    H = true;
                                    //获取当前的音量
                                    L = C.getStreamVolume(AudioManager.STREAM_MUSIC);
                                }
                            }
                        }
                    }

                    if (I) {
                        long totalTimeDuration = getDuration();
                        // Example: K=10000, duration 100000, deltaX 270 and A 1080 give 10000 +
                        // 25000 = 35000.
                        N = (int) (K + (totalTimeDuration * deltaX / A));
                        if (N > totalTimeDuration) N = totalTimeDuration;
                        String seekTime = cn.jzvd.e0.q(N);
                        String seekTimeBase = cn.jzvd.e0.q(totalTimeDuration);
                        W(deltaX, seekTime, N, seekTimeBase, totalTimeDuration);
                    }
                    if (H) {
                        // Inverted so that dragging upward is positive.
                        deltaY = -deltaY;
                        int max = C.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // A drag over one third of B covers the whole volume range. For example,
                        // max 15, B 1800 and an upward drag of 300 give 7.
                        int deltaV = (int) (max * deltaY * 3.0f / B);
                        C.setStreamVolume(AudioManager.STREAM_MUSIC, L + deltaV, 0);
                        int volumePercent = (int) (L * 100 / max + deltaY * 3.0f * 100 / B);
                        X(-deltaY, volumePercent);
                    }
                    if (J) {
                        deltaY = -deltaY;
                        // Same scale as volume, applied to 0..255. For example, M 128 plus 64
                        // gives 192/255, about 0.75.
                        int deltaBrightness = (int) (255 * deltaY * 3.0f / B);
                        WindowManager.LayoutParams lp = cn.jzvd.e0.h(getContext()).getAttributes();
                        if ((M + deltaBrightness) / 255 >= 1) {//这和声音有区别，必须自己过滤一下负值
                            lp.screenBrightness = 1;
                        } else if ((M + deltaBrightness) / 255 <= 0) {//如果亮度调节完了，就置成1%,最小就是1%
                            lp.screenBrightness = (float) 0.01;
                        } else {
                            lp.screenBrightness = (M + deltaBrightness) / 255;
                        }
                        cn.jzvd.e0.h(getContext()).setAttributes(lp);
                        int brightnessPercent = (int) (M * 100 / 255 + deltaY * 3.0f * 100 / B);
                        V(brightnessPercent);
                    }
                    break;
            }
        }
        return false;
    }
}
