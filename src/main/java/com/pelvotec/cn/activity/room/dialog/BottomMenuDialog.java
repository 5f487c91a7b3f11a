/*
 * Builds and shows a bottom sheet of room actions whose contents depend on the caller's room
 * permissions. In onViewCreated the dialog binds its views and sets up the blurred background. It
 * then creates a RoomBottomMenuFactory attached to roomMidListener and this dialog, and fills
 * three sets of items in a fixed order: the top items into menuItems, the extras into the paged
 * menu, and finally the manager items appended to menuItems before the grid adapter is built.
 * setRoomMidListener has to be called before the view is created, or the init methods log a
 * warning and add nothing. refreshMenu rebuilds only the grid part while the dialog is visible.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.popup.sub.MenuItemView;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.item.model.ItemModel;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.TitledAdapter;
import com.ixrivex.common_data.view.list.binder.ViewBinder;
import com.ixrivex.common_data.view.list.binder.ContainerBinder;
import com.ixrivex.common_data.view.pagemenulayout.PageMenuLayout;
import com.ixrivex.common_data.view.pagemenulayout.holder.PageItemCreator;
import com.ixrivex.common_data.view.pagemenulayout.holder.PageItemHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.dialog.pk.RoomBottomMenuFactory;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;

public class BottomMenuDialog extends BaseDialogFragment {
    private static final String TAG = "BottomMenuDialog";
    private RoomMidListenerImpl roomMidListener;
    private ConstraintLayout container;
    private TextView topTitle, bottomTitle;
    private BlurView blurView;
    private PageMenuLayout pageMenu;
    private LinearLayout indicatorLayout;
    /**
     * Holds the top items first and then the manager items, in insertion order; refreshList hands
     * this list to the grid adapter.
     */
    private ArrayList<ItemModel> menuItems = new ArrayList<>();
    /**
     * One dot per page of pageMenu, and a dot's index matches its page index, so onPageSelected
     * can highlight by position.
     */
    private ArrayList<ImageView> indicators = new ArrayList<>();
    private MListView listView;

    private RoomBottomMenuFactory menuItemFactory;

    /**
     * Any exception here, including a missing activity when getActivity() returns null, falls back
     * to a static rounded background drawable instead of live blur.
     */
    private void setupBlur() {
        try {
            blurView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is taller than the view by twice the radius, so the bottom
                    // corners fall outside the view and only the top corners look rounded; e.g.
                    // with 15dp = 45px, a 300px-tall view gets a 390px rect with radius 45.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 2 * CommonUtils.dpToPxInt(15), CommonUtils.dpToPxInt(15));
                }
            });
            blurView.setClipToOutline(true);

            View decorView = getActivity().getWindow().getDecorView();
            Drawable windowBackground = decorView.getBackground();
            // Blur samples the activity's decor view, and the window background is drawn first as
            // the frame clear drawable so transparent areas are not blurred as black.
            blurView.setupWith((ViewGroup) decorView, createBlurAlgorithm())
                    .setFrameClearDrawable(windowBackground)
                    .setBlurRadius(25f);
        } catch (Exception e) {
            LogUtils.debug(TAG, "onViewCreated: ", e);
            blurView.setBackgroundResource(R.drawable.shape_dialog_radius_bottom_menu);
        }
    }

    /**
     * Null items from the factory are skipped; every accepted item has its default picture
     * resource reset to 0 before it is added to menuItems.
     */
    private void addMenuItem(ItemModel item) {
        if (item == null) {
            return;
        }
        item.setDefaultPicRes(0);
        menuItems.add(item);
    }

    /**
     * Behaves exactly like addMenuItem; both append to the same menuItems list.
     */
    private void addTopMenuItem(ItemModel item) {
        if (item == null) {
            return;
        }
        item.setDefaultPicRes(0);
        menuItems.add(item);
    }

    /**
     * Creates blur algorithm based on Android version
     */
    @NonNull
    private BlurAlgorithm createBlurAlgorithm() {
        // API 31 and later uses RenderEffectBlur; older versions use RenderScriptBlur, which needs
        // a context.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new RenderEffectBlur()
                : new RenderScriptBlur(getContext());
    }

    /**
     * Appends the manager items after whatever is already in menuItems, so it must run after
     * initTopMenuItems. For example, a caller with only canManageRoom true passes all three checks
     * and gets seven items; a caller with only isSeatAdmin true gets the first five.
     */
    private void initMenuItems() {
        if (roomMidListener == null) {
            LogUtils.warn(TAG, "initMenuItem: roomMidListener == null");
            return;
        }

        if (roomMidListener.isAdmin() ||
                roomMidListener.isSeatAdmin() ||
                roomMidListener.getAuthor() == 2 ||
                roomMidListener.canManageRoom()) {
            addMenuItem(menuItemFactory.getRoomFlowItem());
            addMenuItem(menuItemFactory.getBlacklistItem());
            addMenuItem(menuItemFactory.getBanManageItem());
            addMenuItem(menuItemFactory.getIdentityItem());
            addMenuItem(menuItemFactory.getRoomSettingItem());
        }

        if (roomMidListener.isAdmin() || roomMidListener.canManageRoom()) {
            addMenuItem(menuItemFactory.getCloseRoomItem());
        }

        if (roomMidListener.canManageRoom()) {
            addMenuItem(menuItemFactory.getRoomOfflineItem());
        }
    }

    /**
     * Clears and rebuilds the dots from pageMenu.getPageCount(), so it must run after
     * pageMenu.setItems. The first dot starts selected, and the margins are raw pixels, not dp.
     */
    private void initIndicators() {
        indicators.clear();
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pageMenu.getPageCount(); i++) {
            ImageView indicatorIcon = (ImageView) LayoutInflater.from(getContext())
                    .inflate(R.layout.banner_indicator, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 3;
            params.leftMargin = 3;
            indicatorIcon.setLayoutParams(params);
            if (i == 0) {
                indicatorIcon.setBackgroundResource(R.drawable.page_menu_indicator_select);
            } else {
                indicatorIcon.setBackgroundResource(R.drawable.page_menu_indicator_unselect);
            }
            indicators.add(indicatorIcon);
            indicatorLayout.addView(indicatorIcon);
        }
    }

    /** Binds an item into its cell, with the click calling the item's listener; shared by the grid and the page menu. */
    private final ViewBinder<MenuItemView, ItemModel> itemBinder = new ViewBinder<MenuItemView, ItemModel>() {
        // Each bind replaces the click listener, so a recycled cell always forwards clicks to its
        // current item's listener.
        @Override
        public void bind(MenuItemView menuItem, ItemModel item, int position) {
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.getItemListener().onItemClick(item);
                }
            });
            // Items using R.mipmap.maikef_no_click_icon get the lower-alpha title colour (0x66
            // instead of 0x99).
            if (item.getIconRes() == R.mipmap.maikef_no_click_icon) {
                menuItem.setTitleColor(Color.parseColor("#66ffffff"));
            } else {
                menuItem.setTitleColor(Color.parseColor("#99ffffff"));
            }
            // bindMenuItem runs after the colour is set, so anything it sets on the cell is
            // applied last.
            item.bindMenuItem(menuItem);
        }
    };

    /**
     * Runs initMenuItems first, so the manager items join the top items already in menuItems. If
     * the list is still empty, the bottom title is hidden and no adapter is added. Otherwise a
     * five-column grid with a 5dp vertical gap is added through addAdapters on every call.
     */
    private void refreshList(MListView mListView) {
        initMenuItems();
        if (menuItems.isEmpty()) {
            bottomTitle.setVisibility(View.GONE);
            return;
        }
        GridLayoutHelper gridLayoutHelper = LayoutHelperFactory.createBaseGridHelper(5, 0);
        gridLayoutHelper.setVGap(CommonUtils.dpToPxInt(5));
        mListView.addAdapters(TitledAdapter.createWithInitializerAndList(getContext(), MenuItemView.class, menuItems, gridLayoutHelper, new ContainerBinder<MenuItemView>() {
            @Override
            public void bind(@NonNull ViewGroup viewGroup, MenuItemView menuItem, int viewType) {
                menuItem.setIconSquareSize(CommonUtils.dpToPxInt(36));
                menuItem.setIconScaleType(ImageView.ScaleType.CENTER);
                // Dim default colour; itemBinder sets the title colour again on every bind.
                menuItem.setTitleColor(Color.parseColor("#66ffffff"));
            }
        }, itemBinder));
    }

    /**
     * The extra items in the paged grid (two rows of five per page) with one dot per page; the
     * managers' items behind the same gate as initMenuItems.
     */
    private void initExtras() {
        // Without a listener the paged menu is left without items. Otherwise it gets six base
        // items, with the mic item chosen by isMicOn, plus seven more behind the same four-way
        // permission check, so the count is either 6 or 13.
        if (roomMidListener == null) {
            return;
        }
        ArrayList<ItemModel> extras = new ArrayList<>();
        extras.add(menuItemFactory.getShareItem());
        extras.add(menuItemFactory.getOnlineUsersItem());
        extras.add(menuItemFactory.getSongRequestItem());
        extras.add(menuItemFactory.getMeteorRainItem());
        extras.add(menuItemFactory.getMatchHallItem());
        extras.add(roomMidListener.isMicOn() ? menuItemFactory.getMicItem() : menuItemFactory.getMicDisabledItem());
        if (roomMidListener.isAdmin() ||
                roomMidListener.isSeatAdmin() ||
                roomMidListener.getAuthor() == 2 ||
                roomMidListener.canManageRoom()) {
            extras.add(menuItemFactory.getInRoomPkItem());
            extras.add(menuItemFactory.getCrossRoomPkItem());
            extras.add(menuItemFactory.getAutoUpMicItem());
            extras.add(menuItemFactory.getClearPublicItem());
            extras.add(menuItemFactory.getKaraokeItem());
            extras.add(menuItemFactory.getRoomDynamicItem());
            extras.add(menuItemFactory.getWelcomeItem());
        }
        pageMenu.setItems(extras, new PageItemCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.item_bottom_menu_top;
            }

            @Override
            public PageItemHolder createHolder(View itemView) {
                return new PageItemHolder<ItemModel>(itemView) {
                    @Override
                    protected void initView(View view) {
                    }

                    @Override
                    public void bind(RecyclerView.ViewHolder holder, ItemModel item, int pos) {
                        // Looks up the R.id.item_menu_item child of the page cell and binds it
                        // through the shared itemBinder, so paged cells get the same click and
                        // colour rules as the grid.
                        itemBinder.bind(itemView.findViewById(R.id.item_menu_item), item, pos);
                    }
                };
            }
        });
        initIndicators();
        // Highlights only the dot whose index equals the selected page and resets all others to
        // unselected.
        pageMenu.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicators.size(); i++) {
                    indicators.get(i).setBackgroundResource(i == position ? R.drawable.page_menu_indicator_select : R.drawable.page_menu_indicator_unselect);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.cl_parent);
        blurView = view.findViewById(R.id.blur_view);
        topTitle = view.findViewById(R.id.tv_top_title);
        bottomTitle = view.findViewById(R.id.tv_bottom_title);
        indicatorLayout = view.findViewById(R.id.linear_indicator);
        listView = view.findViewById(R.id.m_list_view);
        // listView.setRecyclerFullHeight() is called before any adapter is added.
        listView.setRecyclerFullHeight();
        pageMenu = view.findViewById(R.id.page_menu_layout);
        setupBlur();
        // The factory must be created and attached before the init calls below, since they all
        // read items from it.
        menuItemFactory = new RoomBottomMenuFactory();
        menuItemFactory.attach(roomMidListener, this);
        // Top items go in before refreshList, so they come before the manager items in the grid.
        initTopMenuItems();
        initExtras();
        refreshList(listView);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_bottom_menu;
    }

    public void setRoomMidListener(RoomMidListenerImpl roomMidListener) {
        this.roomMidListener = roomMidListener;
    }

    /**
     * Does nothing when the dialog is not visible or its views were never created. Clearing
     * menuItems first keeps repeated calls from piling up duplicate items.
     */
    public void refreshMenu() {
        if (isVisible()) {
            if (listView != null) {
                // The grid is rebuilt from an empty list, top items first as in onViewCreated.
                menuItems.clear();
                initTopMenuItems();
                refreshList(listView);
            }
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getDimAmount() {
        return 0F;
    }

    /**
     * Any one of admin, seat admin, getAuthor() == 2 or canManageRoom selects the full set; every
     * other caller gets the basic three items.
     */
    private void initTopMenuItems() {
        if (roomMidListener == null) {
            LogUtils.warn(TAG, "initTopMenuItem: roomMidListener == null");
            return;
        }

        if (roomMidListener.isAdmin()
                || roomMidListener.isSeatAdmin()
                || roomMidListener.getAuthor() == 2
                || roomMidListener.canManageRoom()) {

            addFullTopItems();
        } else {
            // Limited items for regular users
            addBasicTopItems();
        }
    }

    /**
     * Adds menu items visible to users with room management rights
     */
    private void addFullTopItems() {
        // Gift effect and sound always come first and leave room always comes last. A caller who
        // is only a seat admin gets just those three, since neither branch below matches.
        addTopMenuItem(menuItemFactory.getGiftEffectItem());
        addTopMenuItem(menuItemFactory.getSoundItem());

        // Item based on author level
        if (roomMidListener.getAuthor() == 2 ||
                roomMidListener.isAdmin()) {
            // The charm item is conditional (see addCharmItem), so this branch adds four or five
            // items.
            addCharmItem();
            addTopMenuItem(menuItemFactory.getPublicMessageItem());
            addTopMenuItem(menuItemFactory.getFreeMicOrderItem());
            addTopMenuItem(menuItemFactory.getRoomLockItem());
            addTopMenuItem(menuItemFactory.getResetMicValueItem());
        } else if (roomMidListener.canManageRoom()) {
            // Reached only for callers who can manage the room but are neither admin nor
            // getAuthor() == 2.
            addTopMenuItem(menuItemFactory.getWarnAllItem());
        }

        addTopMenuItem(menuItemFactory.getLeaveRoomItem());
    }

    /**
     * Adds basic menu items visible to regular users
     */
    private void addBasicTopItems() {
        addTopMenuItem(menuItemFactory.getGiftEffectItem());
        addTopMenuItem(menuItemFactory.getSoundItem());
        addTopMenuItem(menuItemFactory.getLeaveRoomItem());
    }

    private void addCharmItem() {
        // The mic stats item is added only when the room info has isShowCharmStatistics set.
        if (roomMidListener.getRoomInfo().isShowCharmStatistics()) {
            addTopMenuItem(menuItemFactory.getMicStatsItem());
        }
    }
}
