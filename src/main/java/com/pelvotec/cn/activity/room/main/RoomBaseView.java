/*
 * Base for room views that keep a top bar clear of the status bar. Subclasses supply the bar
 * through getTopBarView, and the two padding helpers adjust that bar's top padding. It also holds
 * a roomTypeId that callers set and read.
 */
package com.pelvotec.cn.activity.room.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.luck.picture.lib.tools.ScreenUtils;

public abstract class RoomBaseView extends BaseView {


    public RoomBaseView(@NonNull Context context) {
        this(context, null);
    }

    public RoomBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract View getTopBarView();

    /**
     * Applies the status-bar padding to whatever view the subclass returns at call time, so that
     * view must already exist.
     */
    protected void refreshStatusHeight() {
        setStatusHeight(getTopBarView());
    }

    private int roomTypeId;

    public int getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(int roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    /**
     * Overwrites the top padding with the status bar height and keeps the other three sides. For
     * example, a height of 72 px with an existing top padding of 10 gives 72. When the height
     * reads 0, the existing top padding is kept. Any exception is logged, not rethrown.
     */
    protected void setStatusHeight(View topBar) {
        if (topBar == null) {
            LogUtils.warn("BaseView", "setStatusHeight: topBar == null");
            return;
        }
        try {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(topBar.getContext());
            if (statusBarHeight == 0) {
                statusBarHeight = topBar.getPaddingTop();
            }
            topBar.setPadding(topBar.getPaddingLeft(),
                    statusBarHeight,
                    topBar.getPaddingRight(),
                    topBar.getPaddingBottom());
        } catch (Exception e) {
            LogUtils.error("BaseView", "setStatusHeight: ", e);
        }
    }

    /**
     * Unlike setStatusHeight, this adds to the current top padding, so calls stack. For example,
     * 72 plus 24 gives 96, and a second call gives 120. Zero returns at once, and a null bar is
     * only logged.
     */
    public void setTopPadding(int topPadding) {
        if (topPadding == 0) {
            return;
        }
        View topBarView = getTopBarView();
        if (topBarView != null) {
            topBarView.setPadding(topBarView.getPaddingLeft(),
                    topBarView.getPaddingTop() + topPadding, topBarView.getPaddingRight()
                    , topBarView.getPaddingBottom());
        } else {
            LogUtils.info("BaseView", "setTopPadding: topBarView == null");
        }

    }

}
