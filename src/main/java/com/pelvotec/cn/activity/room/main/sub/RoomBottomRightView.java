/*
 * Right half of the room bottom bar: three bound buttons (gift, message, more) that get their
 * titles, gift icon and click listeners in the constructor, each click going to the RoomView
 * presenter. The message button also carries an unread badge that is refreshed on the main thread
 * whenever a RedDotEvent arrives.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.view.BottomSubView;
import com.pelvotec.cn.common.event.RedDotEvent;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.net.msg.service.AwjMsgService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomBottomRightView extends RoomBottomBaseView {
    @BindView(R.id.iv_gift)
    BottomSubView ivGift;
    @BindView(R.id.iv_room_msg)
    BottomSubView ivRoomMsg;
    @BindView(R.id.iv_more)
    BottomSubView ivMore;

    private final RoomView roomPresenter;
    private AwjMsgService.RecentContactObserver msgListener;
    private int redDotCount;

    public RoomBottomRightView(@NonNull Context context, RoomView roomPresenter) {
        super(context);
        this.roomPresenter = roomPresenter;
        // The bound buttons are used right after super(context), so they must already be set when
        // the base constructor returns.
        EventBusKt.registerEventBusOfView(this);
        ivGift.setImageBackground(R.mipmap.room_icon2555555);
        ivGift.setTitle("礼物");
        ivMore.setTitle("更多");
        ivRoomMsg.setTitle("消息");
        bindActionListeners();
        ivRoomMsg.setDotTint(Color.parseColor("#FF5F5F"));
    }

    private void bindActionListeners() {
        // Gift calls showRoomSetting, message calls showRoomMenu and more calls hideGuide.
        ivGift.setActionClickListener(this::onGiftClick);
        ivRoomMsg.setActionClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                roomPresenter.showRoomMenu();
            }
        });
        ivMore.setActionClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                roomPresenter.hideGuide();
            }
        });
    }

    private void onGiftClick(View view) {
        roomPresenter.showRoomSetting();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRedDot(RedDotEvent redDotEvent) {
        try {
            // The count is read from ImHelper's total unread, not from the event; a failure is
            // logged rather than thrown.
            redDotCount = ImHelper.getInstance().getTotalUnread();
            ivRoomMsg.setMessageCount(redDotCount);
        } catch (Exception e) {
            LogUtils.error("BaseView", "showRedDot: ", e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_mid_bottom_right_1;
    }
    

    public void onDestroyView() {
    }

    public void onPauseView() {

    }

    @Override
    public void setLocked(boolean isLocked) {

    }
}
