/*
 * Builds and rearranges the left half of a room's bottom bar. The mic-related buttons (speaker,
 * up-mic, down-mic, mic queue and its variant, song pick, broadcast) are each created at most once
 * and stored by type id in a SparseArray. They are then appended into the ll_parent row.
 * bindRoomSubViews picks the first layout from the template id, home type and pid, and
 * setArrangeMicState and updateMicState later rebuild the row or swap buttons as the seat and
 * audio state change. Every click is forwarded to the RoomView presenter, and after each reset the
 * root view from setBottomRootView is the row's only starting child.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.activity.helper.EmptyRoomTypeListener;
import com.pelvotec.cn.activity.helper.RoomTypeHelper;
import com.pelvotec.cn.activity.helper.RoomUserStateHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.activity.room.view.BottomSubView;
import com.pelvotec.cn.common.event.AllStopTimeEvent;
import com.pelvotec.cn.message.RoomInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomBottomLeftView extends RoomBottomBaseView {

    // 上麦按钮
    private final int upMicTypeId = 1;
    // 麦序按钮
    private final int arrangeMicTypeId = 2;
    // 房间音频状态
    private final int speakerTypeId = 3;
    // 下麦
    private final int downMicTypeId = 10;
    /**
     * Key for the song-pick button, which bindRoomSubViews creates only when pid is 16.
     */
    private final int pickSongTypeId = 12;
    // 广播按钮
    private final int broadcastTypeId = 13;
    // Xq 麦序按钮
    private final int arrangeMicXqTypeId = 14;
    /**
     * Row that receives the action buttons; resetLayout empties it and puts rootView back.
     */
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    /**
     * Second row, filled only through addBaseActionView and addBaseActionViewAt.
     */
    @BindView(com.pelvotec.cn.R.id.ll_parent_base)
    LinearLayout llParentBase;
    /**
     * Buttons by type id. An entry is put once by an add*Item method and never removed, so later
     * add calls for the same key do nothing, while the same instance is appended again on each
     * rebuild.
     */
    private SparseArray<BottomSubView> bottomSubViews;
    /**
     * Receives every click and supplies the room, seat and audio state read below.
     */
    private RoomView roomPresenter;
    private final int sixthTypeId = 6;
    private final int seventhTypeId = 7;
    private final int eighthTypeId = 8;
    private final int ninthTypeId = 9;
    /**
     * Kept so resetLayout can add it back after clearing llParent.
     */
    private View rootView;

    public RoomBottomLeftView(@NonNull Context context, RoomView roomPresenter) {
        super(context);
        this.roomPresenter = roomPresenter;
        // A null presenter returns early: bottomSubViews stays null and the view is not registered
        // with the event bus, so the methods that read the map or presenter need a non-null
        // presenter.
        if (roomPresenter == null) {
            return;
        }
        bottomSubViews = new SparseArray<>();
        EventBusKt.registerEventBusOfView(this);
    }


    /**
     * 设置底部view
     *
     * @param view View布局
     */
    public void setBottomRootView(View view) {
        rootView = view;
        if (view != null) {
            // Appended after any buttons already in llParent; the next resetLayout leaves it as
            // the first and only child.
            llParent.addView(view);
        }
    }


    /**
     * Returns true when the mic-queue button does not exist and nothing changed, false after
     * rewriting its title, so callers invert it; micSum 3 gives the title 麦序(3).
     */
    private boolean updateArrangeMicTitle(int micSum) {
        BottomSubView bottomSubView = bottomSubViews.get(arrangeMicTypeId);
        if (bottomSubView == null) {
            LogUtils.debug("BaseView", "orderMicInfoUpdate: bottomSubView == null");
            return true;
        }
        bottomSubView.setTitle(String.format("麦序(%s)", micSum));
        return false;
    }


    /**
     * 添加操作 view
     */
    private void addActionView(View view) {
        // An index of -1 makes LinearLayout.addView append at the end.
        addActionViewAt(view, -1);
    }

    /**
     * 在指定下标添加操作 view
     */
    private void addActionViewAt(View view, int index) {
        // Null arrives when a button was never created for this room, so layouts can pass map
        // lookups straight in.
        if (view == null) {
            LogUtils.warn("BaseView", "addActionView: view == null");
            return;
        }

        // 先移除旧父 View
        ViewParent parent = view.getParent();
        // A View may have only one parent and addView throws IllegalStateException otherwise;
        // detaching first is what lets a cached button move between rebuilds and positions.
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }

        // -1 表示 addView 默认效果
        llParent.addView(view, index);
    }

    private void addBaseActionView(View view) {
        addBaseActionViewAt(view, -1);
    }

    /**
     * Same detach-then-add steps as addActionViewAt, but into llParentBase.
     */
    private void addBaseActionViewAt(View view, int index) {
        if (view == null) {
            LogUtils.warn("BaseView", "addBaseActionView: view == null");
            return;
        }

        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }

        llParentBase.addView(view, index);
    }

    /**
     * 动态添加 广播
     */
    private void addBroadcastItem() {
        // Created once and only stored in the map; nothing here attaches it to a row.
        if (!isSlotFree(broadcastTypeId)) {
            return;
        }
        BottomSubView broadcastView = new BottomSubView(getContext());
        broadcastView.setId(com.pelvotec.cn.R.id.room_bottom_broadcast);
        broadcastView.setSelectorImg(com.pelvotec.cn.R.mipmap.ic_launcher_round);
        broadcastView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                roomPresenter.hideGiftPanel();
            }
        });
        // 更新到集合中
        putSubView(broadcastTypeId, broadcastView);
    }

    /**
     * 动态添加下麦
     *
     * @param roomPresenter presenter
     */
    private void addDownMicItem(RoomView roomPresenter) {
        if (!isSlotFree(downMicTypeId)) {
            return;
        }

        BottomSubView downMicView = new BottomSubView(getContext());
        downMicView.setId(com.pelvotec.cn.R.id.room_bottom_down_mic);
        // Shares the icon scale and background with the up-mic and mic-queue buttons, which appear
        // in the same row positions.
        downMicView.scaleIconWidth(true, 1.5f);
        downMicView.setBackground(com.pelvotec.cn.R.drawable.shape_room_edit_bg2);
        downMicView.setTitle("下麦");
        // The click uses the presenter passed as the argument, which shadows the field.
        downMicView.setOnClickListener(v -> roomPresenter.hideMicDialog());

        // 放回集合
        putSubView(downMicTypeId, downMicView);
    }

    /**
     * 添加一组操作 view
     *
     * @param views 可变参数的 View
     */
    private void addActionViews(View... views) {
        for (View v : views) {
            if (v == null) {
                continue;
            }
            addActionView(v);
        }
    }

    /**
     * 批量添加到最开头
     */
    private void addActionViewsFirst(View... views) {
        // Each view goes to index 0 in turn, so the order ends reversed: passing a, b, c leaves c,
        // b, a at the front.
        for (View v : views) {
            if (v == null) {
                continue;
            }
            addActionViewAt(v, 0);
        }
    }


    /**
     * 添加房间音频状态按钮
     */
    private void addSpeakerItem() {
        if (!isSlotFree(speakerTypeId)) {
            return;
        }

        BottomSubView speakerView = new BottomSubView(getContext());
        speakerView.setId(com.pelvotec.cn.R.id.room_bottom_speaker_state);
        speakerView.setSelectorBackground(com.pelvotec.cn.R.drawable.selector_room_speaker);
        // Toggling the selector sends the checked state to setRoomLocked; refreshVoiceState sets
        // that state from the speaker flag.
        speakerView.setSelectorClickListener(this::onSpeakerToggled);

        //加入
        putSubView(speakerTypeId, speakerView);
    }

    /**
     * 添加上麦按钮
     *
     * @param roomPresenter 房间交互对象
     */
    private void addUpMicItem(RoomView roomPresenter) {
        if (!isSlotFree(upMicTypeId)) {
            return;
        }
        BottomSubView upMicView = new BottomSubView(getContext());
        upMicView.setId(com.pelvotec.cn.R.id.room_bottom_up_mic);
        upMicView.scaleIconWidth(true, 1.5f);
        upMicView.setBackground(com.pelvotec.cn.R.drawable.shape_room_edit_bg2);
        // 设置标题
        if (roomPresenter.getPid() == 2) {
            upMicView.setTitle("申请\n连麦");
        } else {
            upMicView.setTitle("上麦");
        }

        upMicView.setOnClickListener(v -> {
            // A mic ban stops the click before any seat call.
            if (CommonUtils.getInstance().isBannedMic()) {
                ToastKt.debugToast("您已被管理员禁麦");
                return;
            }

            // setSeatUser(null) is reached only with a valid identity, author2 off and guard id 0,
            // and with template 7 only when state 5 or 6 is present; every other path calls
            // setSeatHighlight(null). For example, valid identity, guard id 0 and template 3 gives
            // setSeatUser.
            if (roomPresenter.getRoomIdentity().isValid()) {
                if (roomPresenter.getSeatDialog().isAuthor2()) {
                    roomPresenter.setSeatHighlight(null);
                } else {
                    if (roomPresenter.getUserInfo().getCurrentGuardId() == 0) {
                        if (roomPresenter.getCurrentUser().getTemplateId() == 7) {
                            if (roomPresenter.getRoomHandler().hasAnyState(5, 6)) {
                                roomPresenter.setSeatUser(null);
                            } else {
                                roomPresenter.setSeatHighlight(null);
                            }
                        } else {
                            roomPresenter.setSeatUser(null);
                        }
                    } else {
                        roomPresenter.setSeatHighlight(null);
                    }
                }
            } else {
                roomPresenter.setSeatHighlight(null);
            }
        });
        putSubView(upMicTypeId, upMicView);
    }


    /**
     * 添加到集合中
     */
    private void putSubView(int type, BottomSubView subView) {
        bottomSubViews.put(type, subView);
    }

    /**
     * 从父容器中移除 view
     */
    private void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 判断View是否加入了外层容器
     */
    private boolean isInLlParent(View target) {
        if (target == null) {
            return false;
        }
        // indexOfChild returns -1 for a view that is not a direct child.
        return llParent.indexOfChild(target) != -1;
    }

    /**
     * 判断指定的 key 对应的 view 是否尚未加入 SparseArray
     *
     * @param key 指定的 key
     */
    private boolean isSlotFree(int key) {
        // indexOfKey is negative for an absent key, so true means the button has not been created
        // yet.
        return bottomSubViews.indexOfKey(key) < 0;
    }

    /**
     * 麦序按钮点击
     *
     * @param roomPresenter 房间presenter
     * @param view          视图
     */
    private void onArrangeMicClick(RoomView roomPresenter, View view) {
        // The clicked view is ignored; all three mic-queue click paths end in onRecordStart.
        roomPresenter.onRecordStart();
    }

    private void onSpeakerToggled(BottomSubView subView, boolean isChecked) {
        // A checked selector passes true to setRoomLocked, an unchecked one false.
        roomPresenter.setRoomLocked(isChecked);
    }

    private void onArrangeMicSlot(RoomView roomPresenter, View view) {
        onArrangeMicClick(roomPresenter, view);
    }

    private void onArrangeMicXqClick(View view) {
        onArrangeMicClick(roomPresenter, view);
    }


    private void setMicStateBackground(BottomSubView subView) {
        subView.setSelectorBackground(com.pelvotec.cn.R.drawable.selector_room_mic);
    }

    private void removeViewIfAttached(View targetView) {
        if (targetView == null) {
            return;
        }
        // 获取 targetView 的父容器
        ViewParent currentParent = targetView.getParent();
        // 判断是否是当前 LinearLayout
        if (currentParent != null) {
            if (currentParent == llParent) {
                llParent.removeView(targetView);
            } else {
                ((ViewGroup) currentParent).removeView(targetView);
            }
        }
    }

    private void arrangeMicCommon(boolean isOnMic) {
        // While audio is on, the row is left as it is.
        if (roomPresenter.isAudioOn()) {
            LogUtils.warn("BaseView", "commonArrangeMic:超管不设置排麦上麦按钮 ");
            return;
        }
        BottomSubView upMicView = bottomSubViews.get(upMicTypeId);
        BottomSubView arrangeMicView = bottomSubViews.get(arrangeMicTypeId);

        // On mic the mic-queue button takes the up-mic button's slot; off mic the up-mic button
        // takes it back. A missing button or one absent from llParent is handled by swapViews.
        if (isOnMic) {
            swapViews(upMicView, arrangeMicView);
        } else {
            swapViews(arrangeMicView, upMicView);
        }
    }

    private void resetLayout() {
        // 先清空 llParent
        llParent.removeAllViews();
        // Without a root view the row starts empty.
        if (rootView != null) {
            llParent.addView(rootView);
        }
    }


    private void removeViews(View... views) {
        for (View v : views) {
            if (v == null) {
                continue;
            }
            removeViewIfAttached(v);
        }
    }

    //*******************************************排麦*******************************************//

    private void arrangeMicState(boolean isOnMic) {
        // Every state change starts from a row holding only the root view.
        resetLayout();
        if (isOnMic) {
            // Ready or audio-on rooms show the mic-queue layout whichever way isOnMic points, with
            // the title set from countMicSlots.
            if (roomPresenter.isReady() || roomPresenter.isAudioOn()) {
                setupArrangeLayout(roomPresenter);
                int sum = countMicSlots(roomPresenter.getSeatDialog());
                updateArrangeMicTitle(sum);
                return;
            }
            BottomSubView speakerView = bottomSubViews.get(speakerTypeId);
            BottomSubView upMicView = bottomSubViews.get(upMicTypeId);
            BottomSubView downMicView = bottomSubViews.get(downMicTypeId);

            // Without an up-mic button the row keeps only the root view.
            if (upMicView == null) {
                LogUtils.warn("BaseView", "commonRoomUpMic: upMicView == null");
                return;
            }
            // pid 16 rooms also get the song-pick button after down-mic; a down-mic button that
            // was never created is skipped by addActionView.
            boolean hasPick = roomPresenter.getPid() == 16;
            // 添加下麦按钮
            addActionView(downMicView);
            // 添加点歌按钮
            if (hasPick) {
                addActionView(bottomSubViews.get(pickSongTypeId));
            }
        } else {
            if (roomPresenter.isReady() || roomPresenter.isAudioOn()) {
                setupArrangeLayout(roomPresenter);
                int sum = countMicSlots(roomPresenter.getSeatDialog());
                updateArrangeMicTitle(sum);
                return;
            }
            // Off mic and not ready: the missing common buttons are created and the common row is
            // appended.
            setupCommonLayout(roomPresenter);
        }
    }

    /**
     * Voice on counts only the score, muted only the status, otherwise both; status 2 and score 3
     * give 5 in that last case.
     */
    private int countMicSlots(RoomUserStateHelper helper) {
        int sum = 0;
        if (helper.isVoiceOn()) {
            sum = helper.getScore();
        } else if (helper.isMuted()) {
            sum = helper.getStatus();
        } else {
            sum = helper.getStatus() + helper.getScore();
        }
        return sum;
    }

    private void addArrangeMicItem(View.OnClickListener listener) {
        if (!isSlotFree(arrangeMicTypeId)) {
            return;
        }
        // The starting count comes from room data; updateArrangeMicTitle later writes the
        // countMicSlots value over it.
        int sum = roomPresenter.getRoomData().getArrangeMicCount();
        BottomSubView arrangeView = new BottomSubView(getContext());
        arrangeView.scaleIconWidth(true, 1.5f);
        arrangeView.setId(com.pelvotec.cn.R.id.room_bottom_arrange_mic);
        arrangeView.setBackground(com.pelvotec.cn.R.drawable.shape_room_edit_bg2);
        arrangeView.setTitle(String.format("麦序(%s)", sum));
        arrangeView.setTitleColor(getColorValue(com.pelvotec.cn.R.color.white));
        arrangeView.setOnClickListener(listener);
        // 放回集合
        putSubView(arrangeMicTypeId, arrangeView);
    }

    /**
     * 麦序（Xq）
     *
     * @param listener 点击回调
     */
    private void addArrangeMicItemXq(View.OnClickListener listener) {
        if (!isSlotFree(arrangeMicXqTypeId)) {
            return;
        }

        BottomSubView arrangeView = new BottomSubView(getContext());
        // Uses the same view id as the mic-queue button and a title with no count, but is stored
        // under its own key.
        arrangeView.setId(com.pelvotec.cn.R.id.room_bottom_arrange_mic);
        arrangeView.setBackground(com.pelvotec.cn.R.drawable.shape_room_edit_bg2);
        arrangeView.setTitle("麦序");
        arrangeView.setTitleColor(getColorValue(com.pelvotec.cn.R.color.white));
        arrangeView.setOnClickListener(listener);
        // 放回集合
        putSubView(arrangeMicXqTypeId, arrangeView);
    }

    /**
     * 动态添加点歌
     *
     * @param onClickEvent 点击监听
     */
    private void addPickSongItem(View.OnClickListener onClickEvent) {
        if (!isSlotFree(pickSongTypeId)) {
            return;
        }
        BottomSubView pickSongView = new BottomSubView(getContext());
        pickSongView.setId(com.pelvotec.cn.R.id.room_bottom_pick_song);

        // 设置背景
        if (roomPresenter.getPid() == 16) {
            pickSongView.setBackground(com.pelvotec.cn.R.drawable.shape_round_rect_gradient_yellow);
        } else {
            pickSongView.setBackground(com.pelvotec.cn.R.drawable.shape_round_rect_gradient_mc_purple);
        }
        // 设置标题
        pickSongView.setTitle("点歌");
        pickSongView.setTitleColor(getColorValue(com.pelvotec.cn.R.color.white));

        // 点击
        pickSongView.setOnClickListener(onClickEvent);

        // 放入集合
        putSubView(pickSongTypeId, pickSongView);
    }

    // 设置排麦
    private void setupArrangeLayout(RoomView roomPresenter) {
        // The speaker button is created but only the mic-queue button is appended here.
        clearActionItems();
        addSpeakerItem();
        addArrangeMicItem((View v) -> onArrangeMicClick(roomPresenter, v));
        addActionView(bottomSubViews.get(arrangeMicTypeId));
    }

    // 设置排麦
    private void setupArrangeLayoutAlt(RoomView roomPresenter) {
        // Same steps as setupArrangeLayout; bindRoomSubViews uses it for home type 2.
        clearActionItems();
        addSpeakerItem();
        addArrangeMicItem((View v) -> onArrangeMicClick(roomPresenter, v));
        addActionView(bottomSubViews.get(arrangeMicTypeId));
    }


    // 设置上麦&下麦按钮
    private void setupCommonLayout(RoomView presenter) {
        // The buttons are created (each once) before they are appended. The arrange button is
        // shown only with audio on, and up-mic is created only with audio off.
        clearActionItems();
        addSpeakerItem();
        if (!presenter.isAudioOn()) {
            addUpMicItem(presenter);
        }
        addDownMicItem(presenter);
        addArrangeMicItem((View v) -> onArrangeMicSlot(presenter, v));
        // The row ends as up-mic, mic-queue (audio on only), song pick. The down-mic button is
        // created but not appended here, and a button never created is skipped by addActionView.
        addActionView(bottomSubViews.get(upMicTypeId));
        if (presenter.isAudioOn()) {
            addActionView(bottomSubViews.get(arrangeMicTypeId));
        }
        addActionView(bottomSubViews.get(pickSongTypeId));
    }

    private void setupXqLayout() {
        // Appends the variant mic-queue button without emptying the row first.
        addArrangeMicItemXq((View v) -> onArrangeMicXqClick(v));
        addActionView(bottomSubViews.get(arrangeMicXqTypeId));
    }

    public void setMicState(boolean isOnMic) {
    }

    private void swapViews(View oldView, View newView) {
        if (oldView == null || newView == null) {
            return;
        }
        // If the old view is absent, newView is appended unless it already sits in llParent.
        // Otherwise newView is inserted at the old index, pushing the old view right, and the old
        // view is removed. For example, [root, upMic] becomes [root, arrange, upMic] and then
        // [root, arrange].
        int index = llParent.indexOfChild(oldView);
        if (index == -1) {
            // 旧视图不存在，尝试添加新视图（如果未被添加）
            // 若新视图已有父容器且不是当前容器，先移除
            if (newView.getParent() != llParent) {
                addActionView(newView);
            }
        } else {
            // 1. 添加新视图到原位置
            addActionViewAt(newView, index);
            // 2. 安全移除旧视图
            removeViewIfAttached(oldView);
        }
    }

    /**
     * 设置上麦和排麦状态
     *
     * @param isOnMic 是否为上麦
     */
    public void setArrangeMicState(boolean isOnMic) {
        arrangeMicState(isOnMic);
    }

    public void bindRoomSubViews() {
        RoomInfo.HomeInfo currentUser = roomPresenter.getCurrentUser();
        int templateId = currentUser.getTemplateId();

        RoomTypeHelper.dispatch(currentUser, roomPresenter.getPageIndex(), new EmptyRoomTypeListener() {
            @Override
            public void onAnyHome(int homeType, int pid, int subPid) {
                // 点歌功能
                if (pid == 16) {
                    addPickSongItem(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            roomPresenter.onStart();
                        }
                    });
                }
                // 按房间类型设置按钮
                if (templateId == 4) {
                    if (homeType == 1) {
                        refreshSlotItems();
                    }
                } else if (templateId == 8) {
                    setupXqLayout();
                } else {
                    if (homeType == 1 || homeType == 8) {
                        setupArrangeLayout(roomPresenter);
                    } else if (homeType == 2) {
                        setupArrangeLayoutAlt(roomPresenter);
                    } else if (homeType == 3 || homeType == 4) {
                        setupCommonLayout(roomPresenter);
                    }
                }
            }
        });
        // 初始化房间语音状态
        refreshVoiceState();
        refreshPendingItems();
    }

    private void clearActionItems() {
    }

    private void refreshPendingItems() {
    }

    private void refreshSlotItems() {
    }

    /**
     * 刷新房间音频状态
     */
    private void refreshVoiceState() {
        // A missing voice bean leaves the speaker button unchanged, but updateMicState still runs.
        RoomInfo.KSongFlowInfo voiceFlowBean = roomPresenter.getRoomData().getVoiceBean();
        if (voiceFlowBean != null) {
            // 麦克风按钮更新
            boolean isMicEnable = voiceFlowBean.isMicEnable();
            // 扬声器按钮更新
            boolean isSpeakerEnable = voiceFlowBean.isSpeakerEnable();
            // UI 更新入口
            BottomSubView speakerView = bottomSubViews.get(speakerTypeId);
            // 扬声器按钮
            if (speakerView != null) {
                // Checked means speaker off: isSpeakerEnable true leaves the button unchecked.
                speakerView.setChecked(!isSpeakerEnable);
            }
        }
        updateMicState();
    }

    public void updateMicState() {
        boolean gestOnMic;
        boolean hasSum;
        RoomUserStateHelper helper = roomPresenter.getSeatDialog();
        // Guest-on-mic state picks the swap direction in arrangeMicCommon.
        gestOnMic = helper.isGuestOnMic();
        int sum = countMicSlots(helper);
        // The title is refreshed when the user can speak, audio is on, the count is positive or
        // author2 holds. If that refresh finds no mic-queue button, the method stops; in every
        // other case, including when none of these hold, the swap runs. For example, sum 2 with a
        // queue button gives 麦序(2), then the swap.
        if (helper.canSpeak() || roomPresenter.isAudioOn() || sum > 0 || helper.isAuthor2()) {
            hasSum = !updateArrangeMicTitle(sum);
        } else {
            hasSum = true;
        }
        if (!hasSum) {
            return;
        }
        arrangeMicCommon(gestOnMic);
    }

    /**
     * 设置房间锁定状态：麦克风控制
     */
    @Override
    public void setLocked(boolean isLocked) {
        try {
            // Locking turns local audio off, and unlocking does not turn it back on here.
            // getRoomInfo runs either way, and an exception from either call is printed and
            // swallowed.
            if (isLocked) {
                RoomVoiceHelper.getInstance().enableLocalAudio2(false);
            }
            roomPresenter.getRoomInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取上麦按钮的位置
     *
     * @return Point ,没有为空
     */
    public Point getMicUpLocation() {
        BottomSubView subView = bottomSubViews.get(upMicTypeId);
        if (subView != null) {
            // 屏幕绝对位置
            int[] screenLocation = new int[2];
            // Screen-absolute coordinates; the method returns null when the up-mic button was
            // never created.
            subView.getLocationOnScreen(screenLocation);
            return new Point(screenLocation[0], screenLocation[1]);
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void allStopTimeEnumEvent(AllStopTimeEvent allStopTimeEnumEvent) {
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_room_mid_bottom_left_1;
    }
}
