/*
 * Reports screen height in pixels, using the physical display size on long screens and the app's
 * display metrics otherwise. checkLongScreen measures the aspect ratio once and caches the answer
 * in two volatile flags. getRealScreenHeight caches one real-size Point per orientation in a
 * two-slot array. Nothing here clears either cache.
 */
package com.pelvotec.cn.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.sysavia.common_lib.AppBase;

/**
 * 屏幕高度与长屏判断
 */
public class ScreenUtils2 {

    /**
     * Slot indexes into cachedRealSizes, chosen from the current orientation.
     */
    private static final int indexPortrait = 0; // 竖屏
    private static final int indexLandscape = 1; // 横屏

    //true 是 > 1.97 的长屏幕，非长屏幕都返回 false
    private static volatile boolean isLongScreen;
    //初始值设定为false
    private static volatile boolean initialized = false;

    @NonNull
    private static volatile Point[] cachedRealSizes = new Point[2];

    /**
     * A long screen gets the real display size, which can include areas that the display metrics
     * leave out; any other screen gets the display-metrics height.
     */
    public static int getScreenHeight() {
        if (!checkLongScreen()) {
            return getDisplayHeight();
        }
        return getRealScreenHeight();
    }
    /**
     * 获取屏幕显示区域的高度
     *
     * @return 返回整型数  单位像素
     */
    public static int getDisplayHeight() {
        if (AppBase.getAppContext() != null) {
            return AppBase.getAppContext().getResources().getDisplayMetrics().heightPixels;
        }
        // Returns 0 when no application context exists, so callers must tolerate a height of zero.
        return 0;
    }

    public static int getRealScreenHeight() {
        // Display.getRealSize needs API 17, so older devices fall back to the metrics height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getDisplayHeight();
        }
        int index;
        if (AppBase.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            index = indexPortrait;
        } else {
            index = indexLandscape;
        }
        // 有缓存就使用缓存，没有就取值计算
        if (cachedRealSizes[index] == null) {
            WindowManager wm = null;
            if (AppBase.getAppContext() != null) {
                wm = (WindowManager) AppBase.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            } else {
                wm = (WindowManager) AppBase.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            }
            // A missing WindowManager falls back without caching, so the next call tries again.
            if (wm == null) {
                return getDisplayHeight();
            }
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            cachedRealSizes[index] = point;
        }
        return cachedRealSizes[index].y;
    }

    /**
     * 是否存在异形屏(长边：短边 >= 1.97)
     *
     * @return true：是异形屏，false：不是异形屏
     */
    public static boolean checkLongScreen() {
        //有值使用有值的值 没有值就去加值 后面有值就用了
        if(initialized){
            return isLongScreen;
        }
        // Computed once and reused by every later call. Below API 21 it stays false.
        // 16/9 = 1.77
        boolean longScreen = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            isLongScreen = longScreen;
            initialized = true;
            return longScreen;
        }
        WindowManager wm = (WindowManager) AppBase.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        // If the WindowManager is null, the result stays false and is still cached.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);
            int w = realSize.x;
            int h = realSize.y;
            // Dividing the longer side by the shorter makes the ratio the same in either
            // orientation. For example, 1080x2340 gives 2340/1080 ≈ 2.17, which is long, while
            // 1080x1920 gives ≈ 1.78, which is not.
            float max = h > w ? h : w;
            float min = h > w ? w : h;
            float ratio = max / min;
            if (ratio >= 1.97f) {
                longScreen = true;
            }
        }
        isLongScreen = longScreen;
        initialized = true;
        return longScreen;
    }
}
