/*
 * Builds the ItemModel entries of a room's bottom menu, each tying an icon and label to an action
 * on the attached room helper. attach must run first, because most getters read room state while
 * building and most click handlers close the attached dialog. A single item runs one action. A
 * toggle item is built from two states: the first is the default, and the getter moves to the
 * second when the room's current flag calls for it. Each state's handler changes the room setting
 * and advances the item. Most toggles share an 800 ms tap throttle, and the microphone has its own
 * 500 ms throttle.
 */
package com.pelvotec.cn.activity.room.dialog.pk;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.tips.TipsHelper;
import com.ixrivex.common_data.utils.ClickUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.item.model.ItemClickListener;
import com.ixrivex.common_data.view.item.model.ItemModel;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.dynamic.DynamicBean;
import com.pelvotec.cn.model.common.ShareDetailPageModel;
import com.pelvotec.cn.noble.share.ShareDialog;
import com.pelvotec.cn.noble.share.ShareType;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import org.jetbrains.annotations.NotNull;

/**
 * Builds the items of the room's bottom menu.
 */
public class RoomBottomMenuFactory {

    /**
     * Used only as the log tag for throttled taps and for failures while reading the sound state.
     */
    private final String TAG = "BottomMenuUtils";

    /**
     * Set by attach and used for all room state and actions. Only the share and room-dynamic
     * handlers check it for null; everything else dereferences it directly.
     */
    private RoomMidListenerImpl room;
    /**
     * The menu dialog that holds these items. Handlers that open another screen or dialog close it
     * with dismissAllowingStateLoss; some handlers leave it open.
     */
    private DialogFragment dialog;

    /**
     * Returns true and logs when a tap lands within 800 ms of an earlier one under the key
     * "bottom_common_status". Every throttled item except the microphone passes this same key, so
     * a tap on one such item also blocks a quick tap on another.
     */
    private boolean isFastClickCommon() {
        if (ClickUtils.isFastClick("bottom_common_status", 800, TimeUnit.MILLISECONDS)) {
            LogUtils.info(TAG, "filterFastClickCommon: 点击太快");
            return true;
        }
        return false;
    }

    /**
     * Uses its own key and a 500 ms window, and shows a tip to the user instead of logging.
     * Microphone taps are therefore not blocked by taps on the other items.
     */
    private boolean isMicTooFrequent() {
        if (ClickUtils.isFastClick("mic_status", 500, TimeUnit.MILLISECONDS)) {
            TipsHelper.show("请不要频繁开关麦克风~");
            return true;
        }
        return false;
    }

    /**
     * Opens the seat statistics dialog, then closes the menu.
     */
    public ItemModel getGiftStatsItem() {
        return ItemModel.createSingle(R.mipmap.room_icon53, "收礼统计", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showSeatStatisticDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Opens the report screen with the room id and user id. The menu stays open.
     */
    public ItemModel getReportItem() {
        return ItemModel.createSingle(R.mipmap.room_black_icon102, "举报", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                RouterBaseManager.navigateAndGetWithPairs("/module/ReportActivity", Pair.create("report_type", 1), Pair.create("report_upload_id",room.getRoomId()),Pair.create("report_userId", room.getUserId()));
            }
        });
    }

    /**
     * Lock toggle whose states run locked first, then unlocked. Tapping the locked state registers
     * an observer through setRoomLockCallback. Tapping the unlocked state opens the lock dialog
     * with an observer. Only when an observer's onNext runs is the user's password flag updated
     * and the item advanced, so an action that never reports success leaves the item as it was.
     */
    public ItemModel getRoomLockItem() {
        ItemModel menu = ItemModel.createFromStates(ItemModel.ItemState.createStateWithHint(R.mipmap.room_icon43, "房间上锁", "已开启", new ItemClickListener() {
            @Override
            public void onItemClick(final ItemModel item) {
                room.setRoomLockCallback(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        room.getCurrentUser().setIsPwd(false);
                        item.showNextState();
                    }
                });
            }
        }), ItemModel.ItemState.createStateWithHint(R.mipmap.room_icon43, "房间上锁", "已关闭", new ItemClickListener() {
            @Override
            public void onItemClick(final ItemModel item) {
                room.showRoomLockDialog(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        room.getCurrentUser().setIsPwd(true);
                        item.showNextState();
                    }
                });
            }
        }));

        // The locked state is the default; the item shows the last state when the room has no
        // password.
        if (!room.isRoomPwd()) {
            menu.showLastState();
        }

        return menu;
    }

    public ItemModel getRoomOfflineItem() {
        return ItemModel.createSingle(R.mipmap.room_black_icon101, "房间下线", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showCloseRoomDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Passes one of two numeric codes to the router depending on whether the user owns the room.
     * Both routes receive the current user.
     */
    public ItemModel getRoomSettingItem() {
        return ItemModel.createSingle(R.mipmap.room_icon52, "房间设置", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (room.isOwner()) {
                    RouterBaseManager.navigateWithObjectNoContext("房间设置", 20, room.getCurrentUser());
                } else {
                    RouterBaseManager.navigateWithObjectNoContext("房间设置", 5, room.getCurrentUser());
                }
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    public ItemModel getRoomFlowItem() {
        return ItemModel.createSingle(R.mipmap.room_icon48, "房间流水", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showRoomStatisticDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Returns an ItemModel built with no states when the room has a password, and null otherwise.
     * Callers must handle null.
     */
    public ItemModel getOwnerMenu() {
        if (room.isRoomPwd()) {
            return ItemModel.createFromStates();
        } else {
            return null;
        }
    }

    /**
     * The first state is labelled off; tapping it turns the public screen on. The second state
     * turns it off. Each tap advances the item before the room call.
     */
    public ItemModel getPublicMessageItem() {
        ItemModel menu = ItemModel.createFromStates(ItemModel.ItemState.createStateWithHint(R.mipmap.room_icon40, "公屏消息", "已关闭", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isFastClickCommon()) return;
                item.showNextState();
                room.setPublicRoom(true);
            }
        }), ItemModel.ItemState.createStateWithHint(R.mipmap.room_icon40, "公屏消息", "已开启", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isFastClickCommon()) return;
                item.showNextState();
                room.setPublicRoom(false);
            }
        }));

        // The item starts in the second (on) state when the current user reports public mode.
        if (room.getCurrentUser().isPublic()) {
            menu.moveToLastState();
        }

        return menu;
    }

    /**
     * Opens the same seat statistics dialog as getGiftStatsItem.
     */
    public ItemModel getMicStatsItem() {
        return ItemModel.createSingle(R.mipmap.room_icon53, "麦位统计", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showSeatStatisticDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    @NonNull
    public ItemModel getShareItem() {
        return ItemModel.createSingle(R.mipmap.room_icon46, "分享", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                // Without a room nothing happens and the menu stays open.
                if (room != null) {
                    try {
                        // Both share URLs must be non-empty, otherwise the tap does nothing.
                        if (!TextUtils.isEmpty(DbHelper.getBaseInfoOrCreate().getShareRoomUrl()) && !TextUtils.isEmpty(DbHelper.getBaseInfoOrCreate().getShareAppUrl())) {
                            String shareUrl = "";
                            // A pid of 16 shares the app URL. Any other pid shares the room URL
                            // with the room id and template id appended; for example, id 42 and
                            // template 7 give the room URL followed by
                            // "?ULinkID=&id=42&templateId=7".
                            if (room.getRoomInfo().getHomeInfoBean().getPid() == 16) {
                                shareUrl = DbHelper.getBaseInfoOrCreate().getShareAppUrl();
                            } else {
                                shareUrl = DbHelper.getBaseInfoOrCreate().getShareRoomUrl() + "?ULinkID=&id=" + room.getRoomInfo().getHomeInfoBean().getId() + "&templateId=" + room.getCurrentUser().getTemplateId();
                            }
                            // Uses the room's head image with a query appended that asks for PNG
                            // format. The default share image is used when the head is empty.
                            String shareImg = TextUtils.isEmpty(room.getCurrentUser().getHomeHead()) ? DbHelper.getBaseInfoOrCreate().getShareDefaultImg() : room.getCurrentUser().getHomeHead() + "?x-oss-process=image/format,png";
                            ShareDetailPageModel shareInfo = new ShareDetailPageModel(
                                    ShareType.ROOM_SHARE,
                                    room.getCurrentUser().getHomeTypeName(),
                                    shareImg,
                                    room.getCurrentUser().getHomeName(),
                                    shareUrl
                            );
                            // The room id is also set on the model, in addition to being part of
                            // the URL.
                            shareInfo.setRoomId(room.getRoomInfo().getHomeInfoBean().getId());
                            new ShareDialog(shareInfo).show(room.getRoomFragmentManager(), "room_share");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    public ItemModel getMatchHallItem() {
        return ItemModel.createSingle(R.mipmap.jydt_tanchu_icon, "交友大厅", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showBroadcastDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    public ItemModel getSongRequestItem() {
        return ItemModel.createSingle(R.mipmap.diange_icon, "点歌", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showKSongChooseDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    public ItemModel getFishingItem() {
        return ItemModel.createSingle(R.mipmap.lxy_icon, "捞鱼测试", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showSkyFallBoxNew();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    public ItemModel getMeteorRainItem() {
        return ItemModel.createSingle(R.mipmap.lxy_icon, "流星雨", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showSkyFallBox();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The first state is sound on; tapping it mutes the room and shows a toast. The second state
     * unmutes.
     */
    public ItemModel getSoundItem() {

        ItemModel menu = ItemModel.createFromStates(ItemModel.ItemState.createStateWithHint(R.mipmap.room_icon37, "房间声音", "已开启", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isFastClickCommon()) return;
                item.showNextState();
                room.setVoiceMuted(true);
                ToastUtils.show("声音已关闭");
            }
        }), ItemModel.ItemState.createStateWithHint(R.mipmap.room_icon37, "房间声音", "已关闭", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isFastClickCommon()) return;
                item.showNextState();
                room.setVoiceMuted(false);
                ToastUtils.show("声音已打开");
            }
        }));

        // If reading the voice bean throws, the error is logged and the item stays in the first
        // (on) state.
        try {
            if (!room.getVoiceBean().isSpeakerEnable()) {
                menu.moveToLastState();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "getSoundItem: ", e);
        }


        return menu;
    }

    public ItemModel getWelcomeItem() {
        return ItemModel.createSingle(R.mipmap.hyy_icon, "欢迎语", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.sendWelcomeMsg();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    @NotNull
    public ItemModel getOnlineUsersItem() {
        return ItemModel.createSingle(R.mipmap.room_zaixian_yonghu, "在线用户", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                // Routes to the online users screen with the room id and author. The menu stays
                // open.
                RouterBaseManager.navigateWithObjectNoContext("",2322, DataItem.ofTextType(room.getRoomId(),room.getAuthor()));
            }
        });
    }

    public ItemModel getHomePageItem() {
        return ItemModel.createSingle(R.mipmap.room_report_zhuye, "主页", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                // Throttled so that repeated quick taps do not open the profile screen more than
                // once.
                if (isFastClickCommon()) return;
                RouterBaseManager.navigateAndGetWithPairs("/module/PersonHomeActivity", Pair.create("user_id", room.getUserId()));
            }
        });
    }

    /**
     * Must be called before any getter. The getters read room state while building, and the
     * handlers use both references when clicked.
     */
    public void attach(RoomMidListenerImpl room, DialogFragment dialog) {
        this.room = room;
        this.dialog = dialog;
    }

    public ItemModel getIdentityItem() {
        return ItemModel.createSingle(R.mipmap.room_icon51, "身份管理", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showAuthorListDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The two states differ in icon and label, not in hint. Here setAutoUpseat runs before the
     * item advances.
     */
    public ItemModel getAutoUpMicItem() {
        ItemModel menu = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.kzysm_icon, "自动上麦", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isFastClickCommon()) return;
                room.setAutoUpseat(true);
                item.showNextState();
            }
        }), ItemModel.ItemState.createState(R.mipmap.gzysm_icon, "关自动上麦", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isFastClickCommon()) return;
                room.setAutoUpseat(false);
                item.showNextState();
            }
        }));

        // The item starts in the second state, which turns the feature off, when auto seat-up is
        // already on.
        if (room.getCurrentUser().isAutoUpseat()) {
            menu.moveToLastState();
        }

        return menu;
    }

    public ItemModel getBanManageItem() {
        return ItemModel.createSingle(R.mipmap.room_icon50, "封禁管理", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showBannedListDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    public ItemModel getBlacklistItem() {
        return ItemModel.createSingle(R.mipmap.room_icon49, "黑名单", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showBlackListDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Throttled. Confirmation is left to the room, and the menu stays open.
     */
    public ItemModel getResetMicValueItem() {
        return ItemModel.createSingle(R.mipmap.room_icon45, "清零麦位值", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isFastClickCommon()) return;
                room.confirmClearSeatValue();
            }
        });
    }

    public ItemModel getClearPublicItem() {
        return ItemModel.createSingle(R.mipmap.ic_room_bottom_qlgp, "清理公屏", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                // The toast appears only when the clear request succeeds. The menu is dismissed
                // right away, without waiting for the response.
                room.getRoomApi().clearPublicScreen(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ToastUtils.show("公屏内容已清除");
                    }
                });
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    public ItemModel getCloseRoomItem() {
        return ItemModel.createSingle(R.mipmap.room_icon54, "关闭房间", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.confirmCloseRoom();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    @NotNull
    public ItemModel getLeaveRoomItem() {
        return ItemModel.createSingle(R.mipmap.room_black_icon100, "离开房间", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                // Leaves the room without dismissing the menu.
                room.leaveRoom();
            }
        });
    }

    public ItemModel getWarnAllItem() {
        return ItemModel.createSingle(R.mipmap.room_icon47, "全员警告", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showRoomMsgDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    public ItemModel getInRoomPkItem() {
        return ItemModel.createSingle(R.mipmap.fnpk_icon, "房内PK", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showNormalPkDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The first state shows the mic-on icon; tapping it disables the mic and shows a toast. The
     * second state enables it again.
     */
    public ItemModel getMicItem() {

        ItemModel menu = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.ic_room_op_maikef2, "麦克风", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isMicTooFrequent()) return;
                item.showNextState();
                room.setMicEnable(false);
                ToastUtils.show("麦克风已关闭");
            }
        }), ItemModel.ItemState.createState(R.mipmap.ic_room_op_mkf, "麦克风", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isMicTooFrequent()) return;
                item.showNextState();
                room.setMicEnable(true);
                ToastUtils.show("麦克风已打开");
            }
        }));

        // The item starts in the second state when the voice bean reports the mic disabled. Unlike
        // getSoundItem, there is no try/catch here.
        if (!room.getVoiceBean().isMicEnable()) {
            menu.moveToLastState();
        }

        return menu;


    }

    /**
     * The handler is empty, so tapping this item does nothing.
     */
    public ItemModel getMicDisabledItem() {
        return ItemModel.createSingle(R.mipmap.maikef_no_click_icon, "麦克风", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {

            }
        });
    }

    /**
     * The first state is labelled off; tapping it enables free mic order.
     */
    public ItemModel getFreeMicOrderItem() {

        ItemModel menu = ItemModel.createFromStates(ItemModel.ItemState.createStateWithHint(R.mipmap.room_icon42, "自由麦序", "已关闭", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isFastClickCommon()) return;
                item.showNextState();
                room.setFreeMicEnable(true);
            }
        }), ItemModel.ItemState.createStateWithHint(R.mipmap.room_icon42, "自由麦序", "已开启", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isFastClickCommon()) return;
                item.showNextState();
                room.setFreeMicEnable(false);
            }
        }));

        // The item starts in the second state when the current user already has free mic enabled.
        if (room.getCurrentUser().isFreeMic()) {
            menu.moveToLastState();
        }

        return menu;
    }

    public ItemModel getMinimizeItem() {
        return ItemModel.createSingle(R.mipmap.room_black_icon103, "房间最小化", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                // Only hides the K-song bar; the menu is not dismissed.
                room.hideKSongBar();
            }
        });
    }

    public ItemModel getTelepathyItem() {
        return ItemModel.createSingle(R.mipmap.xylx_icon, "心有灵犀", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showXylxLotteryDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    public ItemModel getKaraokeItem() {
        ItemModel menu = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.kaiqikge_icon, "开启K歌", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                //游戏中无法开启
                if(room.getRoomInfo().getHomeGameId() > 0){
                    // Returning here leaves the item in its first state and the menu open.
                    TipsHelper.show("游戏中无法开启K歌");
                    return;
                }
                // Advances the item, switches the room mode on, and closes the menu.
                item.showNextState();
                room.setOwnerRoomMode(true);
                dialog.dismissAllowingStateLoss();
            }
        }), ItemModel.ItemState.createState(R.mipmap.gbkge_icon, "关闭K歌", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                item.showNextState();
                room.setOwnerRoomMode(false);
                dialog.dismissAllowingStateLoss();
            }
        }));

        // The item starts in the second (close) state when the current user is already in K-song
        // state.
        if (room.getCurrentUser().isKsongState()) {
            menu.moveToLastState();
        }

        return menu;
    }

    /**
     * The first state is effects on; tapping it turns gift effects off. The second state turns
     * them on.
     */
    public ItemModel getGiftEffectItem() {

        ItemModel menu = ItemModel.createFromStates(ItemModel.ItemState.createStateWithHint(R.mipmap.room_icon36, "礼物特效", "已开启", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isFastClickCommon()) return;
                item.showNextState();
                room.setGiftEffectEnabled(false);
            }
        }), ItemModel.ItemState.createStateWithHint(R.mipmap.room_icon36, "礼物特效", "已关闭", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                if (isFastClickCommon()) return;
                item.showNextState();
                room.setGiftEffectEnabled(true);
            }
        }));

        // The item starts in the second state when the room info says gift effects are not
        // playing.
        if (!room.getRoomInfo().isGiftPlay()) {
            menu.moveToLastState();
        }

        return menu;
    }

    public ItemModel getCrossRoomPkItem() {
        return ItemModel.createSingle(R.mipmap.kfjpk_icon, "跨房PK", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.showOutsidePkDialog();
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    public ItemModel getPkItem() {
        // The flag comes from hasOutsidePkInvite once, when the item is built. An invite that
        // arrives later shows only after the item is built again.
        return ItemModel.createSingleWithFlag(R.mipmap.ic_room_bottom_menu_pk, "PK", room.getRoomInfo().hasOutsidePkInvite(), new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                room.onPkClick();
                dialog.dismissAllowingStateLoss();
            }
        });
    }


    public ItemModel getRoomDynamicItem() {
        return ItemModel.createSingle(R.mipmap.ffjdt_icon, "发房间动态", new ItemClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onItemClick(ItemModel item) {
                if (room != null) {
                    try {
                        // Only a success consumer is subscribed. The menu is dismissed right after
                        // subscribing, so the response is handled after the menu has closed.
                        ApiHolder
                                .getSharedApi()
                                .getRoomDynamic(room.getRoomId())
                                .compose(ResponseTransformers.defaultTransformer())
                                .subscribe(dynamic -> onDynamicLoaded(dynamic));
                        dialog.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // Shows the existing dynamic if there is one, otherwise opens the editor
            private void onDynamicLoaded(DynamicBean dynamic) throws Exception {
                // When a dynamic exists, the loaded dynamic is routed for display; otherwise the
                // editor route opens with the room id.
                if (dynamic.isHasDynamic()) {
                    RouterBaseManager.navigateWithObjectNoContext("动态广告内容", 72, DataItem.ofTextData(room.getRoomId(), dynamic));
                } else {
                    RouterBaseManager.navigateWithObjectNoContext("编辑动态广告内容", 1, DataItem.ofFlagText(3, false, room.getRoomId()));
                }
            }
        });
    }
}
