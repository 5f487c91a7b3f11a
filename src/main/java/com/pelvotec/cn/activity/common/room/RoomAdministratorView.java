/*
 * Pager page titled 管理 that shows room management actions as a five-column grid of icons. The
 * constructor stores the dialog and the room listener. initView then creates a
 * RoomBottomMenuFactory attached to both and fills the list, with the listener's role checks
 * deciding which actions appear. Each icon forwards its click to the item's own listener and binds
 * itself through ItemModel.bindMenuItem.
 */
package com.pelvotec.cn.activity.common.room;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.popup.sub.MenuItemView;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.item.model.ItemModel;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.TitledAdapter;
import com.ixrivex.common_data.view.list.binder.ContainerBinder;
import com.ixrivex.common_data.view.list.binder.ViewBinder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.dialog.pk.RoomBottomMenuFactory;

import java.util.ArrayList;

public class RoomAdministratorView extends MPagerSub1View {
    // 列表
    private MListView listView;
    // 菜单item组
    private ArrayList<ItemModel> menuItems = new ArrayList<>();
    // 菜单item生成帮助类
    private RoomBottomMenuFactory menuHelper;
    // 所属的弹窗
    private DialogFragment dialogFragment;
    //房间中介者
    private RoomMidListenerImpl roomListener;
    /**
     * initView must run after both fields are set, because the menu factory is attached to them
     * and the role checks read roomListener.
     */
    public RoomAdministratorView(@NonNull Context context,DialogFragment dialogFragment,RoomMidListenerImpl roomListener) {
        super(context, "管理");
        this.dialogFragment=dialogFragment;
        this.roomListener=roomListener;
        initView();
    }


    @Override
    public void onLazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_admin_list;
    }
    // 添加菜单item到menuItems列表
    private void addMenuItem(ItemModel menuItem) {
        if (menuItem != null) {
            menuItem.setDefaultPicRes(0);
            menuItems.add(menuItem);
        }
    }

    /**
     * 初始化菜单组menuItems
     */
    private void initMenuItems() {
        // The list is cleared first so a repeated call does not duplicate items. Without a
        // listener the menu stays empty and setupMenuList adds no adapter.
        menuItems.clear();
        if (roomListener==null){
            LogUtils.warn("BaseView", "initMenuItem: roomMidListener == null");
            return;
        }
        // Owners, admins, role type 2 and super admins get the six management items. An owner gets
        // those six plus minimize, 7 items in grid rows of 5 and 2. A plain admin also gets
        // report, for 8 items. A user with none of these roles gets only report and minimize.
        if (roomListener.isRoomOwner() || roomListener.isRoomAdmin()
                || roomListener.getRoleType() == 2
                || roomListener.isSuperAdmin()) {
            addMenuItem(menuHelper.getResetMicValueItem());
            addMenuItem(menuHelper.getRoomFlowItem());
            addMenuItem(menuHelper.getBlacklistItem());
            addMenuItem(menuHelper.getBanManageItem());
            addMenuItem(menuHelper.getIdentityItem());
            addMenuItem(menuHelper.getRoomSettingItem());
        }
        if (roomListener.isSuperAdmin()){
            addMenuItem(menuHelper.getWarnAllItem());
        }
        if (!roomListener.isRoomOwner()) {
            addMenuItem(menuHelper.getReportItem());
        }
        addMenuItem(menuHelper.getMinimizeItem());

    }

    /**
     * 初始化菜单内容
     *
     */
    private void setupMenuList(MListView listView) {
        // 初始化数据列表menuItems
        initMenuItems();
        if (menuItems.isEmpty()) {
            return;
        }
        GridLayoutHelper gridLayoutHelper = LayoutHelperFactory.createBaseGridHelper(5, 0);
        gridLayoutHelper.setVGap(CommonUtils.dpToPxInt(5));
        // 绑定item设置
        listView.addAdapters(TitledAdapter.createWithInitializerAndList(getContext(), MenuItemView.class, menuItems, gridLayoutHelper
                , new ContainerBinder<MenuItemView>() {
            @Override
            public void bind(@NonNull ViewGroup container, MenuItemView view, int position) {
                // Every cell gets a 50 dp square, centered icon and a 0x66-alpha white title; the
                // item binder below then sets the title alpha for each item.
                view.setIconSquareSize(CommonUtils.dpToPxInt(50));
                view.setIconScaleType(ImageView.ScaleType.CENTER);
                view.setTitleColor(Color.parseColor("#66ffffff"));
            }
        }, new ViewBinder<MenuItemView, ItemModel>() {
            @Override
            public void bind(MenuItemView itemView, final ItemModel item, int position) {
                // Clicks are forwarded to the listener stored in the item itself.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.getItemListener().onItemClick(item);
                    }
                });
                //禁用菜单设置为深色
                if (item.getIconRes() == R.mipmap.maikef_no_click_icon) {
                    itemView.setTitleColor(Color.parseColor("#66ffffff"));
                } else {
                    // Enabled items get the brighter 0x99-alpha white title.
                    itemView.setTitleColor(Color.parseColor("#99ffffff"));
                }
                item.bindMenuItem(itemView);
            }
        }));
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 绑定控件
        listView = findViewById(R.id.m_list_view);
        listView.setRecyclerFullHeight();
        // 初始化按钮菜单生成器
        menuHelper=new RoomBottomMenuFactory();
        // The factory must be attached before setupMenuList, because initMenuItems asks it for
        // every item.
        menuHelper.attach(roomListener, dialogFragment);
        // 设置列表内容
        setupMenuList(listView);

    }
}
