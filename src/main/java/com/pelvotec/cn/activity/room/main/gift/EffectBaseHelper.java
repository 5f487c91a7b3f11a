/*
 * Shared base for room effect helpers. It keeps the container that effect views are added to, the
 * container's context, the screen size and an effect center point, plus the busy and destroyed
 * flags that subclasses use to run one effect at a time. Subclasses add views through showView and
 * remove them through removeView2; after destroy2, both only log a warning because the container
 * is gone.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivex.common_data.utils.LogUtils;

public abstract class EffectBaseHelper {
    private final static String TAG = "EffectBaseHelper";

    protected ViewGroup container;

    /**
     * Public and settable, so the destroyed state can be reset from outside, but doing so does not
     * restore container or context.
     */
    public boolean destroyed = false;
    /**
     * Plain unsynchronized flag; markBusy, clearBusy and isBusy are its only accessors.
     */
    private boolean busy = false;

    //动效 优先级
    protected int priority = 0;
    protected ShowListener showListener;

    protected Context context;
    protected SparseBooleanArray shownIds;

    protected final int screenWidth;
    protected final int screenHeight;

    protected final float centerX;
    protected final float centerY;

    public EffectBaseHelper(ViewGroup container, DisplayMetrics dm, SparseBooleanArray actionMap) {
        this.container = container;
        this.context = container.getContext();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        centerX = screenWidth / 2f;
        // The center is shifted 100 px below the screen middle: on a 1080x1920 display it is (540,
        // 1060).
        centerY = screenHeight / 2f + 100f;
        shownIds = actionMap;
    }

    //从原来的父view中移除
    private void detachView(View view) {
        //判断view有没有父类
        if (view == null || view.getParent() == null) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
    }


    /**
     * 显示view
     */
    public void showView(View view) {
        // Detaching first avoids the IllegalStateException that addView throws for a view that
        // already has a parent.
        detachView(view);
        if (container != null) {
            container.addView(view);
        } else {
            LogUtils.warn(TAG, "addView: viewGroup == null");
        }
    }

    /**
     * 直接加到父窗体
     */
    public void attachView(View view) {
        // Unlike showView, this does not detach, so the view must have no parent yet.
        if (container != null) {
            container.addView(view);
        } else {
            LogUtils.warn(TAG, "addView: viewGroup == null");
        }
    }

    public void destroy2() {
        destroyed = true;
        // Nulling these makes getContext() return null afterwards, so anything that needs a
        // context must run before this.
        container = null;
        context = null;
        LogUtils.info(TAG, "destroy() called");
    }

    public Context getContext() {
        return context;
    }

    public int getPriority() {
        return priority;
    }

    public interface ShowListener {
        void onShow(Context context, String logKey);
    }

    interface FinishCallback {
        void onFinish();
    }


    public ViewGroup getContainer() {
        return container;
    }

    public boolean isBusy() {
        return busy;
    }

    public void removeView2(View view) {
        if (container != null) {
            container.removeView(view);
        } else {
            LogUtils.warn(TAG, "removeView: viewGroup != null");
        }
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void clearBusy() {
        busy = false;
    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    public void markBusy() {
        busy = true;
    }
}
