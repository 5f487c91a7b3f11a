/*
 * Builds the entries of a bottom action menu for one room member, each an ItemModel whose click
 * first passes a shared throttle and then reports the clicked label to the ActionListener.
 * Moderation entries also call the room presenter or the shared API. init must run before any
 * factory method, because the factories and their click handlers read the presenter, room info,
 * profile, listener and fragment manager that it stores. Two-state entries start on their first
 * state and are moved to the second from current data such as follow status, forbidden flags or
 * seat occupancy. Timed actions fetch a list of id/name pairs from the room API, show it in a
 * bottom list dialog and send the key of the picked pair.
 */
package com.pelvotec.cn.activity.room.dialog.pk;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialogFragment;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.ixrivex.common_data.view.item.model.ItemClickListener;
import com.ixrivex.common_data.view.item.model.ItemModel;
import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.dialog.author.AuthorManageDialog;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.message.IdNamePair;
import com.pelvotec.cn.message.room.user.RoomInfo;
import com.pelvotec.cn.user.profile.UserProfile;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BottomMenuUtils {
    private RoomMidListenerImpl roomPresenter;
    private FragmentManager fragmentManager;
    private final String logTag = "BottomMenuUtils";
    private ActionListener actionListener;
    /**
     * Copied from the profile in init; every action built here targets this id.
     */
    private String userId;
    private RoomInfo roomInfo;
    private UserProfile userInfo;

    /**
     * Sends the room action for the user with -1 where the kick-out dialog passes a chosen time
     * key, and ignores the result callback.
     */
    public ItemModel forbidEnterItem() {
        return ItemModel.createSingle(R.mipmap.room_quanxian8, "禁止进入房间", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                // Every item passes the same throttle key, so a click on one item is subject to
                // the throttle state left by clicks on any other item.
                if (isFastClick()) return;
                // The listener gets the label of the clicked state before the action below starts.
                actionListener.onAction(itemModel.getDesc());
                roomPresenter.sendRoomAction(userId, -1, (success) -> {
                });
            }
        });
    }

    /**
     * Runs in two steps: it notifies the listener, then opens a time-list dialog, and only picking
     * a row there sends the kick.
     */
    public ItemModel kickOutItem() {
        return ItemModel.createSingle(R.mipmap.room_quanxian11, "踢出", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                if (isFastClick()) return;
                actionListener.onAction(itemModel.getDesc());
                showKickOutSelectTimeDialog(userId);
            }
        });
    }


    /**
     * Only notifies the listener, so what a report does is left to the listener.
     */
    public ItemModel reportItem() {
        return ItemModel.createSingle(R.mipmap.room_quanxian10, "举报", itemModel -> {
            if (isFastClick()) return;
            actionListener.onAction(itemModel.getDesc());
        });
    }


    /**
     * Only notifies the listener, which decides what happens next.
     */
    public ItemModel privateMessageItem() {
        return ItemModel.createSingle(R.mipmap.room_report_liaotian, "私信", itemModel -> {
            if (isFastClick()) return;
            actionListener.onAction(itemModel.getDesc());
        });
    }

    /**
     * Two states; the listener gets whichever label is shown, so it can tell a follow click from a
     * click on an already-followed user.
     */
    public ItemModel followItem() {
        ItemModel itemModel = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.room_report_jia, "关注", clickedItem -> {
            if (isFastClick()) return;
            actionListener.onAction(clickedItem.getDesc());
        }), ItemModel.ItemState.createState(R.mipmap.room_report_yiguanzhu, "已关注", clickedItem -> {
            if (isFastClick()) return;
            actionListener.onAction(clickedItem.getDesc());
        }));
        // Starts on the second state when the profile is already followed; otherwise the first
        // state stays.
        if (userInfo.isFollowed()) {
            itemModel.moveToLastState();
        }
        return itemModel;
    }


    /**
     * Only notifies the listener.
     */
    public ItemModel rewardItem() {
        return ItemModel.createSingle(R.mipmap.room_report_liwu2, "打赏", itemModel -> {
            if (isFastClick()) return;
            actionListener.onAction(itemModel.getDesc());
        });
    }

    public ItemModel warnItem() {
        // The presenter check lets a warning click with no presenter still notify the listener
        // without failing.
        return ItemModel.createSingle(R.mipmap.room_quanxian10, "警告", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                if (isFastClick()) return;
                actionListener.onAction(itemModel.getDesc());
                if (roomPresenter != null)
                    roomPresenter.sendWarning(userId);
            }
        });
    }

    /**
     * The first state asks for a duration and forbids words; the second lifts the ban through the
     * shared API.
     */
    public ItemModel forbidSpeakItem() {
        ItemModel forbidItem = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.room_quanxian7, "禁言", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                if (isFastClick()) return;
                actionListener.onAction(itemModel.getDesc());
                showForbiddenWordTimeDialog(new TimeSelectListener() {
                    @Override
                    public void onTimeSelected(DialogFragment fragment, View view, int id) {
                        // The id is the key of the pair picked in the list, not a row position.
                        roomPresenter.forbidWords(userId, id);
                    }
                });
            }
        }), ItemModel.ItemState.createState(R.mipmap.room_quanxian5, "解除禁言", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                if (isFastClick()) return;
                actionListener.onAction(itemModel.getDesc());
                // Sends code 5 with -1 as the id; the only feedback is a toast on success.
                sendOperation(5, -1, userId);
            }
        }));
        // Moves to the second state when the room's forbidden-words value lacks the first state's
        // label text.
        if (!roomInfo.getIsForbiddenWords().getValue().contains("禁言")) {
            forbidItem.moveToLastState();
        }
        return forbidItem;
    }

    public ItemModel forbidMicItem() {
        // Same shape as the words item, but the chosen key goes to forbidMic and the second state
        // sends code 6.
        ItemModel itemModel = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.room_quanxian6, "禁麦", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                if (isFastClick()) return;
                actionListener.onAction(itemModel.getDesc());
                showForbiddenWordTimeDialog(new TimeSelectListener() {
                    @Override
                    public void onTimeSelected(DialogFragment fragment, View view, int id) {
                        roomPresenter.forbidMic(userId, id);
                    }
                });
            }

        }), ItemModel.ItemState.createState(R.mipmap.room_quanxian4, "解除禁麦", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                if (isFastClick()) return;
                actionListener.onAction(itemModel.getDesc());
                // Code 6 with -1 as the id, sent through the same helper as the words release.
                sendOperation(6, -1, userId);
            }
        }));
        // Moves to the second state when the forbidden-mic value lacks the first state's label
        // text.
        if (!roomInfo.getIsForbiddenMic().getValue().contains("禁麦")) {
            itemModel.moveToLastState();
        }
        return itemModel;
    }

    /**
     * The first state requests a seat for the user; the second removes them from the seat using
     * the room key.
     */
    public ItemModel upMicItem() {
        ItemModel itemModel = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.room_quanxian1, "抱上麦", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                if (isFastClick()) return;
                actionListener.onAction(itemModel.getDesc());
                // The boolean result does not affect what happens after the click.
                if (RoomMidListenerImpl.applyMicForUser(userId, false, -1, roomPresenter)) {

                }
            }
        }), ItemModel.ItemState.createState(R.mipmap.room_quanxian2, "抱下麦", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                if (isFastClick()) return;
                actionListener.onAction(itemModel.getDesc());
                // Uses the room key rather than the room id; the observer ignores the response.
                roomPresenter.getRoomApi().kickOffMic(roomPresenter.getRoomKey(), userId, new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {

                    }
                });
            }
        }));
        // Starts on the second state when the seat list already holds this user.
        if (roomPresenter.getSeatListHelper().hasUserById(userId)) {
            itemModel.moveToLastState();
        }
        return itemModel;
    }

    public ItemModel roleManageItem() {
        return ItemModel.createSingle(R.mipmap.room_quanxian3, "分配管理", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                if (isFastClick()) return;
                actionListener.onAction(itemModel.getDesc());
                // Read at click time, so it reflects roomInfo as of the last init, not as of when
                // the item was built.
                int author = roomInfo.getAuthor();
                // Passes both the presenter's author value and the room info's author, plus the
                // target user, to the dialog.
                AuthorManageDialog.showAuthorDialog(fragmentManager, roomPresenter.getRoomId(),
                        roomPresenter.getAuthor(), author, userId, new SimpleObserver<Integer>() {
                            @Override
                            public void onNext(@NonNull Integer justLeave) {

                            }
                        });
            }
        });
    }

    public ItemModel homePageItem() {
        return ItemModel.createSingle(R.mipmap.room_report_zhuye, "主页", itemModel -> {
            if (isFastClick()) return;
            actionListener.onAction(itemModel.getDesc());
        });
    }


    /**
     * Must be called before any factory method. userInfo must not be null because its id is read
     * here. The handlers read these fields when clicked, so calling init again also retargets
     * items that were already built.
     */
    public void init(RoomMidListenerImpl roomPresenter, RoomInfo roomInfo, UserProfile userInfo, ActionListener actionListener, FragmentManager fragmentManager) {
        this.roomPresenter = roomPresenter;
        this.fragmentManager = fragmentManager;
        this.actionListener = actionListener;
        this.userId = userInfo.getUserId();
        this.roomInfo = roomInfo;
        this.userInfo = userInfo;
    }

    /**
     * The third argument receives the key of the picked pair.
     */
    interface TimeSelectListener {
        void onTimeSelected(DialogFragment fragment, View view, int seconds);
    }

    private void showForbiddenWordTimeDialog(TimeSelectListener listener) {
        // With no presenter it only logs and returns, and no dialog opens.
        if (roomPresenter == null) {
            LogUtils.info(logTag, "showForbiddenWordSelectTimeDialog:showForbiddenWordSelectTimeDialog ");
            return;
        }
        // The dialog is built only when this asynchronous callback delivers the list.
        roomPresenter.getRoomApi().getMicList(forbiddenTimes -> {
            showForbiddenTimeDialog(listener, forbiddenTimes);
        });
    }

    /**
     * Each row shows a pair's name; clicking it passes the pair's key to the listener and closes
     * the dialog.
     */
    private void showForbiddenTimeDialog(TimeSelectListener listener,
                                         List<IdNamePair> forbiddenTimes) throws Exception {
        ListDialogFragment.ListDialogParams params = new ListDialogFragment.ListDialogParams();
        params.setShowBottom(true);
        params.setTitleSize(1F);
        params.setShowTitle(true);
        // 80 equals Gravity.BOTTOM, so the list sits at the bottom edge.
        params.setGravity(80);
        params.setFakeBold(true);
        // Back and outside taps do not close it, which leaves a row click or the cancel button
        // enabled next.
        params.setCancelable(false);
        params.enableCancelButton();
        params.setBackgroundId(R.drawable.shape_round_gray_translucent_m_1);
        params.setMarginBottom(R.color.theme_black);
        params.setSubtitle("forbidden_time_list_dialog");
        DialogManager.showListDialogWithTag(fragmentManager, AppBase.getContext(), params,
                R.layout.view_item_textview_3, forbiddenTimes, new DataBinder<DialogFragment, IdNamePair>() {
                    @Override
                    public void bind(DialogFragment dialog, SparseViewHolder holder, IdNamePair bean, int position) {
                        // The cast assumes the row layout's title view is a TextView.
                        TextView tv = (TextView) holder.findChildView(R.id.item_title);
                        tv.setTextColor(AppBase.getContext().getColor(R.color.theme_black));
                        String name = bean.getValue();
                        Integer id = bean.getKey();
                        holder.setText4(R.id.item_title,name);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onTimeSelected(dialog, v, id);
                                }
                                // Dismisses even when the listener is null, and allows state loss
                                // so a click after the host saved its state does not throw.
                                dialog.dismissAllowingStateLoss();
                            }
                        });
                    }
                });
    }

    /**
     * Returns with only a log line when there is no presenter; otherwise it shows the dialog once
     * the time list arrives.
     */
    private void showKickOutSelectTimeDialog(String id) {
        if (roomPresenter == null) {
            LogUtils.debug(logTag, "showKickOutSelectTimeDialog: ");
            return;
        }
        roomPresenter.getRoomApi().getRoomUserList(kickOutTimes -> {
            showKickOutTimeDialog(id, kickOutTimes);
        });
    }

    /**
     * Same dialog setup as the forbidden-time list, but a row click sends the room action for the
     * captured user with the row's key.
     */
    private void showKickOutTimeDialog(String id, List<IdNamePair> kickOutTimes) throws Exception {
        ListDialogFragment.ListDialogParams params = new ListDialogFragment.ListDialogParams();
        params.setShowBottom(true);
        params.setTitleSize(1F);
        params.setShowTitle(true);
        params.setGravity(80);
        params.setFakeBold(true);
        params.setCancelable(false);
        params.enableCancelButton();
        params.setSubtitle("kick_out_time_list_dialog");
        params.setBackgroundId(R.drawable.shape_round_gray_translucent_m_1);
        params.setMarginBottom(R.color.theme_black);
        DialogManager.showListDialogWithTag(fragmentManager, AppBase.getContext(), params, R.layout.view_item_textview_3,
                kickOutTimes,
                new DataBinder<DialogFragment, IdNamePair>() {
                    @Override
                    public void bind(DialogFragment dialog, SparseViewHolder holder, IdNamePair bean, int position) {
                        TextView tv = (TextView) holder.findChildView(R.id.item_title);
                        tv.setTextColor(AppBase.getContext().getColor(R.color.theme_black));
                        String name = bean.getValue();
                        Integer timeId = bean.getKey();
                        holder.setText4(R.id.item_title, name);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the presenter directly; it was non-null when the list was
                                // requested, because the caller checked it.
                                roomPresenter.sendRoomAction(id, timeId, success -> {
                                });
                                dialog.dismissAllowingStateLoss();
                            }
                        });
                    }
                });
    }

    /**
     * The lint suppression covers the ignored subscription result; only success is handled, and it
     * shows a toast.
     */
    @SuppressLint("CheckResult")
    private void sendOperation(int code, int id, String userId) {
        ApiHolder.getSharedApi().operate(userId, code, id)
                .compose(ResponseTransformers.defaultTransformer()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        ToastUtils2.showShortToast("操作成功");
                    }
                });
    }

    private boolean isFastClick() {
        // Uses an 800 ms window under a fixed key; a true result drops the click.
        Boolean intercept = CommonUtils.throttleIntercept("bottom_common_status", 800L, TimeUnit.MILLISECONDS);
        if (intercept) {
            LogUtils.info(logTag, "filterFastClickCommon: 点击太快");
            return true;
        }
        return false;
    }

    /**
     * Receives the label of the clicked item state.
     */
    public interface ActionListener {
        void onAction(String action);
    }
}
