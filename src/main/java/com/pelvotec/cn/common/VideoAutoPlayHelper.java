package com.pelvotec.cn.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JZUtils;

import com.pelvotec.cn.helper.VideoPlaybackManager;

public class VideoAutoPlayHelper {

    /**
     * Adapter position of the item treated as playing, compared against j + firstVisible; -1 means
     * none, and any negative value makes pauseVideoIfOffscreen return early.
     */
    public static int currentPlayPosition = -1;

    private VideoAutoPlayHelper() {

    }

    /**
     * 计算View的可见比例 ，0~1
     *
     * @return 返回值 0~1
     */
    public static float getVisibleFraction(final View view) {
        if (view == null) {
            return 0f;
        }
        final float viewHeight = view.getHeight();

        final Rect rect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is on screen, so the fraction
        // is reported as 0.
        final boolean visible = view.getLocalVisibleRect(rect);
        if (!visible) {
            return 0f;
        }

        final float visibleHeight = rect.bottom - rect.top;
        // Only heights are compared. For example, a 400px player with 300px on screen gives 0.75.
        return visibleHeight / viewHeight;
    }


    /**
     * 自动播放可见的视频
     *
     * @param recyclerView
     * @param jzvdId       Jzvd的view id
     * @param firstVisible recyclerView.getLayoutManager().findFirstVisibleItemPosition()
     * @param lastVisible  recyclerView.getLayoutManager().findLastVisibleItemPosition()
     */
    public static void autoPlayVisibleVideo(RecyclerView recyclerView, int jzvdId, int firstVisible, int lastVisible) {
        // Does nothing at all unless the device is on Wi-Fi.
        if (!JZUtils.isWifiConnected(recyclerView.getContext())) {
            return;
        }
        try {
            // Child j is taken as adapter position j + firstVisible, so the range
            // firstVisible..lastVisible must match the children currently laid out.
            for (int j = 0; j <= lastVisible - firstVisible; j++) {
                View view = recyclerView.getChildAt(j).findViewById(jzvdId);
                if (view instanceof Jzvd) {
                    Jzvd jzvd = (Jzvd) view;
                    // 完全可见的视图占比
                    float fraction = getVisibleFraction(jzvd);
                    // Only a fully visible player counts (fraction exactly 1). The first one found
                    // ends the loop, even when it is already the playing item.
                    if (fraction == 1) {
                        if (currentPlayPosition != j + firstVisible) {
                            // Stops current playback first, then triggers a click on jzvd.startButton to
                            // start this item.
                            VideoPlaybackManager.INSTANCE.stop();
                            jzvd.startButton.callOnClick();
                        }
                        break;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前播放的条目位于可见范围边缘且可见比例低于skipOffScreenClipPercent时，调用Jzvd.releaseAllVideos()
     * @param firstVisible
     * @param lastVisible
     * @param skipOffScreenClipPercent
     */
    public static void pauseVideoIfOffscreen(int firstVisible, int lastVisible, float skipOffScreenClipPercent){
        Jzvd playingJzvd = Jzvd.CURRENT_JZVD;
        if(playingJzvd == null){
            return;
        }
        // Acts only when the playing item is at or near an edge: position <= firstVisible or >=
        // lastVisible - 1. For example, with 3..8 visible, positions 4 to 6 return here, while 3,
        // 7 and 8 are checked.
        if(VideoAutoPlayHelper.currentPlayPosition < 0 || (VideoAutoPlayHelper.currentPlayPosition > firstVisible && VideoAutoPlayHelper.currentPlayPosition < lastVisible - 1)){
            return;
        }
        try {
            float frac = getVisibleFraction(playingJzvd);
            // Jzvd.releaseAllVideos() runs when the visible share drops below the threshold. For example, 0.3
            // visible with a threshold of 0.5.
            if (frac < skipOffScreenClipPercent) {
                Jzvd.releaseAllVideos();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
