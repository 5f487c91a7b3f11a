/*
 * Builds a full-screen room menu anchored at the top over a blurred backdrop. It has a
 * three-column grid of ItemModel entries and a paged room list below it. onViewCreated drives
 * everything: it finds and sizes the views, calls populateItems to fill items from the RoomView
 * presenter's state, then attaches the grid adapter over items and sets up the room list. setRoom
 * must run before the view is created, because populateItems and the builders read roomPresenter;
 * if it or its user info is null, the dialog dismisses itself. Entries act through the presenter
 * or the router and then close the dialog.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.popup.sub.MenuItemView;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.item.model.ItemClickListener;
import com.ixrivex.common_data.view.item.model.ItemModel;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.adapter.TitledAdapter;
import com.ixrivex.common_data.view.list.binder.ContainerBinder;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.binder.ViewBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.dialog.roomlist.RoomPartAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.dynamic.DynamicBean;
import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.common.BlurUtils;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RoomTopMoreDialog extends BaseDialogFragment {
    private static final String TAG = "RoomTopMoreDialog";
    /**
     * Assigned only in setRoom; the builders call it without null checks, so they must not run
     * before setRoom.
     */
    private RoomView roomPresenter;
    private MListView menuListView;
    private MListView roomListView;
    private BlurView blurView;
    /**
     * Holds the tag passed to setRoom; the report entry parses it with Integer.valueOf, so a
     * non-numeric tag makes that click throw inside createItem's wrapper.
     */
    private String roomId;
    /**
     * Insertion order through addItem is the grid order; createMenuAdapter hands this same list to
     * the adapter, so it must be filled before setupMenuList runs.
     */
    private ArrayList<ItemModel> items = new ArrayList();

    // Only templates that keep seat charm values offer clearing them.
    @Nullable
    private ItemModel buildClearCharmItem() {
        int templateId = this.roomPresenter.getCurrentUser().getTemplateId();
        // Any other template id, for example 4, yields null, which addItem silently drops.
        if (templateId != 2 && templateId != 1 && templateId != 3 && templateId != 5 && templateId != 6
                && templateId != 7) {
            return null;
        }
        return createItem(R.mipmap.ic_room_clear_charm, "清空麦位值", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                // createItem's wrapper also dismisses this dialog once dismissAll returns.
                RoomTopMoreDialog.this.roomPresenter.dismissAll();
            }
        });
    }

    private ItemModel buildCloseRoomItem() {
        return createItem(R.mipmap.ic_room_menu_close, "关闭房间", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                RoomTopMoreDialog.this.roomPresenter.showMessage();
            }
        });
    }

    @NotNull
    private ItemModel buildLeaveRoomItem() {
        return createItem(R.mipmap.room_black_icon100, "离开房间", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                RoomTopMoreDialog.this.roomPresenter.onEnd();
            }
        });
    }

    @NonNull
    private ItemModel buildFreeMicItem() {
        // Two-state entry: the first state passes true to setLoading and the second false, and
        // each state dismisses the dialog itself, since states do not get createItem's wrapper.
        ItemModel createFromStates = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.ic_room_top_free_up_mic, "自由上麦", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                RoomTopMoreDialog.this.roomPresenter.setLoading(true);
                RoomTopMoreDialog.this.dismissAllowingStateLoss();
            }
        }), ItemModel.ItemState.createState(R.mipmap.ic_room_top_cancel_free_up_mic, "取消自由麦", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                RoomTopMoreDialog.this.roomPresenter.setLoading(false);
                RoomTopMoreDialog.this.dismissAllowingStateLoss();
            }
        }));
        // When free mic is already on, the entry opens on its second state, so the grid shows that
        // state's icon, label and listener.
        if (this.roomPresenter.getCurrentUser().isFreeMic()) {
            createFromStates.moveToLastState();
        }
        return createFromStates;
    }

    @NonNull
    private ItemModel buildGiftEffectItem() {
        // The first state passes false to setSwitchState and the second true; each dismisses the
        // dialog itself.
        ItemModel createFromStates = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.ic_room_menu_close_effect, "关闭礼物特效", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                RoomTopMoreDialog.this.roomPresenter.setSwitchState(false);
                RoomTopMoreDialog.this.dismissAllowingStateLoss();
            }
        }), ItemModel.ItemState.createState(R.mipmap.ic_room_menu_open_effect, "开启礼物特效", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                RoomTopMoreDialog.this.roomPresenter.setSwitchState(true);
                RoomTopMoreDialog.this.dismissAllowingStateLoss();
            }
        }));
        // The check is negated: with gift play off, the entry starts on the second state, the one
        // that passes true.
        if (!this.roomPresenter.getRoomData().isGiftPlay()) {
            createFromStates.moveToLastState();
        }
        return createFromStates;
    }

    @NonNull
    private ItemModel buildKsongItem() {
        // The lambdas delegate to openKsong and closeKsong, which set the owner room mode and
        // dismiss.
        ItemModel createFromStates = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.ic_room_open_ksong_comment, "开启K歌", itemModel -> openKsong(itemModel)),
                ItemModel.ItemState.createState(R.mipmap.ic_room_close_ksong_comment, "关闭K歌", itemModel -> closeKsong(itemModel)));
        if (this.roomPresenter.getCurrentUser().isKsongState()) {
            createFromStates.moveToLastState();
        }
        return createFromStates;
    }

    private ItemModel buildMinimizeItem() {
        return createItem(R.mipmap.room_black_icon103, "最小化房间", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel itemModel) {
                RoomTopMoreDialog.this.roomPresenter.reconnect();
            }
        });
    }

    @NonNull
    private TitledAdapter<MenuItemView, ItemModel> createMenuAdapter() {
        // Three columns per row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setAutoExpand(true);
        // The ContainerBinder applies fixed styling to each menu cell: wrap-content size, 45dp
        // icon, 5dp padding, icon and title visible. The ViewBinder then binds one ItemModel per
        // position.
        return TitledAdapter.createWithInitializerAndList(getContext(), MenuItemView.class, this.items, gridLayoutHelper, new ContainerBinder<MenuItemView>() {
            @Override
            public void bind(@NonNull ViewGroup parent, MenuItemView menuItemView, int position) {
                menuItemView.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                menuItemView.setIconSize(CommonUtils.dpToPxInt(45), CommonUtils.dpToPxInt(45));
                menuItemView.setIconPadding(CommonUtils.dpToPxInt(5));
                menuItemView.setIconAndTitleVisibility(View.VISIBLE, View.VISIBLE);
                menuItemView.setTitleColor(-1);
                menuItemView.setIconScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }, new ViewBinder<MenuItemView, ItemModel>() {
            @Override
            public void bind(MenuItemView itemView, final ItemModel item, int position) {
                itemView.setIconScaleType(ImageView.ScaleType.FIT_CENTER);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs whatever listener the item currently returns, so a two-state entry
                        // fires the listener of the state it is showing.
                        item.getItemListener().onItemClick(item);
                    }
                });
                // Pushes the item's icon and title into the cell.
                item.bindMenuItem(itemView);
            }
        });
    }

    @NonNull
    private ItemModel buildDynamicAdItem() {
        return createItem(R.mipmap.ic_room_dynamic_adv, "房间动态广告", new ItemClickListener() {
            // A bean with existing dynamic content opens the display route with the room tag and
            // the bean; otherwise it opens the edit route with flag data built from the room tag.
            private void showDynamicAd(DynamicBean adv) throws Exception {
                if (adv.isHasDynamic()) {
                    RouterBaseManager.navigateWithObjectNoContext("动态广告内容", 72, DataItem.ofTextData(RoomTopMoreDialog.this.roomPresenter.getRoomTag(), adv));
                    return;
                }
                RouterBaseManager.navigateWithObjectNoContext("编辑动态广告内容", 1, DataItem.ofFlagText(3, false, RoomTopMoreDialog.this.roomPresenter.getRoomTag()));
            }

            @Override
            @SuppressLint({"CheckResult"})
            public void onItemClick(ItemModel item) {
                // The try covers only building and subscribing the request; the response reaches
                // showDynamicAd later. createItem dismisses the dialog as soon as subscribe
                // returns, so navigation may happen after dismissal and uses the context-free
                // router call.
                if (RoomTopMoreDialog.this.roomPresenter != null) {
                    try {
                        ApiHolder.getSharedApi().getRoomDynamic(RoomTopMoreDialog.this.roomPresenter.getRoomTag()).compose(ResponseTransformers.defaultTransformer()).subscribe(adv -> showDynamicAd(adv));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @NotNull
    private ItemModel buildReportItem() {
        return createItem(R.mipmap.room_black_icon102, "举报房间", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                // Sends roomId parsed as an Integer as the upload id and the presenter's room id
                // as the user id.
                RouterBaseManager.navigateAndGetWithPairs("/module/ReportActivity", Pair.create("report_type", 1), Pair.create("report_upload_id", Integer.valueOf(RoomTopMoreDialog.this.roomId)), Pair.create("report_userId", RoomTopMoreDialog.this.roomPresenter.getRoomId()));
            }
        });
    }

    private ItemModel buildSettingsItem() {
        return createItem(R.mipmap.ic_room_menu_set, "房间设置", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                // The same settings screen is routed with code 20 or 5 depending on isAudioOn, and
                // both get the current user.
                if (RoomTopMoreDialog.this.roomPresenter.isAudioOn()) {
                    RouterBaseManager.navigateWithObjectNoContext("房间设置", 20, RoomTopMoreDialog.this.roomPresenter.getCurrentUser());
                } else {
                    RouterBaseManager.navigateWithObjectNoContext("房间设置", 5, RoomTopMoreDialog.this.roomPresenter.getCurrentUser());
                }
            }
        });
    }

    @NotNull
    private ItemModel buildStatisticsItem() {
        return createItem(R.mipmap.ic_room_statistic, "房间流水", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                RoomTopMoreDialog.this.roomPresenter.checkPermission();
            }
        });
    }

    private ItemModel buildUnlockItem() {
        // Returns null when the room is not locked, and addItem skips it.
        if (this.roomPresenter.isLocked()) {
            return createItem(R.mipmap.ic_room_menu_unlock, "房间解锁", new ItemClickListener() {
                @Override
                public void onItemClick(ItemModel itemModel) {
                }
            });
        }
        return null;
    }

    @NonNull
    private ItemModel buildPublicScreenItem() {
        ItemModel createFromStates = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.ic_room_open_screen_comment, "开启公屏", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                // The first state passes true to setRecordMode and the second false.
                RoomTopMoreDialog.this.roomPresenter.setRecordMode(true);
                RoomTopMoreDialog.this.dismissAllowingStateLoss();
            }
        }), ItemModel.ItemState.createState(R.mipmap.ic_room_close_screen_comment, "关闭公屏", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                RoomTopMoreDialog.this.roomPresenter.setRecordMode(false);
                RoomTopMoreDialog.this.dismissAllowingStateLoss();
            }
        }));
        // A user already marked public starts on the second state.
        if (this.roomPresenter.getCurrentUser().isPublic()) {
            createFromStates.moveToLastState();
        }
        return createFromStates;
    }

    @NotNull
    private ItemModel buildMuteItem() {
        ItemModel createFromStates = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.ic_room_mute, "房间静音", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                // The first state passes true to setRoomLocked and the second false.
                RoomTopMoreDialog.this.roomPresenter.setRoomLocked(true);
                RoomTopMoreDialog.this.dismissAllowingStateLoss();
            }
        }), ItemModel.ItemState.createState(R.mipmap.ic_room_mute_cancel, "取消静音", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                RoomTopMoreDialog.this.roomPresenter.setRoomLocked(false);
                RoomTopMoreDialog.this.dismissAllowingStateLoss();
            }
        }));
        // Starts on the second state when the voice bean reports the speaker disabled.
        if (!this.roomPresenter.getRoomData().getVoiceBean().isSpeakerEnable()) {
            createFromStates.moveToLastState();
        }
        return createFromStates;
    }

    private void setupMenuList(MListView mList) {
        mList.addAdapters(createMenuAdapter());
    }

    /**
     * Fills items in display order and dismisses if the presenter or its user info is missing;
     * onViewCreated still builds both lists afterwards, over an empty menu.
     */
    private void populateItems() {
        RoomView presenter = this.roomPresenter;
        if (presenter != null && presenter.getUserInfo() != null) {
            // The report entry needs all three conditions: not muted, page index other than 2, and
            // audio off. With page 3 that gives report, leave and minimize, three cells; otherwise
            // only leave and minimize.
            if (!this.roomPresenter.isMuted() && this.roomPresenter.getPageIndex() != 2 && !this.roomPresenter.isAudioOn()) {
                if (this.roomPresenter.getPageIndex() == 3) {
                    addItem(buildReportItem());
                } else {
                    addItem(buildReportItem());
                }
            }
            // Leave and minimize are appended whenever the presenter and user info exist.
            addItem(buildLeaveRoomItem());
            addItem(buildMinimizeItem());
            return;
        }
        dismissAllowingStateLoss();
    }

    private void onCancelCollect(ItemModel itemModel) {
        this.roomPresenter.showProfile();
    }

    private void openKsong(ItemModel itemModel) {
        this.roomPresenter.setOwnerRoomMode(true);
        dismissAllowingStateLoss();
    }

    private void closeKsong(ItemModel itemModel) {
        this.roomPresenter.setOwnerRoomMode(false);
        dismissAllowingStateLoss();
    }

    private void setupRoomList(MListView mList) {
        // Each row is bound through RoomPartAdapter.bindItem with the flag set to true.
        final CommonAdapter adapter = CommonAdapter.createList(getContext(), R.layout.item_part_room, RoomItem.class, new StreamBinder<RoomItem>() {
            @Override
            public void bind(SparseViewHolder holder, RoomItem item, int position) throws IOException {
                RoomPartAdapter.bindItem(holder, item, true);
            }
        });
        mList.addDefaultAdapters(adapter);
        // A single-span grid, so rooms stack one per row.
        mList.setLayoutManager(new GridLayoutManager(getContext(), 1, 1, false));
        // Pull-to-refresh is off; rows arrive only through the page listener below.
        mList.getSmartRefreshLayout().setEnableRefresh(false);
        adapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            public void onPageLoad(PagingHelper helper) {
                // Each page request passes 800 and the paging helper to getRoomList; the
                // paged-list transformer works with that helper, and the received rows go into the
                // adapter.
                ApiHolder.getSharedApi().getRoomList(800, helper).compose(ResponseTransformers.transformPagedList(RoomTopMoreDialog.this.getContext(), helper)).subscribe(new SimpleObserver<List<RoomItem>>() {
                    @Override
                    public void onNext(@NonNull List<RoomItem> response) {
                        adapter.updateItems(response);
                    }
                });
            }
        });
    }

    private void addAutoUpMicItem() {
        addItem(buildAutoUpMicItem());
    }

    @Nullable
    private void addCancelCollectItem() {
        addItem(createItem(R.mipmap.ic_room_tan_quxiao_icon, "取消收藏", itemModel -> onCancelCollect(itemModel)));
    }

    private void addFreeMicItem() {
        addItem(buildFreeMicItem());
    }

    /**
     * A null entry is ignored, so conditional builders can return null and callers need no check.
     */
    private void addItem(ItemModel item) {
        if (item == null) {
            return;
        }
        // Resets the default picture resource to 0 before the item is stored.
        item.setDefaultPicRes(0);
        this.items.add(item);
    }

    private void addKsongItem() {
        if (!this.roomPresenter.getCurrentUser().isKsongFunctionRoom()) {
            return;
        }
        addItem(buildKsongItem());
    }

    private void addPublicItem() {
        addItem(buildPublicScreenItem());
    }

    // Runs the item's action, logs any failure and always closes the dialog afterwards.
    private ItemModel createItem(int pic, String desc, final ItemClickListener listener) {
        // A null listener is allowed: the click then only dismisses. An exception from the
        // listener is logged instead of propagating, and dismissal still happens.
        return ItemModel.createSingle(pic, desc, new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel item) {
                try {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                } catch (Exception e) {
                    LogUtils.error(RoomTopMoreDialog.TAG, "createItem: onClick: ", e);
                }
                RoomTopMoreDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int getGravity() {
        return 49;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_room_top_menu;
    }

    @Override
    public int getThemeStyle() {
        return R.style.CompatibleFullScreenDialog2;
    }

    @Override
    public boolean useGravityAnim() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0.0f;
    }

    @NonNull
    private BlurAlgorithm createBlurStrategy() {
        // RenderEffect-based blur on API 31 and above; older devices fall back to RenderScript,
        // which needs a context.
        if (Build.VERSION.SDK_INT >= 31) {
            return new RenderEffectBlur();
        }
        return new RenderScriptBlur(getContext());
    }

    @NonNull
    private ItemModel buildAutoUpMicItem() {
        // The first state passes true to setAutoUpseat and the second false; a user with auto
        // up-seat already on starts on the second state.
        ItemModel item = ItemModel.createFromStates(ItemModel.ItemState.createState(R.mipmap.ic_room_top_auto_up_mic, "自动上麦", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel clickedItem) {
                RoomTopMoreDialog.this.roomPresenter.setAutoUpseat(true);
                RoomTopMoreDialog.this.dismissAllowingStateLoss();
            }
        }), ItemModel.ItemState.createState(R.mipmap.ic_room_top_cancel_auto_up_mic, "自动上麦关", new ItemClickListener() {
            @Override
            public void onItemClick(ItemModel clickedItem) {
                RoomTopMoreDialog.this.roomPresenter.setAutoUpseat(false);
                RoomTopMoreDialog.this.dismissAllowingStateLoss();
            }
        }));
        if (this.roomPresenter.getCurrentUser().isAutoUpseat()) {
            item.moveToLastState();
        }
        return item;
    }

    /**
     * Must be called before the dialog is shown, since onViewCreated reads both values.
     */
    public void setRoom(RoomView presenter, String tag) {
        this.roomPresenter = presenter;
        this.roomId = tag;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        super.applyLayoutParams(params);
        // The cutout mode field exists only from API 28, so older versions keep the base
        // parameters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // NO_LIMITS lets the window extend under the status bar, which is why onViewCreated pushes
        // the menu below it. The custom window animation replaces the theme's default.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setWindowAnimations(R.style.DialogAnimRightInRightOut);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        int statusBarHeight = CommonUtils.getStatusBarHeight(getContext());
        this.blurView = (BlurView) mView.findViewById(R.id.blur_view);
        View mLlMainMenu = mView.findViewById(R.id.ll_main);
        this.menuListView = (MListView) mView.findViewById(R.id.m_list_view);
        this.roomListView = (MListView) mView.findViewById(R.id.room_list_view);
        ((ViewGroup.MarginLayoutParams) this.menuListView.getLayoutParams()).topMargin = statusBarHeight + CommonUtils.dpToPxInt(15);
        // Taps on the outer container or on the blur view close the dialog.
        mLlMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoomTopMoreDialog.this.dismiss();
            }
        });
        BlurUtils.applyBlur(this.blurView);
        this.blurView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoomTopMoreDialog.this.dismiss();
            }
        });
        // populateItems must run before setupMenuList, because the adapter is created over the
        // items list at that point.
        populateItems();
        setupMenuList(this.menuListView);
        setupRoomList(this.roomListView);
    }
}
