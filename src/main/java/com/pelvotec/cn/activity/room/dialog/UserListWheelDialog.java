/*
 * Builds and shows the action menus that appear when a room user is tapped, then carries out the
 * chosen action through the seat manager, room requests and the shared API. A caller first stores
 * the target with setTargetUser and, if it wants callbacks, a UserSettingListener. showMenu or
 * showUserMenu then fetch the target's member and room info asynchronously, collect MenuItem
 * labels gated by permission checks, and pass them to showMenuDialog. That dialog lists the labels
 * at the bottom and routes each click by its label text, opening follow-up pickers for mute, ban,
 * blacklist and seat timer, or sending a request directly. The current RoomView is looked up again
 * through the routed IRoomSubService at each step instead of being kept in a field.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.j.SimpleObserver;
import com.sysavia.common_lib.view.wheel.WheelColumnItem;
import com.sysavia.common_lib.view.wheel.WheelListDialog;
import com.sysavia.common_lib.view.loopview.MLoopView;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialog;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomNetRequest;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.dialog.author.AuthorManageDialog;
import com.pelvotec.cn.activity.room.dialog.placetime.PlaceTimeDialog;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.message.IdNamePair;
import com.pelvotec.cn.message.room.seat.SeatUserBean;
import com.pelvotec.cn.message.room.user.RoomInfo;
import com.pelvotec.cn.message.room.user.RoomMember;
import com.pelvotec.cn.message.room.user.RoomUser;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @Description 滚轮样式
 */
public class UserListWheelDialog {
    /**
     * Log tag passed to every LogUtils call in this class.
     */
    private static final String TAG = "UserListWheelDialog";
    /**
     * Every list dialog, wheel dialog and PlaceTimeDialog opened here is shown on this manager,
     * set once by the constructor.
     */
    private FragmentManager fragmentManager;
    /**
     * Optional callbacks; each use is null-checked, so showing menus works without a listener.
     */
    private UserSettingListener listener;
    /**
     * Target of the current menu, set by setTargetUser or setTargetUserWithFlag; showMenu,
     * showUserMenu and several click handlers read this field instead of a parameter, so it must
     * be set before a menu is opened.
     */
    private String targetUserId;
    /**
     * Seat position stored with the target; only passed on to AuthorManageDialog when the identity
     * item is clicked.
     */
    private int micPosition;

    /**
     * The labels are both the visible menu text and the keys that handleItemClick and
     * handleRoleAction match on. Because they are final and initialised with literals, they are
     * compile-time constants, which the switch in handleRoleAction needs for its case labels.
     */
    private final String setRoleLabel = "设置角色";
    private final String blacklistRoomLabel = "房间拉黑";
    private final String profileCardLabel = "资料卡";
    private final String muteWordsLabel = "禁言";
    private final String muteMicLabel = "禁麦";
    private final String warningLabel = "警告";
    private final String hugUpMicLabel = "抱上麦";
    private final String kickOffMicLabel = "踢下麦";
    private final String offMicLabel = "下麦";

    /**
     * Role labels: handleRoleAction turns each into the numeric role sent to setHomeAdmin.
     */
    private final String setIdentityLabel = "设置身份";
    private final String platformBanLabel = "全平台封禁账号";
    private final String platformFreezeLabel = "全平台冻结账号";
    private final String setNormalUserLabel = "设为普通用户";
    private final String setVipLabel = "设为贵宾";
    private final String cancelVipLabel = "取消贵宾";
    private final String setHostLabel = "设为主持";
    private final String cancelHostLabel = "取消主持";

    /**
     * Public so callers can recognise the clear-mic item; it is matched with equals, so it must be
     * added unformatted.
     */
    public static final  String CLEAR_MIC_LABEL = "清空麦位值";

    /**
     * Matched in handleItemClick to open the seat timer, though none of the menu builders shown
     * add it.
     */
    private final String micTimerLabel = "麦位计时";

    /**
     * Only the fragment manager is taken here; the target and listener are set afterwards through
     * setters.
     */
    public UserListWheelDialog(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Builds the menu for another user from that user's RoomInfo. Worked case: room author 3, page
     * index 2, not platform admin, target not seated, then isOwner and adminOrOwner are true and
     * both author tests pass. The menu gets profile card, the three formatted mute/blacklist
     * items, hug-up, and set-identity (since 2 < 3). With room author 1, the whole mute/kick block
     * is skipped whatever the page index.
     */
    private void showSecondMenuDialog(String roomTag, String targetUserId, RoomInfo room, final RoomView midListener) {
        int myAuthor = room.getAuthor();
        // Page index 2 is read as the mic-owner case; it is also compared with the author value
        // further down.
        boolean isOwner = midListener.getPageIndex() == 2;//mic owner 麦位房主
        String temStr = midListener.getPageIndex() + "";
        // Either a page index of 2 or isMuted() grants the "admin or owner" items below.
        boolean adminOrOwner = isOwner || midListener.isMuted();//mic owner or admin
        boolean isPlatformAdmin = midListener.isPlatformAdmin();
        // Both flags only exclude one author value: 1 blocks the whole moderation block, 2 blocks
        // only the three formatted mute/blacklist items.
        boolean adminAndOwner = myAuthor != 1;
        boolean adminAndHostOrOwner = myAuthor != 2;
        // Menu order follows the order of the add calls below, and the profile card always comes
        // first.
        final List<MenuItem> items = new ArrayList<>();
        try {
            //个人资料卡
            items.add(new MenuItem(profileCardLabel));

            //目标用户在麦上
            if (midListener.getRoomHandler().hasUserById(targetUserId)) {
                // Clear-mic is offered only when the target occupies a seat and the viewer passes
                // the owner/admin test.
                if (adminOrOwner) {
                    //清空麦位值
                    items.add(new MenuItem(CLEAR_MIC_LABEL));
                }
            }


            //必须得有权限才能看见
            if ((adminOrOwner || isPlatformAdmin) && adminAndOwner) {
                // Each of these labels carries the current value from RoomInfo in a "(当前:v)"
                // suffix, which is why handleItemClick matches them with contains rather than
                // equals.
                if (midListener.isMuted() || isPlatformAdmin || adminAndHostOrOwner) {
                    items.add(new MenuItem(String.format("%s(当前:%s)", muteWordsLabel, room.getIsForbiddenWords().getValue())));
                    items.add(new MenuItem(String.format("%s(当前:%s)", muteMicLabel, room.getIsForbiddenMic().getValue())));
                    items.add(new MenuItem(String.format("%s(当前:%s)", blacklistRoomLabel, room.getIsForbiddenRoom().getValue())));

                }
                // Kick-off and hug-up are exclusive: the seat check on the targetUserId field
                // picks exactly one.
                if (midListener.getRoomHandler().hasUserById(this.targetUserId)) {
                    items.add(new MenuItem(kickOffMicLabel));
                } else {
                    // Offered when the target is not found on any seat.
                    items.add(new MenuItem(hugUpMicLabel));

                }

            }

            // Platform admins get the ban, freeze and warning items instead of set-identity; the
            // else branch adds set-identity only when the page index is below the room author and
            // the viewer passes the owner/admin test.
            if (isPlatformAdmin) {

                items.add(new MenuItem(String.format("%s(当前:%s)", platformBanLabel, room.getIsForbiddenApp().getValue())));
                items.add(new MenuItem(platformFreezeLabel));
                items.add(new MenuItem(warningLabel));

            } else {
                if (midListener.getPageIndex() < myAuthor) {
                    //判断是否有权力
                    if (adminOrOwner) {
                        items.add(new MenuItem(setIdentityLabel));
                    }

                }
            }


        } catch (Exception e) {
            // Any exception while building, such as a null getIsForbiddenWords() result, logs and
            // shows nothing, so no half-built menu appears.
            LogUtils.error(TAG, "showSecondMenuDialog: ", e);
            return;
        }

        // showMenuDialog receives the RoomInfo so that the set-identity click can read its author
        // value.
        showMenuDialog(roomTag, targetUserId, room, items);
    }

    /**
     * 查询目标用户的信息后弹出菜单
     */
    private void showUserInfoMenu(RoomMember targetMemberInfo, RoomView midListener) {
        // The room info arrives asynchronously; the menu is built only inside this callback.
        midListener.getSeatManager().getUserRoomInfo(targetUserId, new Consumer<RoomInfo>() {
            @Override
            public void accept(RoomInfo roomInfo) throws Exception {
                onUserInfoResult(midListener, targetMemberInfo, roomInfo);
            }
        });
    }

    /**
     * Shows role choices in a wheel dialog instead of a list. addRoleOptions appends items after
     * the initial normal-user item, and selecting one sends the role change through
     * handleRoleAction.
     */
    private void showRoleMenuDialog(String roomTag, int am, int myAuthor, int targetAuthor, RoomUser userInfo, BaseAdapter<?> adapter) {
        final List<MenuItem> items = new ArrayList<>();
        String targetUserId = userInfo.getUserId();

        // Added before the role rules run, so the list is never empty when the size check below
        // runs.
        items.add(new MenuItem(setNormalUserLabel));
        // The items list is filled in place; what gets added depends on am, myAuthor and
        // targetAuthor.
        addRoleOptions(am, myAuthor, items, targetAuthor);

        if (items.size() == 0) {
            return;
        }
        // init must run before setData and the listener are set.
        WheelListDialog labelWheelDialog = new WheelListDialog();
        labelWheelDialog.init();
        labelWheelDialog.setData(items);
        labelWheelDialog.setOnItemSelectListener(new WheelListDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(@NotNull ArrayList<MLoopView> list, @Nullable MLoopView.LoopItem selectItem) {
                // The wheel hands back a generic LoopItem; only MenuItem instances carry a label
                // to act on.
                if (selectItem instanceof MenuItem) {
                    handleRoleAction(((MenuItem) selectItem).label, roomTag, targetUserId);
                }
            }
        });

        // Each call builds and shows a new wheel dialog under the same tag.
        labelWheelDialog.show(fragmentManager, "testDialog");
    }

    /**
     * Maps a role label to a numeric role and sends it with setHomeAdmin. It returns true when the
     * label was a role label, which lets handleItemClick use it as one branch of its else-if
     * chain. For example, setHostLabel sends 2, cancelHostLabel sends 4, and warningLabel returns
     * false without any request.
     */
    private boolean handleRoleAction(String label, String roomTag, String targetUserId) {
        // The starting value 3 is overwritten by every matching case and never sent on the default
        // path.
        int author = 3;
        // Equality switch, so formatted labels with a "(当前:...)" suffix never match here.
        switch (label) {
            case setHostLabel:
                author = 2;
                break;
            case setVipLabel:
                author = 3;
                break;
            case cancelHostLabel:
            case cancelVipLabel:
            case setNormalUserLabel:
                author = 4;
                break;
            // Non-role labels leave the request untouched and let the caller try its next branch.
            default:
                return false;
        }
        // author is reassigned above, so it is not effectively final; this copy is what the
        // anonymous observer can capture.
        final int role = author;

        // The listener hears the role only in onNext, that is, after the request succeeds; nothing
        // is reported on error.
        RoomNetRequest.setHomeAdmin(roomTag, targetUserId, author, new SimpleObserver<Object>() {
            @Override
            public void onNext(@NonNull Object o) {
                if (listener != null) {
                    listener.onRoleSet(role);
                }
            }
        });
        // True means the request was started, not that it succeeded.
        return true;
    }

    /**
     * Appends role choices by viewer author and target author. With viewer 1 or 8: target 2 gets
     * VIP and normal, target 3 gets host and normal, target 4 gets VIP and host. With viewer 2:
     * target 3 gets normal, target 4 gets VIP. Any other pair adds nothing. For example, am 4,
     * viewer 1, target 4 adds only host, because addVipOption skips VIP when am is 4.
     */
    private void addRoleOptions(int am, int myAuthor, List<MenuItem> items, int targetAuthor) {
        final RoomView midListener = getRoomService().getSeatInfo();
        //AUTHOR_ADMIN
        if (myAuthor == 1 || myAuthor == 8) {
            // Target authors outside 2 to 4 fall through all branches and add nothing.
            if (targetAuthor == 2) {
                addVipOption(items, am);
                items.add(new MenuItem(setNormalUserLabel));
            } else if (targetAuthor == 3) {
                items.add(new MenuItem(setHostLabel));
                items.add(new MenuItem(setNormalUserLabel));
            } else if (targetAuthor == 4) {

                addVipOption(items, am);
                items.add(new MenuItem(setHostLabel));

            }

            //房主操作模式
        } else if (myAuthor == 2) {
            // In this branch no host option is ever added.
            if (targetAuthor == 3) {

                items.add(new MenuItem(setNormalUserLabel));

            } else if (targetAuthor == 4) {
                addVipOption(items, am);

            }
        }

    }

    /**
     * The VIP item is suppressed only when am equals 4; every other value adds it.
     */
    private void addVipOption(List<MenuItem> items, int am) {
        if (am != 4) {
            items.add(new MenuItem(setVipLabel));
        }
    }

    /**
     * Looks up the room sub-service through ARouter on each call; the RoomView it returns via
     * getSeatInfo may be null, so most callers check it.
     */
    private IRoomSubService getRoomService() {
        return ARouter.getInstance().navigation(IRoomSubService.class);
    }

    /**
     * Final step of the showMenu chain: notifies the listener, then builds the menu from the
     * fetched member and room info.
     */
    private void onUserInfoResult(RoomView midListener, RoomMember targetMemberInfo, RoomInfo myUserInfo) throws Exception {
        // onBeforeAction fires before the menu is built or shown.
        if (listener != null) {
            listener.onBeforeAction();

        }
        // Only the room tag and the template id come from the RoomView here; the target id is read
        // from the member inside showUserSecondMenuDialog.
        showUserSecondMenuDialog(midListener.getRoomTag(), midListener.getCurrentUser().getTemplateId(), targetMemberInfo, myUserInfo);

    }

    /**
     * Final step of showUserMenu for other users: notifies the listener, then builds the menu from
     * the fetched RoomInfo.
     */
    private void onUserCardResult(RoomView midListener, RoomInfo userInfo) throws Exception {
        if (listener != null) {
            listener.onBeforeAction();
        }
        // Passes the non-null fetched info, so showUserMenuDialog takes the other-user branch.
        showUserMenuDialog(midListener.getRoomTag(), targetUserId, userInfo);
    }

    /**
     * Shows the given id/name pairs as a bottom list; tapping one passes that pair's key to the
     * callback and then dismisses the dialog.
     */
    private void showTimeListDialog(TimeSelectCallback callback, List<IdNamePair> forbiddenTimeList) throws Exception {
        ListDialog.ListDialogParams params = new ListDialog.ListDialogParams();
        params.setShowBottom(true);
        params.setTitleSize(1.0f);
        params.setShowTitle(true);
        // Raw gravity value used by every list dialog in this class; the other params are also
        // identical across them, except the subtitle used as the dialog tag.
        params.setGravity(80);
        params.setFakeBold(true);
        params.setCancelable(false);
        params.enableCancelButton();
        params.setBackgroundId(R.drawable.transparent_bg);
        params.setMarginBottom(R.color.white);
        params.setSubtitle("forbidden_time_list_dialog");
        // Each row uses the shared text layout; the row text is the pair's value, and the pair's
        // key is what the callback receives.
        DialogManager.showListDialogWithTag(fragmentManager, AppBase.getContext(), params, R.layout.view_item_textview_3, forbiddenTimeList, new DataBinder<DialogFragment, IdNamePair>() {
            @Override
            public void bind(final DialogFragment dialog, SparseViewHolder holder, final IdNamePair item, int position) {
                // Text colour is forced to white on each bind, which matches the transparent
                // background set above.
                TextView titleView = (TextView) holder.findChildView(R.id.item_title);
                titleView.setTextColor(AppBase.getContext().getColor(R.color.white));

                String value = item.getValue();
                int key = item.getKey();
                holder.setText4(R.id.item_title, value);
                // A new listener is set on each bind, so a recycled row always acts on its current
                // item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before the dismissal, so it can still use the dialog
                        // it is given.
                        if (callback != null) {
                            callback.onTimeSelected(dialog, v, item.getKey());
                        }
                        // The state-loss variant still dismisses if the host has already saved its
                        // state.
                        dialog.dismissAllowingStateLoss();
                    }
                });
            }
        });
    }


    /**
     * Lists the id/name pairs for removing a user from the room; tapping one sends the room
     * message with that key and reports the kick-out to the listener once the send callback runs.
     */
    private void showKickOutTimeList(String targetUserId, List<IdNamePair> forbiddenTimeList) throws Exception {
        ListDialog.ListDialogParams params = new ListDialog.ListDialogParams();
        params.setShowBottom(true);
        params.setTitleSize(1.0f);
        params.setShowTitle(true);
        params.setGravity(80);
        params.setFakeBold(true);
        params.setCancelable(false);
        params.enableCancelButton();
        // Subtitle differs from the other list dialogs and is passed to showListDialogWithTag
        // together with the params.
        params.setSubtitle("kick_out_time_list_dialog");
        params.setBackgroundId(R.drawable.transparent_bg);
        params.setMarginBottom(R.color.white);
        // Same row binding as showTimeListDialog, but the click sends the kick request itself
        // instead of using a callback.
        DialogManager.showListDialogWithTag(fragmentManager, AppBase.getContext(), params, R.layout.view_item_textview_3, forbiddenTimeList, new DataBinder<DialogFragment, IdNamePair>() {
            @Override
            public void bind(final DialogFragment dialog, SparseViewHolder holder, final IdNamePair item, int position) {
                TextView titleView = (TextView) holder.findChildView(R.id.item_title);
                titleView.setTextColor(AppBase.getContext().getColor(R.color.white));

                String value = item.getValue();
                int key = item.getKey();
                holder.setText4(R.id.item_title, value);
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    /**
                     * 踢人成功后
                     */
                    private void sendKickOut(String targetUserId, Object o) throws Exception {
                        // Receives the target id captured from the enclosing method, not the
                        // targetUserId field.
                        if (listener != null) {
                            listener.onKickOut(targetUserId);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        //房间内踢人
                        RoomView roomView = getRoomService().getSeatInfo();
                        // The RoomView is fetched at click time; the listener is told only when
                        // sendRoomMessage invokes its consumer.
                        roomView.sendRoomMessage(targetUserId, item.getKey(), o -> sendKickOut(targetUserId, o));
                        // Dismisses at once, without waiting for the message result.
                        dialog.dismissAllowingStateLoss();

                    }
                });
            }
        });

    }


    /**
     * 点击某个用户后弹出的菜单
     */
    public void showUserMenu(RoomView midListener) {

        // Tapping yourself takes the self-menu path with no fetch; others need their RoomInfo
        // fetched first.
        if (midListener.isMyself(targetUserId)) {
            // The null RoomInfo is what makes showUserMenuDialog open showMicUpUserSelfMenu.
            showUserMenuDialog(midListener.getRoomTag(), targetUserId, null);
        } else {
            // Asynchronous fetch; the menu is built only in the callback, through
            // onUserCardResult.
            midListener.getSeatManager().getUserRoomInfo(targetUserId, new Consumer<RoomInfo>() {
                @Override
                public void accept(RoomInfo roomInfo) throws Exception {
                    onUserCardResult(midListener, roomInfo);
                }
            });
        }
    }

    /**
     * Passing null makes showMenu fetch the member for the targetUserId field, so that field must
     * be set first.
     */
    public void showSelfMenu() {
        showMenu(null);
    }

    /**
     * 选中用户的菜单，未传入成员信息时先查询
     */
    public void showMenu(RoomMember userInfo) {

        // Without a current RoomView nothing is shown and nothing is logged.
        final RoomView midListener = getRoomService().getSeatInfo();
        if (midListener != null) {
            // A null member triggers a fetch by the targetUserId field; a given member skips
            // straight to the room-info fetch.
            if (userInfo == null) {
                // This callback parameter hides the outer userInfo and carries the fetched member.
                midListener.getSeatManager().getRoomMember(targetUserId, new Consumer<RoomMember>() {
                    @Override
                    public void accept(RoomMember userInfo) throws Exception {
                        showUserInfoMenu(userInfo, midListener);
                    }
                });
            } else {
                // Even with a member in hand, showUserInfoMenu still fetches the RoomInfo before
                // building the menu.
                showUserInfoMenu(userInfo, midListener);
            }
        }
    }

    /**
     * 选中某个用户后出现的菜单界面
     */
    private void showUserSecondMenuDialog(String roomTag, int temId, RoomMember userInfo, RoomInfo myUserInfo) {
        // The target id is taken from the member object, while the kick/hug check below uses the
        // targetUserId field.
        String targetUserId = userInfo.getUserInfo().getUserId();
        // Read from the member but not used in the items built below.
        int targetAuthor = userInfo.getAuthor();
        final List<MenuItem> items = new ArrayList<>();
        try {
            //个人资料卡
            items.add(new MenuItem(profileCardLabel));

            // Unlike showSecondMenuDialog, this path adds warning and mute-words without any
            // permission test.
            items.add(new MenuItem(warningLabel));
            //禁言
            items.add(new MenuItem(String.format("%s(当前:%s)", muteWordsLabel, myUserInfo.getIsForbiddenWords().getValue())));
            // When there is no RoomView, the seat-dependent items and set-identity are left out,
            // but the three earlier items still show.
            RoomView midListener = getRoomService().getSeatInfo();
            if (midListener != null) {
                // Picks kick-off or hug-up by whether the field's user is on a seat.
                if (midListener.getRoomHandler().hasUserById(this.targetUserId)) {
                    items.add(new MenuItem(kickOffMicLabel));
                } else {
                    items.add(new MenuItem(hugUpMicLabel));
                }
                //设置身份
                items.add(new MenuItem(setIdentityLabel));

            }
        } catch (Exception e) {
            LogUtils.error(TAG, "showSecondMenuDialog: ", e);
            return;
        }

        // Always has at least three items here, so the profile-card-only shortcut in
        // showMenuDialog never applies.
        showMenuDialog(roomTag, targetUserId, myUserInfo, items);
    }

    /**
     * Dispatches on userInfo: null opens the self menu, non-null opens the other-user menu. A
     * missing RoomView logs and stops.
     */
    private void showUserMenuDialog(String roomTag, String targetUserId, RoomInfo userInfo) {
        RoomView midListener = getRoomService().getSeatInfo();
        // Both branches need a RoomView, so it is checked once here.
        if (midListener == null) {
            LogUtils.info(TAG, "showSecondMenuDialog: midListener == null");
            return;
        }
        // Only showUserMenu passes null here, when the target is the current user.
        if (userInfo == null) {
            showMicUpUserSelfMenu();
        } else {
            // The RoomView fetched here is passed on so showSecondMenuDialog can read the page
            // index and permission flags.
            showSecondMenuDialog(roomTag, targetUserId, userInfo, midListener);
        }
    }

    /**
     * Shows a one-item menu that only clears the seat value; mUserInfo is null, so no set-identity
     * click can follow.
     */
    public void showClearMicValueMenu(String roomTag, String targetUserId) {
        // Arrays.asList gives a fixed-size list; nothing adds to it afterwards.
        showMenuDialog(roomTag, targetUserId, null, Arrays.asList(new MenuItem(CLEAR_MIC_LABEL)));

    }

    /**
     * Shows the items in a bottom list and acts on the tapped label. roomTag, targetUserId and
     * mUserInfo are captured for the click handler, and mUserInfo may be null, which blocks only
     * the set-identity action.
     */
    protected void showMenuDialog(final String roomTag, final String targetUserId, final @Nullable RoomInfo mUserInfo, final List<MenuItem> items) {
        // A menu holding only the profile card opens the card at once instead of showing a one-row
        // list; for example, the self menu when not seated and mic off.
        if (items.size() == 1 && items.get(0).label.equals(profileCardLabel)) {
            RoomView midListener = getRoomService().getSeatInfo();
            if (midListener != null) {
                // Uses the targetUserId field, not the parameter.
                midListener.showUserCard(this.targetUserId);

            }
            return;

        }
        // Same dialog settings as the other list dialogs, but no subtitle is set.
        ListDialog.ListDialogParams params = new ListDialog.ListDialogParams();
        params.setShowBottom(true);
        params.setTitleSize(1.0f);
        params.setShowTitle(true);
        params.setGravity(80);
        params.setFakeBold(true);
        params.setCancelable(false);
        params.enableCancelButton();
        params.setBackgroundId(R.drawable.transparent_bg);
        params.setMarginBottom(R.color.white);
        // Rows are MenuItem objects, and the label shown is also the key used for dispatch.
        DialogManager.showListDialogWithTag(fragmentManager, AppBase.getContext(), params, R.layout.view_item_textview_3, items, new DataBinder<DialogFragment, MenuItem>() {
            @Override
            public void bind(final DialogFragment dialog, SparseViewHolder holder, final MenuItem item, int position) {
                TextView titleView = (TextView) holder.findChildView(R.id.item_title);
                String label = item.label;
                titleView.setText(label);
                titleView.setTextColor(AppBase.getContext().getColor(R.color.white));
                // The label is captured per row, so a recycled row dispatches on its current item.
                holder.itemView.setOnClickListener(v -> handleItemClick(label, targetUserId, mUserInfo, roomTag, dialog, v));

            }

            /**
             * 点击跳转操作
             */
            private void handleItemClick(String label, String targetUserId, @Nullable RoomInfo mUserInfo, String roomTag, DialogFragment dialog, View v) {
                // The branches below are checked in order, and the contains checks rely on no
                // label containing another's text. Every path except the set-identity early return
                // reaches the dismissal at the end.
                if (label != null) {
                    IRoomSubService subService = getRoomService();
                    // contains is needed because the mute-mic label carries a "(当前:...)" suffix.
                    if (label.contains(muteMicLabel)) {
                        showMuteTimeDialog(new TimeSelectCallback() {
                            @Override
                            public void onTimeSelected(DialogFragment dialog, View v, int key) {
                                RoomView room = getRoomService().getSeatInfo();
                                // The chosen pair's key from the getMicList list is passed as the
                                // second argument.
                                room.forbidMicFromMenu(targetUserId, key);
                            }
                        });
                    } else if (label.equals(offMicLabel)) {
                        // Leave-mic acts on the current user and ignores the target id.
                        RoomView room = subService.getSeatInfo();
                        if (room != null) {
                            room.leaveMic();
                        }
                    } else if (label.contains(platformBanLabel)) {
                        // Opens the guest-list picker, whose click calls banAccount.
                        showForbiddenWordTimeDialog(targetUserId);
                    } else if (label.equals(platformFreezeLabel)) {
                        //全平台冻结
                        ApiHolder.getSharedApi().freezeAccount(targetUserId, 1).compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<Object>() {
                            // Nothing is done with the freeze result; the request is only sent.
                            @Override
                            public void onNext(@NonNull Object o) {

                            }
                        });

                    } else if (label.equals(setIdentityLabel)) {
                        // Set-identity needs the RoomView for its room tag and mUserInfo for the
                        // author value.
                        RoomView room = subService.getSeatInfo();
                        if (room != null) {
                            // With no RoomInfo there is no author to pass, so this returns before
                            // the closing dismissal and the menu stays open.
                            if (mUserInfo == null) {
                                return;
                            }
                            // This author, the stored micPosition and the target id are handed to
                            // AuthorManageDialog.
                            int author = mUserInfo.getAuthor();
                            // The observer ignores the result; any changes happen inside
                            // AuthorManageDialog.
                            AuthorManageDialog.showAuthorDialog(fragmentManager, room.getRoomTag(), micPosition, author, targetUserId, new SimpleObserver<Integer>() {
                                @Override
                                public void onNext(@NonNull Integer integer) {

                                }
                            });
                        }
                    } else if (label.equals(profileCardLabel)) {
                        // Profile card and warning both act on the targetUserId field rather than
                        // on the captured parameter.
                        RoomView midListener = subService.getSeatInfo();
                        if (midListener != null) {
                            midListener.showUserCard(UserListWheelDialog.this.targetUserId);

                        }
                    } else if (label.equals(warningLabel)) {
                        //发送警告
                        RoomView midListener = subService.getSeatInfo();
                        if (midListener != null) {
                            // Sent immediately, with no confirmation step.
                            midListener.sendWarning(UserListWheelDialog.this.targetUserId);

                        }
                    } else if (label.equals(kickOffMicLabel)) {
                        //房主踢人下麦
                        if (subService != null) {
                            RoomView roomView = subService.getSeatInfo();
                            if (roomView != null) {
                                // The current user's id goes with the request as the actor.
                                String myUserId = roomView.getUserId();
                                // The request is sent only when the target is found on a seat;
                                // otherwise the click just dismisses.
                                com.pelvotec.cn.message.RoomInfo.SeatUser member = roomView.getRoomHandler().getUserPlace(targetUserId);
                                if (member != null) {
                                    // Success is ignored here; only the request is made.
                                    roomView.getSeatManager().kickDownMic(myUserId, targetUserId, new SimpleObserver<Object>() {
                                        @Override
                                        public void onNext(@NonNull Object o) {

                                        }
                                    });
                                }
                            }
                        }
                    } else if (label.equals(hugUpMicLabel)) {
                        //房主抱上麦
                        if (subService != null) {
                            RoomView roomView = subService.getSeatInfo();
                            if (roomView != null) {
                                String myUserId = roomView.getUserId();
                                // Passes 0 as the first argument; the only feedback is a debug
                                // toast on the consumer callback.
                                roomView.getSeatManager().hugUpMic(0, myUserId, targetUserId, o -> ToastKt.debugToast("操作成功"));
                            }
                        }
                    } else if (handleRoleAction(label, roomTag, targetUserId)) {
                        // Role labels were already sent by handleRoleAction inside the condition;
                        // the dismissal at the end runs as well.
                        dialog.dismissAllowingStateLoss();
                    } else if (label.equals(CLEAR_MIC_LABEL)) {
                        //清空麦位值
                        if (subService != null && subService.getSeatInfo() != null) {
                            // Clears the target's seat value through the seat manager, after
                            // checking both the service and the RoomView.
                            subService.getSeatInfo().getSeatManager().clearMicVolume(targetUserId);
                        }
                    } else if (label.contains(blacklistRoomLabel)) {
                        //房间拉黑
                        showKickOutSelectTimeDialog(targetUserId);
                    } else if (label.contains(muteWordsLabel)) {
                        //禁言
                        showMuteTimeDialog(new TimeSelectCallback() {
                            @Override
                            public void onTimeSelected(DialogFragment dialog, View v, int key) {
                                RoomView room = getRoomService().getSeatInfo();
                                // Same flow as mute-mic, but the chosen key goes to
                                // forbidWordsFromMenu.
                                room.forbidWordsFromMenu(targetUserId, key);
                            }
                        });
                    } else if (label.equals(micTimerLabel)) {
                        //麦位计时
                        showPlaceTimeDialog(targetUserId);

                    }
                }
                // Closes the menu after synchronous actions and after starting any follow-up
                // picker or request.
                dialog.dismissAllowingStateLoss();
            }
        });

    }

    /**
     * Finds the target's seat number and opens PlaceTimeDialog; the picked time is sent with
     * setCountDown for that seat. If either lookup fails, it logs and shows nothing.
     */
    private void showPlaceTimeDialog(String targetUserId) {
        RoomView midListener = getRoomService().getSeatInfo();
        if (midListener == null) {
            LogUtils.info(TAG, "showPlaceTimeDialog: midListener == null");
        } else {
            // A user who is not seated has no seat number, so the timer cannot be set.
            com.pelvotec.cn.message.RoomInfo.SeatUser seatUserBean = midListener.getRoomHandler().getUserPlace(targetUserId);
            if (seatUserBean == null) {
                LogUtils.info(TAG, "showPlaceTimeDialog: seatUserBean == null");
            } else {
                // Read before the dialog opens, so the countdown goes to the seat held at this
                // moment even if the user moves later.
                int seatNum = seatUserBean.getSeatNum();
                PlaceTimeDialog dialog = new PlaceTimeDialog();
                dialog.setListener(new PlaceTimeDialog.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(int resultTime) {


                        LogUtils.info(TAG, "resultTime: " + resultTime);
                        // The result is only logged on success; failures are not reported here.
                        midListener.getSeatManager().setCountDown(targetUserId, seatNum, resultTime, new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                LogUtils.info(TAG, "accept: 设置成功");
                            }
                        });
                    }
                });
                // Each call shows a new dialog under the same tag.
                dialog.show(fragmentManager, "place_time");
            }
        }
    }

    /**
     * Fetches the option list with getRoomUserList, then shows it through showKickOutTimeList.
     * Without a RoomView it only logs.
     */
    private void showKickOutSelectTimeDialog(String targetUserId) {
        if (getRoomService().getSeatInfo() == null) {
            LogUtils.debug(TAG, "showKickOutSelectTimeDialog: ");
        } else {
            // The RoomView is looked up again here, so it can differ from the one checked just
            // above.
            getRoomService().getSeatInfo().getSeatManager().getRoomUserList(new Consumer<List<IdNamePair>>() {
                @Override
                public void accept(List<IdNamePair> strings) throws Exception {
                    // Runs in the fetch callback, so the list appears only after the data arrives.
                    showKickOutTimeList(targetUserId, strings);
                }
            });
        }
    }

    /**
     * Fetches the options with getMicList and shows them with showTimeListDialog; the callback
     * decides what the picked key does.
     */
    private void showMuteTimeDialog(TimeSelectCallback callback) {
        if (getRoomService().getSeatInfo() == null) {
            LogUtils.info(TAG, "showForbiddenWordSelectTimeDialog:showForbiddenWordSelectTimeDialog ");
        } else {
            // The same picker serves both mute-mic and mute-words; only the callback passed in
            // differs.
            getRoomService().getSeatInfo().getSeatManager().getMicList(new Consumer<List<IdNamePair>>() {
                @Override
                public void accept(List<IdNamePair> strings) throws Exception {
                    showTimeListDialog(callback, strings);
                }
            });

        }
    }

    /**
     * Fetches the options with getRoomGuests and shows them inline; tapping one calls banAccount
     * with that pair's key.
     */
    private void showForbiddenWordTimeDialog(String targetUserId) {
        if (getRoomService().getSeatInfo() == null) {
            LogUtils.info(TAG, "showForbiddenWordSelectTimeDialog:showForbiddenWordSelectTimeDialog ");
        } else {
            // The dialog is built inside the callback, so nothing shows if the fetch never calls
            // back.
            getRoomService().getSeatInfo().getSeatManager().getRoomGuests(new Consumer<List<IdNamePair>>() {
                @Override
                public void accept(List<IdNamePair> strings) throws Exception {

                    // Same params as showTimeListDialog, including the same subtitle.
                    ListDialog.ListDialogParams params = new ListDialog.ListDialogParams();
                    params.setShowBottom(true);
                    params.setTitleSize(1.0f);
                    params.setShowTitle(true);
                    params.setGravity(80);
                    params.setFakeBold(true);
                    params.setCancelable(false);
                    params.enableCancelButton();
                    params.setBackgroundId(R.drawable.transparent_bg);
                    params.setMarginBottom(R.color.white);
                    params.setSubtitle("forbidden_time_list_dialog");
                    // Unlike the other pickers, the row click acts directly instead of going
                    // through a callback or a separate method.
                    DialogManager.showListDialogWithTag(fragmentManager, AppBase.getContext(), params, R.layout.view_item_textview_3, strings, new DataBinder<DialogFragment, IdNamePair>() {
                        @Override
                        public void bind(final DialogFragment dialog, SparseViewHolder holder, final IdNamePair item, int position) {
                            TextView titleView = (TextView) holder.findChildView(R.id.item_title);
                            titleView.setTextColor(AppBase.getContext().getColor(R.color.white));

                            String value = item.getValue();
                            int key = item.getKey();
                            holder.setText4(R.id.item_title, value);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The RoomView is looked up at click time, not when the list
                                    // opened.
                                    getRoomService().getSeatInfo().banAccount(targetUserId, item.getKey());
                                    dialog.dismissAllowingStateLoss();
                                }
                            });
                        }
                    });
                }
            });

        }
    }

    /**
     * Must be called before showMenu, showSelfMenu or showUserMenu, since they read targetUserId
     * from this field.
     */
    public void setTargetUser(int position, String userId) {
        targetUserId = userId;
        this.micPosition = position;
    }

    /**
     * Sets the same two fields as setTargetUser.
     */
    public void setTargetUserWithFlag(int position, String userId, boolean isForList) {
        targetUserId = userId;
        this.micPosition = position;
    }

    /**
     * A menu row holding one label; it implements WheelColumnItem so the same objects can fill
     * both the list dialog and the wheel dialog.
     */
    class MenuItem implements WheelColumnItem {
        /**
         * Package-visible and mutable, but only the constructor writes it; the dispatch code reads
         * it directly.
         */
        String label;

        public MenuItem(String s) {
            this.label = s;
        }


        /**
         * The wheel shows the label as the column text.
         */
        @Override
        public String getColumnSubTitle() {
            return label;

        }

        @Override
        public List<? extends WheelColumnItem> getChildList() {
            // Returns no child list.
            return null;
        }
    }

    /**
     * Replaces any earlier listener; null turns the callbacks off, since every use checks for
     * null.
     */
    public void setUserSettingListener(UserSettingListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the menu for the current user. It always has the profile card; clear-mic is added
     * when isMuted() or isReady() is true and the user holds a seat; leave-mic is added when
     * isMicOn() is true and isMuted() is false. If only the card remains, showMenuDialog opens it
     * directly.
     */
    public void showMicUpUserSelfMenu() {
        final List<MenuItem> items = new ArrayList<>();
        try {
            RoomView midListener = getRoomService().getSeatInfo();
            if (midListener == null) {
                LogUtils.info(TAG, "micUpUserClickSelf: midListener == null");
            } else {
                String roomTag = midListener.getRoomTag();
                String userId = midListener.getUserId();

                //资料卡
                items.add(new MenuItem(profileCardLabel));

                //当前是麦位上的自己
                if (midListener.isMuted() || midListener.isReady()) {
                    // The seat test uses the current user's id, not the targetUserId field.
                    if (midListener.getRoomHandler().hasUserById(userId)) {
                        //清空麦位值
                        items.add(new MenuItem(CLEAR_MIC_LABEL));
                    }
                }

                // A user can get both clear-mic and leave-mic only when isReady() is true,
                // isMicOn() is true and isMuted() is false.
                if (midListener.isMicOn()) {
                    if (!midListener.isMuted()) {
                        items.add(new MenuItem(offMicLabel));

                    }
                }

                // Passes a null RoomInfo, so no set-identity action is possible from this menu.
                showMenuDialog(roomTag, userId, null, items);
            }

        } catch (Exception e) {
            // Any exception while building is only logged as a warning, and no menu is shown.
            LogUtils.warn(TAG, "micUpUserClickSelf: ", e);
        }
    }

    /**
     * Receives the tapped dialog, row view and the picked pair's key from showTimeListDialog.
     */
    interface TimeSelectCallback {
        void onTimeSelected(DialogFragment dialog, View v, int key);
    }

    /**
     * Callbacks to the host about actions taken from these menus.
     */
    public interface UserSettingListener {

        /**
         * Called after sendRoomMessage invokes its callback in showKickOutTimeList.
         */
        void onKickOut(String userId);

        /**
         * Receives the role number that handleRoleAction sent: 2, 3 or 4.
         */
        void onRoleSet(int identity);

        /**
         * Called from onUserInfoResult and onUserCardResult just before the menu is built, but not
         * for the self menu.
         */
        void onBeforeAction();
    }
}
