/*
 * Shows the PK-with-other-rooms dialog and acts as the `MicPanelView` its `RoomPkRequestView`
 * calls back into. These callbacks route requests to the room controller's API and refresh the
 * request view. `setup` must run before the view is created, since `initRoomPkView` reads
 * `pkConfig` and `refreshPkView` reads `roomController`. The room info's pending outside-PK invite
 * flag decides whether the last tab is selected smoothly with a refresh or instantly. Back presses
 * first empty the overlay container.
 */
package com.pelvotec.cn.activity.room.dialog.pk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.MicPanelView;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.helper.RoomViewCallback;
import com.pelvotec.cn.activity.room.view.pk.outside.AccuratePkView;
import com.pelvotec.cn.activity.room.view.pk.outside.RoomPkRequestView;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.data.message.pk.PkSearchTarget;

import io.reactivex.functions.Consumer;

/**
 * 房间外 Pk
 */
public class RoomPkDialogFragment extends BaseDialog implements MicPanelView {

    public static final String TAG33 = "room_pk_dialog";
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.pk_request_view)
    RoomPkRequestView roomPkRequestView;
    /**
     * Same `fl_container` view as `flContainer`, looked up again; the request view adds overlays
     * here.
     */
    private ViewGroup container;
    private String roomId;
    private RoomInfo.HomeInfo pkConfig;
    private RoomMidListenerImpl roomController;


    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_room_pk;
    }

    /**
     * Hands the container and child fragment manager to the request view, registers this dialog as
     * its listener, and sets the random-PK switch from `pkConfig`.
     */
    private void initRoomPkView(@NonNull View view) {
        container = view.findViewById(R.id.fl_container);
        roomPkRequestView.setContainer(container, getChildFragmentManager());
        roomPkRequestView.setRoomPkListener(this);
        roomPkRequestView.setSwitchStatus(pkConfig.isAllowRandomPk());
    }

    /**
     * The mic counts as open when either the local mic or local audio is on. Any exception is
     * logged and the state is left as it was.
     */
    private void updateSoundSwitch() {
        try {
            RoomInfo.HomeInfo micInfo = roomController.getHomeInfo();
            boolean localMicOpen = roomController.isLocalMicOn() || roomController.isLocalAudioOn();
            roomPkRequestView.setMicState(localMicOpen, micInfo.isShareChannelEnable());
        } catch (Exception e) {
            LogUtils.error(TAG33, "updateSoundSwitch: ", e);
        }
    }

    /**
     * Shows the PK view of the accurate-PK view, if the request view has one.
     */
    @Override
    public void onMicClick() {
        AccuratePkView pkView = roomPkRequestView.getAccuratePkView();
        if (pkView != null) {
            pkView.showPkView();
        }
    }

    /**
     * Clears overlays and consumes the press; with no overlay it returns false so the dialog
     * handles it.
     */
    @Override
    public boolean onBackPressed(@NonNull DialogInterface dialog) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            return true;
        }
        return false;
    }

    @Override
    public RoomInfo.HomeInfo getMicInfo() {
        return pkConfig;
    }

    public void onRoomIdChanged(String newRoomId) {

    }


    /**
     * The invite is reset before `refreshPkView` reads the same flag.
     */
    @Override
    public void showMicPanel() {
        // 刷新pk红点
        roomController.getRoomInfo().resetOutsidePkInvite();
        RoomViewCallback callback = roomController.getRoomListener();
        if (callback != null) {
            callback.hideRoomInfo();
        }
        refreshPkView();
    }

    /**
     * Reports whether an outside-PK invite is pending; any exception yields false.
     */
    @Override
    public boolean isMicOpen() {
        try {
            boolean hasRedDot = roomController.getRoomInfo().hasOutsidePkInvite();
            return hasRedDot;
        } catch (Exception e) {
            LogUtils.error(TAG33, "hasRedDot: ", e);
            return false;
        }
    }

    @Override
    public String getMicName() {
        // The panel's name is the `roomId` given to `setup`.
        return roomId;
    }

    @Override
    public void onMicChanged() {
        roomPkRequestView.selectLastTabInstant();
    }

    @Override
    public void onMuteChanged(CompoundButton cb, boolean isMute) {
        if (roomController != null) {
            roomController.onMuteSwitchChanged(cb, isMute);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRoomPkView(view);
        refreshPkView();
        setKeyListener();
    }

    /**
     * After the contest request succeeds, the request view is asked to fetch the contest status.
     */
    @Override
    public void hideMicPanel() {
        roomController.getRoomApi().requestPkContest(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                roomPkRequestView.getContestStatus();
            }
        });
    }

    public void setup(String roomId, RoomInfo.HomeInfo pkConfig, RoomMidListenerImpl roomController) {
        this.roomId = roomId;
        this.pkConfig = pkConfig;
        this.roomController = roomController;
    }

    /**
     * Invites the target's home; on success it marks the target as waiting and refreshes the
     * accurate-PK list.
     */
    @Override
    public void updateMicState(String roomId, final PkSearchTarget searchTarget) {
        roomController.getRoomApi().invitePk(searchTarget.getHomeId(), new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                searchTarget.setSearchWaitState();
                roomPkRequestView.refreshAccuratePk();
            }
        });
    }

    @Override
    public void refreshMicPanel() {
        AccuratePkView pkView = roomPkRequestView.getAccuratePkView();
        if (pkView != null) {
            pkView.showAccurateView();
        }
    }

    /**
     * Switching random PK on shows the PK view and off shows the accurate view; the sound switch
     * is refreshed either way.
     */
    public void setRandomPk(boolean isRandom) {
        roomPkRequestView.setRandomPkStatus(isRandom);
        if (isRandom) {
            onMicClick();
        } else {
            refreshMicPanel();
        }
        updateSoundSwitch();
    }

    public void setSwitchStatus(boolean switchOn) {
        roomPkRequestView.setSwitchStatus(switchOn);
    }

    public void showPkRequest() {
        roomPkRequestView.selectLastTabSmooth();
    }

    /**
     * Does nothing before `setup` has supplied the controller. A pending invite selects the last
     * tab smoothly and refreshes it; otherwise the last tab is selected instantly.
     */
    public void refreshPkView() {
        if (roomController != null) {
            boolean hasInvite = roomController.getRoomInfo().hasOutsidePkInvite();
            if (hasInvite) {
                showPkRequest();
                if (roomPkRequestView != null) {
                    roomPkRequestView.refreshCurrentTab();
                }
            } else {
                onMicChanged();
            }
            updateSoundSwitch();
        }
    }

    /**
     * The dialog is anchored to the bottom at 75% of the height.
     */
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getHeightPercent() {
        return 0.75f;
    }
}
