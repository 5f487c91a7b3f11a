/*
 * Builds a room's bottom bar: a text input panel plus a mic toggle button, kept in a sparse array
 * under one key and attached to the base row. Call initBottomView after construction, with a
 * non-null controller. It picks the mic setup from the room type, syncs the mic's checked state
 * and sets up the input panel. Turning the mic on goes through a record-audio permission check
 * that may show a dialog and request the permission before the live state changes on the
 * controller. onMicToggled, setLocked and setMicState later rearrange or update the same button,
 * and a main-thread event subscription switches the input panel state.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.base2.PermissionListener;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.permission.PermissionDialog;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.EmptyRoomTypeListener;
import com.pelvotec.cn.activity.helper.RoomTypeHelper;
import com.pelvotec.cn.activity.helper.RoomUserStateHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.activity.room.dialog.CommentRoomDialog;
import com.pelvotec.cn.activity.room.view.BottomSubInputView;
import com.pelvotec.cn.activity.room.view.BottomSubView;
import com.pelvotec.cn.common.event.AllStopTimeEvent;
import com.pelvotec.cn.message.RoomInfo.HomeInfo;
import com.pelvotec.cn.data.model.room.KSongResBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomBottomLeft2View extends RoomBottomBaseView {
    @BindView(com.bobmiyu.kjnet.R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.ll_parent_base)
    LinearLayout llParentBase;
    @BindView(R.id.bottom_sub_input_view2)
    BottomSubInputView bottomSubInputView;
    //麦位按钮 key
    private final int micSlotKey = 4;

    private RoomView roomController;
    /**
     * 麦位按钮
     */
    private SparseArray<BottomSubView> subViews;
    /**
     * resetViews re-adds this view to llParent after clearing it, when it is non-null.
     */
    private View pendingView;

    public RoomBottomLeft2View(@NonNull Context context, RoomView controller) {
        super(context);
        roomController = controller;

        // With a null controller the array is never created and the view is not registered for
        // events. initBottomView and the mic methods therefore need a non-null controller.
        if (controller == null) return;

        subViews = new SparseArray<>();
        // Registration lets allStopTimeEnumEvent receive AllStopTimeEvent posts on the main
        // thread.
        EventBusKt.registerEventBusOfView(this);
    }

    public void initBottomView() {
        HomeInfo currentUser = roomController.getCurrentUser();
        bottomSubInputView.setShowBrowIcon(true);//输入框添加表情按钮

        final int templateId = currentUser.getTemplateId();
        RoomTypeHelper.dispatch(currentUser, roomController.getPageIndex(), new EmptyRoomTypeListener() {
            @Override
            public void onAnyHome(int pidType, int seatType, int micType) {
                // For template 4 only pid type 1 triggers an action, and that action is empty, so
                // no mic button is created.
                if (templateId == 4) {
                    if (pidType == 1) {
                        onSpecialTemplateAction();
                    }
                } else {
                    // For other templates, pid type 2 and types 3 or 4 only create the mic button
                    // without attaching it. Types 1 and 8 reach prepareMicView, which also
                    // attaches the button to the base row, and any other type does nothing. For
                    // example, pid type 8 passes both returning checks and then the "not 8" check,
                    // landing in prepareMicView.
                    if (pidType != 1) {
                        if (pidType == 2) {
                            refreshMicView(roomController);
                            return;
                        }
                        if (pidType == 3 || pidType == 4) {
                            resetMicView(roomController);
                            return;
                        }
                        if (pidType != 8) {
                            return;
                        }
                    }
                    prepareMicView(roomController);
                }
            }
        });

        //更新麦位按钮状态
        refreshMicState();

        //键盘面板
        initInputView();
    }


    private void onSpecialTemplateAction() {
    }

    private void prepareMicView(RoomView roomInfo) {
        // The button is created first, so subViews already holds it when it is fetched and
        // attached to llParentBase.
        addMicStateView();
        addBaseActionView(subViews.get(micSlotKey));
    }

    private void refreshMicView(RoomView roomInfo) {
        addMicStateView();
    }

    private void resetMicView(RoomView roomInfo) {
        addMicStateView();
    }

    private void handleMicAction(RoomView roomInfo, View micView) {
        roomInfo.onRecordStart();
    }

    /**
     * 初始化键盘面板
     */
    private void initInputView() {
        // A banned user gets input state true and anyone else gets false; the controller's mute
        // flag is passed in both cases.
        if (CommonUtils.getInstance().isBannedSpeak()) {
            bottomSubInputView.setInputState(true, roomController.isMuted());
        } else {
            bottomSubInputView.setInputState(false, roomController.isMuted());
        }

        //输入框点击回调
        bottomSubInputView.setActionClickListener(new BottomSubInputView.ActionClickListener() {
            @Override
            public void onClick3(View view, boolean showBrowIcon, int actionType) {
                // The checks run in order, and the first failure shows its toast and stops: public
                // screen disabled, then user forbidden, then banned by an admin.
                if (!roomController.getCurrentUser().isPublic()) {//公屏权
                    showCenterToast("管理员已禁用公屏");
                    return;
                }

                if (roomController.getUserInfo().isForbidden()) {//被禁言
                    showCenterToast("您已被禁言");
                    return;
                }
                //禁言成员
                if (CommonUtils.getInstance().isBannedSpeak()) {
                    ToastKt.debugToast("您已被管理员禁言");
                    return;
                }
                //设置当前输入框的状态
                SharedPreferences.Editor edit = CommonUtils.getInstance().getPreferences().edit();
                // The input mode is saved as 1 when the emoji icon is shown and as 2 otherwise,
                // under CommentRoomDialog's key.
                edit.putInt(CommentRoomDialog.INPUT_TYPE_KEY, showBrowIcon ? 1 : 2);
                edit.apply();

                // Action type 1 disallows and type 3 allows on the controller; other types leave
                // it unchanged.
                if (actionType == 1) {
                    roomController.setAllowed(false);
                } else if (actionType == 3) {
                    roomController.setAllowed(true);
                }
            }
        });
    }

    private void addMicStateView() {
        // The button is built only once. Later calls only reapply its background, so a repeated
        // room-type dispatch does not create duplicates.
        if (isMicSlotEmpty(micSlotKey)) {
            BottomSubView btnMic = new BottomSubView(getContext());
            btnMic.setId(R.id.room_bottom_mic_state);
            btnMic.setBanPrompt("您已被禁麦");
            setMicStateBackground(btnMic);
            // The callback captures this button as self, so the permission paths can uncheck it.
            btnMic.setSelectorClickListener((view, checked) -> onMicSelectorClick(btnMic, view, checked));
            putSubView(micSlotKey, btnMic);
        } else {
            setMicStateBackground(subViews.get(micSlotKey));
        }
    }

    private void onMicSelectorClick(BottomSubView self, BottomSubView view, boolean bool) {
        String pkgName = getActivity().getPackageName();
        boolean hasPermission = PackageManager.PERMISSION_GRANTED == getActivity().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, pkgName);
        // Turning the mic off needs no permission and goes straight to the controller as false.
        if (!view.isChecked()) {
            roomController.setLiveState(view.isChecked());
            return;
        }
        // Turning it on is forwarded directly when RECORD_AUDIO is already granted; otherwise a
        // permission dialog decides.
        if (hasPermission) {
            roomController.setLiveState(view.isChecked());
        } else {
            String appName = getStringRes(R.string.app_name);
            // The prompt fills in the app name twice and the microphone label as the permission
            // name.
            String format = String.format(getStringRes(R.string.permission_prompt), appName, appName, "麦克风");
            String title = String.format("允许\"%s\"访问您的%s权限吗?", appName, "麦克风");
            DialogManager.showPermissionDialogWithTitle(getFragmentManager(), false, title, format, new PermissionDialog.EmptyPermissionListener() {

                // Dismissing the dialog turns the live state off and unchecks the button, so the
                // button does not stay on without the permission.
                @Override
                public void onDismissed(PermissionDialog dialog) {
                    roomController.setLiveState(false);
                    self.setChecked(false);
                }

                @Override
                public void onConfirmed(PermissionDialog dialog) {
                    // The dialog is closed before the system permission request, and that request
                    // is made only when the context is a BaseActivity.
                    dialog.dismissSilently();
                    //请求权限
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).requestRecordAudio(new PermissionListener() {
                            @Override
                            public void onPermissionResult(boolean result) {
                                // A granted result applies the button's current checked state; a
                                // denial reverts both the controller and the button to off.
                                if (result) {
                                    roomController.setLiveState(view.isChecked());
                                } else {
                                    roomController.setLiveState(false);
                                    self.setChecked(false);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void setMicStateBackground(BottomSubView mic) {
        mic.setSelectorBackground(R.drawable.selector_room_mic);
    }

    /**
     * True when nothing is stored under the key, because indexOfKey returns a negative value for a
     * missing key.
     */
    private boolean isMicSlotEmpty(int id) {
        return subViews.indexOfKey(id) < 0;
    }

    private void putSubView(int key, BottomSubView view) {
        subViews.put(key, view);
    }

    private void addActionView(View view) {
        addActionViewAt(view, -1);
    }

    /**
     * A view can have only one parent, so it is detached from any current parent before being
     * added. Position -1 appends it to the end of llParent.
     */
    private void addActionViewAt(View view, int position) {
        if (view == null) {
            LogUtils.info("BaseView", "addActionView: view == null");
            return;
        }

        ViewParent parent = view.getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(view);
        }

        llParent.addView(view, position);
    }

    private void addBaseActionView(View view) {
        addBaseActionViewAt(view, -1);
    }

    /**
     * Same as addActionViewAt but targets the base row llParentBase, which is where the mic button
     * is attached.
     */
    private void addBaseActionViewAt(View view, int position) {
        if (view == null) {
            LogUtils.info("BaseView", "addBaseActionView: view == null");
            return;
        }

        ViewParent parent = view.getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(view);
        }

        llParentBase.addView(view, position);
    }

    /**
     * Null entries are skipped and the rest are appended in argument order.
     */
    private void addActionViews(View... views) {
        for (View view : views) {
            if (view != null) {
                addActionView(view);
            }
        }
    }

    /**
     * Each view is inserted at index 0, so the last argument ends up first: passing a then b
     * yields b, a, followed by the old children.
     */
    private void prependActionViews(View... views) {
        for (View view : views) {
            if (view != null) {
                addActionViewAt(view, 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void allStopTimeEnumEvent(AllStopTimeEvent allStopTimeBean) {

        // Type 5 gives the input panel the unbanned state and type 3 the banned state used in
        // initInputView; other types are ignored.
        if (allStopTimeBean.getType() == 5) {
            bottomSubInputView.setInputState(false, roomController.isMuted());
        } else if (allStopTimeBean.getType() == 3) {
            bottomSubInputView.setInputState(true, roomController.isMuted());
        }
    }

    private void removeFromParent(View view) {
        if (view == null) return;
        if (view.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
    }

    /**
     * If older is not in llParent, newer is appended unless it is already there. Otherwise newer
     * is inserted at older's index, which pushes older down one place before older is removed. For
     * example, with older at index 2, newer ends at index 2.
     */
    private void replaceView(View older, View newer) {
        if (older == null || newer == null) return;
        final int index = llParent.indexOfChild(older);
        if (index == -1) {
            if (newer.getParent() == llParent) return;
            addActionView(newer);
        } else {
            addActionViewAt(newer, index);
            removeActionView(older);
        }

    }

    /**
     * Both branches remove the view from its current parent, whether or not that parent is
     * llParent.
     */
    private void removeActionView(View view) {
        if (view == null) return;

        ViewParent parent = view.getParent();
        if (parent != null) {
            if (parent == llParent) {
                llParent.removeView(view);
            } else {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(view);
            }
        }
    }

    /**
     * Only llParent is cleared; the mic button in llParentBase is not touched here.
     */
    private void resetViews() {
        llParent.removeAllViews();
        if (pendingView != null) {
            llParent.addView(pendingView);
        }
    }

    private void removeViews(View... views) {
        for (View view : views) {
            if (view != null) {
                removeActionView(view);
            }
        }
    }

    /**
     * False for null or when the view is not a direct child of llParent.
     */
    private boolean containsView(View view) {
        return view != null && llParent.indexOfChild(view) != -1;
    }

    /**
     * The button follows the room's voice data only when both the voice bean and the button exist;
     * mic permission is re-evaluated in every case.
     */
    private void refreshMicState() {
        //获取麦克风能否被打开
        KSongResBean voiceBean = roomController.getRoomData().getVoiceBean();
        if (voiceBean != null) {
            final boolean micEnable = voiceBean.isMicEnable();
            BottomSubView btnMic = subViews.get(micSlotKey);
            if (btnMic != null) {
                btnMic.setChecked(micEnable);
            }
        }
        updateMicPermission();
    }

    /**
     * 锁麦状态下麦位按钮不可操作
     *
     * @param lockedOnMic
     */
    @Override
    public void setLocked(boolean lockedOnMic) {
        // Exceptions are caught and printed, so a failure while locking does not reach the caller.
        try {
            final BottomSubView mic = subViews.get(micSlotKey);

            if (mic == null) return;

            mic.setLocked(lockedOnMic);

            // Locking also turns off local audio, but unlocking does not turn it back on.
            if (lockedOnMic) {
                RoomVoiceHelper.getInstance().enableLocalAudio2(false);
            }

            // After the lock changes, the checked state is resynced from the room info through
            // setCheckedAction instead of setChecked.
            final KSongResBean voiceBean = roomController.getRoomInfo();
            if (voiceBean != null) {
                mic.setCheckedAction(voiceBean.isMicEnable());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * canArrangeMic returns false for every position, so each call ends in commonArrangeMic with
     * the guest-on-mic flag, whatever the first condition gives.
     */
    public void updateMicPermission() {
        final RoomUserStateHelper helper = roomController.getSeatDialog();
        final boolean isOnMic = helper.isGuestOnMic();
        final int micPosition = getMicPosition(helper);

        if (helper.canSpeak() || roomController.isAudioOn() || micPosition > 0 || helper.isAuthor2()) {
            if (canArrangeMic(micPosition)) {

                return;
            }
        }
        commonArrangeMic(isOnMic);
    }

    public void onMicToggled(boolean mIsLiveOn) {
        arrangeMicByState(mIsLiveOn);
    }

    public void setMicState(boolean checked) {
        // Errors are logged instead of thrown, and nothing happens if the button was never
        // created.
        try {
            final BottomSubView mic = subViews.get(micSlotKey);

            if (mic == null) return;

            mic.setChecked(checked);
        } catch (Exception e) {
            LogUtils.error("BaseView", "setMicState: ", e);
        }
    }

    /**
     * 安排麦位
     */
    private void arrangeMicByState(boolean isLiveOn) {
        // Clearing llParent first means every arrangement starts from pendingView alone.
        resetViews();

        if (isLiveOn) {
            //如果是ready 或者 playing状态
            if (roomController.isReady() || roomController.isAudioOn()) {
                prepareMicView(roomController);

                final int micPosition = getMicPosition(roomController.getSeatDialog());
                canArrangeMic(micPosition);

                return;
            }
            final BottomSubView view = subViews.get(micSlotKey);
            // In the other live case the existing button is attached unless pid is 16; a missing
            // button is only logged.
            boolean isInBanSpace = roomController.getPid() == 16;
            if (!isInBanSpace) {
                addBaseActionView(view);
            }
            return;
        }

        //如果是ready 或者 playing状态
        if (roomController.isReady() || roomController.isAudioOn()) {
            // When not live but ready or audio is on, prepareMicView attaches the button and the
            // next step detaches it again, so the button exists but is not in the row.
            prepareMicView(roomController);

            removeViews(subViews.get(micSlotKey));

            final int micPosition = getMicPosition(roomController.getSeatDialog());
            canArrangeMic(micPosition);
            return;
        }

        // In the remaining case the button is detached, then only created or restyled without
        // being attached.
        removeViews(subViews.get(micSlotKey));

        resetMicView(roomController);
    }

    /**
     * Only logs, and only when audio is on.
     */
    private void commonArrangeMic(boolean onLiveOn) {
        if (roomController.isAudioOn()) {
            LogUtils.info("BaseView", "commonArrangeMic:超管不设置排麦上麦按钮 ");
        }
    }

    /**
     * 获取麦的位置
     */
    private int getMicPosition(RoomUserStateHelper roomState) {
        // With voice on, the position is the primary mic count; when muted it is the status value;
        // otherwise the two are added. For example, status 1 and primary count 2 give 3.
        int micType;
        if (roomState.isVoiceOn()) {
            micType = roomState.getPrimaryMicCount();
        } else if (roomState.isMuted()) {
            micType = roomState.getStatus();
        } else {
            int secondary = roomState.getStatus();
            int primary = roomState.getPrimaryMicCount();
            micType = secondary + primary;
        }
        return micType;
    }

    /**
     * Returns false whatever the position, so callers never return early because of it.
     */
    private boolean canArrangeMic(int micPosition) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_mid_bottom_left_2;
    }

}
