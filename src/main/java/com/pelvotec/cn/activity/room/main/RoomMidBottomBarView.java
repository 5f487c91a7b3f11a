/*
 * Room bottom bar that, on bind, creates three child views from the room data, places them in
 * three frame containers, and then forwards mic, lock, red-dot and pause/destroy calls to them.
 * The children exist only after bind has run with a RoomActivity context. Before that, or in any
 * other context, they stay null, and the methods that lack a null check depend on them.
 */
package com.pelvotec.cn.activity.room.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.main.sub.RoomBottomLeft2View;
import com.pelvotec.cn.activity.room.main.sub.RoomBottomLeftView;
import com.pelvotec.cn.activity.room.main.sub.RoomBottomRightView;
import com.pelvotec.cn.activity.helper.RoomView;

import java.util.List;

/**
 * 底部栏, 包括左右按钮和中间视图
 */
public class RoomMidBottomBarView extends RoomMidBaseSubView {
    @BindView(R.id.fl_bottom_left)
    FrameLayout flBottomLeft;
    @BindView(R.id.fl_bottom_right)
    FrameLayout flBottomRight;
    private RoomBottomLeftView bottomLeftView;
    private RoomBottomLeft2View bottomLeft2View;
    private RoomBottomRightView bottomRightView;

    @BindView(R.id.scroll_view_ll)
    LinearLayout scrollViewLl;
    @BindView(R.id.scroll_view)
    HorizontalScrollView scrollView;

    @BindView(R.id.fl_bottom_centent)
    FrameLayout fl_bottom_centent;


    public RoomMidBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Null-checked, so it does nothing before bind; otherwise it calls onPauseView on
     * bottomRightView.
     */
    public void refreshBottomRight() {
        if (bottomRightView != null) {
            bottomRightView.onPauseView();
        }
    }

    /**
     * Passes the flag unchanged to setLocked on both left views, so bind must already have run in
     * a RoomActivity.
     */
    public void setBottomEnabled(boolean enabled) {
        bottomLeftView.setLocked(enabled);
        bottomLeft2View.setLocked(enabled);
    }

    public void resetBottomLeft() {
        bottomLeftView.updateMicState();
        bottomLeft2View.updateMicPermission();
    }

    public void showRightRedDot() {
        bottomRightView.showRedDot(null);
    }

    /**
     * Null-checked like refreshBottomRight, but it calls onDestroyView.
     */
    public void updateBottomRight() {
        if (bottomRightView != null) {
            bottomRightView.onDestroyView();
        }
    }

    @Override
    public void bind(RoomView roomData) {
        super.bind(roomData);
        if(!(getContext() instanceof RoomActivity)){
            return;
        }
        // With motion-event splitting off, each container sends a multi-touch gesture to a single
        // child only.
        flBottomLeft.setMotionEventSplittingEnabled(false);
        flBottomRight.setMotionEventSplittingEnabled(false);
        fl_bottom_centent.setMotionEventSplittingEnabled(false);

        bottomLeftView = new RoomBottomLeftView(getContext(), roomData);
        // bottomLeftView goes into flBottomRight, bottomLeft2View into flBottomLeft, and
        // bottomRightView into fl_bottom_centent.
        flBottomRight.addView(bottomLeftView);

        bottomLeft2View = new RoomBottomLeft2View(getContext(), roomData);
        bottomRightView = new RoomBottomRightView(getContext(), roomData);

        flBottomLeft.addView(bottomLeft2View);
        fl_bottom_centent.addView(bottomRightView);
        // Both init calls run only after every child is attached to its container.
        bottomLeft2View.initBottomView();
        bottomLeftView.bindRoomSubViews();
    }


    public RoomBottomLeftView getRoomBottomLeftView() {
        return bottomLeftView;
    }


    protected void setBottomBarState(boolean isTalk) {
        // The same flag drives setArrangeMicState on bottomLeftView and onMicToggled on
        // bottomLeft2View.
        bottomLeftView.setArrangeMicState(isTalk);
        bottomLeft2View.onMicToggled(isTalk);
    }

    public void setMicState(boolean isTalk) {
        bottomLeftView.setMicState(isTalk);
        bottomLeft2View.setMicState(isTalk);
    }

    @SuppressLint("CheckResult")
    public void setBottomTags(List<String> tags) {
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_room_bottom_bar;
    }
}
