/*
 * Shows the prepare stage before a singer starts. initState takes the singer's nickname and avatar
 * and the song name from the KSongModel, and the wait time from the state info. showPrepare fills
 * the views and configures a PreciseTimerHelper countdown whose updates are shown as the count
 * followed by "s". The timer is created once and reused across calls. stopCountdown stops it
 * unless its state is 0.
 */
package com.pelvotec.cn.activity.room.main.sub.ksong;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.helper.PreciseTimerHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.model.room.ksong.KSongInfo;
import com.pelvotec.cn.model.room.ksong.KSongModel;

/**
 * 房间K歌流程 准备
 */
public class RoomKsSubPrepareView extends BaseView {
    private final TextView countdownView;
    private final TextView descView;
    private final TextView songNameView;
    private final CircleImageView avatarView;
    private final RoomView roomModel;
    /**
     * Created lazily on the first showPrepare call and stopped before each reconfiguration, so
     * only one countdown ever writes to countdownView.
     */
    private PreciseTimerHelper countDown;
    private final int mode;

    public RoomKsSubPrepareView(@NonNull Context context, RoomView roomView, int mode) {
        super(context);
        roomModel = roomView;
        this.mode = mode;
        // mode is set before initLayout so getLayoutId can choose between the two prepare layouts.
        initLayout(context);
        // tv_time comes from the imported R; the other ids come from com.pelvotec.cn.R.
        countdownView = (TextView) findView(R.id.tv_time);
        songNameView = (TextView) findView(com.pelvotec.cn.R.id.tv_song_name);
        avatarView = (CircleImageView) findView(com.pelvotec.cn.R.id.civ_head_portrait);
        descView = (TextView) findView(com.pelvotec.cn.R.id.tv_prepare_desc);
    }

    /**
     * 显示准备中界面
     *
     * @param state            等待秒数
     * @param headerImg        演唱者头像
     * @param roomKSSongName   歌曲名
     * @param roomKSSingerName 演唱者昵称
     */
    private void showPrepare(int state, String roomKSSongName, String headerImg, String roomKSSingerName) {
        if (countDown == null) {
            countDown = new PreciseTimerHelper();
        } else {
            // Stopping the running countdown first keeps an earlier countdown from overwriting the
            // new one.
            countDown.stop();
        }
        countDown.setupRestoring(true, 1000L, 1, state, 0, "%s");
        countDown.setListener(new PreciseTimerHelper.PreciseTimerCallbackAdapter() {
            @Override
            public void update(String formatText, long count) {
                countdownView.setText(String.format("%ss", formatText));
            }
        });
        // The initial text is written directly so the view shows the full wait before the first
        // tick; a wait of 10 shows "10s".
        countdownView.setText(String.format("%ss", state));
        songNameView.setText(String.format("《%s》", roomKSSongName));
        CommonUtils.loadImage(getContext(), headerImg, avatarView, 0);
        // Long nicknames are shortened with a limit of 5 so the prompt fits.
        String shortName = CommonUtils.ellipsize(roomKSSingerName, 5);
        descView.setText(String.format("%s 请做准备", shortName));
    }

    /**
     * 显示准备状态并设置倒计时
     *
     * @param info 状态通知
     */
    public void initState(KSongModel.KSongStateInfo info, KSongModel ksongModel) {
        // A missing model, user or song returns without changing the views; info itself is not
        // checked and must be non-null.
        if (ksongModel == null) {
            return;
        }
        RoomInfo.SeatUser userInfo = ksongModel.getUserInfo();
        if (userInfo == null) {
            LogUtils.debug("BaseView", "initState: userInfo == null");
            return;
        }
        KSongInfo musicModel = ksongModel.getMusicModel();
        if (musicModel == null) {
            LogUtils.debug("BaseView", "initState: musicModel == null");
            return;
        }
        String roomKSSingerName = userInfo.getNickname();
        String headerImg = userInfo.getAvator();
        String roomKSSongName = musicModel.getName();
        int state = info.getWaitTime();
        showPrepare(state, roomKSSongName, headerImg, roomKSSingerName);
    }

    /**
     * 停止计时器
     */
    public void stopCountdown() {
        if (countDown != null) {
            // State 0 is treated as having nothing to stop.
            if (countDown.getState() == 0) {
                return;
            }
            countDown.stop();
        }
    }

    @Override
    public int getLayoutId() {
        if (mode == 0) {
            return com.pelvotec.cn.R.layout.view_room_ksong_flow_sub_prepare;
        }
        return com.pelvotec.cn.R.layout.view_room_ksong_flow_sub_prepare_1;
    }

    @Override
    protected boolean shouldInflateLayout() {
        return false;
    }
}
