/*
 * Builds a paged grid of room-setting menu items for one pager page. The constructor runs
 * initViews, which finds the PageMenuLayout and attaches a RoomBottomMenuFactory to the room
 * listener and dialog. It then fills menuItems according to the listener's role checks, and only
 * after that hands the list to the grid. The factory supplies each ItemModel, and each grid cell
 * forwards its clicks to that item's own listener, so the factory decides what a tap does.
 */
package com.pelvotec.cn.activity.common.room;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.common_data.popup.sub.MenuItemView2;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.item.model.ItemModel;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.pagemenulayout.PageMenuLayout;
import com.ixrivex.common_data.view.pagemenulayout.holder.PageItemCreator;
import com.ixrivex.common_data.view.pagemenulayout.holder.PageItemHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.dialog.pk.RoomBottomMenuFactory;

import java.util.ArrayList;
import java.util.List;

public class RoomOtherView extends MPagerSub1View {

    private PageMenuLayout pageMenuLayout;
    private DialogFragment dialogFragment;
    /**
     * Filled once during construction and then given to the grid, so its order is the order shown
     * on screen.
     */
    private List<ItemModel> menuItems =new ArrayList<>();
    private RoomBottomMenuFactory menuHelper;
    private RoomMidListenerImpl roomListener;

    public RoomOtherView(@NonNull Context context, DialogFragment dialogFragment, RoomMidListenerImpl roomMidListenerImpl) {
        super(context, "设置");
        this.dialogFragment = dialogFragment;
        this.roomListener = roomMidListenerImpl;
        initViews();

    }

    /**
     * Skips null items, so a factory getter that returns null just leaves that entry out. Every
     * accepted item has its default picture resource set to 0 before it is appended.
     */
    private void addMenuItem(ItemModel i) {
        if (i == null) {
            return;
        }
        i.setDefaultPicRes(0);
        menuItems.add(i);
    }


    /**
     * With no listener the role cannot be checked, so the list stays empty and the grid is still
     * set up, with zero items.
     */
    private void initMenu() {
        if (roomListener == null) {
            LogUtils.error("BaseView", "initTopMenuItem: roomMidListener == null");
            return;
        }
        // Passing any one of the four checks gives the fuller menu, but addAllMenuItems then
        // filters each entry again. A user who only passes isSeatAdmin therefore ends up with the
        // same two items as the basic menu.
        if (roomListener.isAdmin() || roomListener.isSeatAdmin() || roomListener.getAuthor() == 2 || roomListener.broadcastDialog()) {
            addAllMenuItems();
        } else {
            addBasicMenuItems();
        }
    }
    /**
     * Entries are appended in a fixed order. For example, an admin who is not a broadcastDialog
     * user gets gift effect, sound, public message, free mic order, room lock and close room, six
     * items. A user who only passes broadcastDialog gets gift effect, sound, close room and room
     * offline, four items.
     */
    private void addAllMenuItems() {
        addMenuItem(menuHelper.getGiftEffectItem());  // 礼物特效
        addMenuItem(menuHelper.getSoundItem());

        if (roomListener.getAuthor() == 2 || roomListener.isAdmin() ) {
            addMenuItem(menuHelper.getPublicMessageItem());
            addMenuItem(menuHelper.getFreeMicOrderItem());  // 麦序模式
            addMenuItem(menuHelper.getRoomLockItem());              // 房间上锁
        }

        if (roomListener.isAdmin() || roomListener.broadcastDialog()) {
            addMenuItem(menuHelper.getCloseRoomItem());             // 结束房间
        }


        if (roomListener.broadcastDialog()) {
            addMenuItem(menuHelper.getRoomOfflineItem());       // 房间下线
        }
    }

    /**
     * 添加基本菜单项（普通用户）
     */
    private void addBasicMenuItems() {
        addMenuItem(menuHelper.getGiftEffectItem());  // 礼物特效
        addMenuItem(menuHelper.getSoundItem());
    }

    /**
     * Must run after initMenu, because menuItems is passed here and the grid shows whatever the
     * list holds at that point.
     */
    private void initMenuGrid() {
        this.pageMenuLayout.setItems(menuItems, new PageItemCreator() {
            @Override
            public PageItemHolder createHolder(View itemView) {
                return new PageItemHolder<ItemModel>(itemView) {

                    private MenuItemView2 menuItemView;

                    @Override
                    protected void initView(View view) {
                        // Each cell is styled once per holder: a 165 by 40 dp box with 7 dp
                        // margins on every side, white title text and a 36 by 16 dp icon.
                        this.menuItemView = view.findViewById(R.id.item_menu_item);
                        this.menuItemView.setIconSize(CommonUtils.dpToPxInt(36), CommonUtils.dpToPxInt(16));
                        this.menuItemView.setSize(-1, -1);
                        this.menuItemView.setTitleColor(Color.parseColor("#ffffff"));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPxInt(165), CommonUtils.dpToPxInt(40));
                        layoutParams.setMargins(CommonUtils.dpToPxInt(7), CommonUtils.dpToPxInt(7), CommonUtils.dpToPxInt(7), CommonUtils.dpToPxInt(7));
                        view.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void bind(RecyclerView.ViewHolder holder, ItemModel item, int position) {
                        // The listener is set again on every bind. When a holder is reused for
                        // another position, the old click target is replaced by the new item.
                        menuItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                item.getItemListener().onItemClick(item);
                            }
                        });
                        item.bindMenuItem(menuItemView);
                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_bottom_menu_top;
            }
        });
    }

    private void initViews() {
        this.pageMenuLayout = (PageMenuLayout) this.findViewById(R.id.page_menu_layout);
        // The factory must be created and attached before initMenu, because every menu getter used
        // there goes through menuHelper.
        this.menuHelper = new RoomBottomMenuFactory();
        this.menuHelper.attach(roomListener, dialogFragment);
        initMenu();
        initMenuGrid();
    }

    /**
     * Nothing is loaded lazily; the whole menu is built during construction.
     */
    @Override
    public void onLazyLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_admin_other_list;
    }
}
