/*
 * Right-hand room panel with a tab pager and a top bar. handle() only stores the RoomInfo and
 * RoomView. onLazyLoad then builds the pages: the user list, then the admin page, the top-bar
 * listener, the pager and the title. refreshUserPermissions runs at the end of that setup and
 * again on onFinish; it keeps the user-list tab in place for the user's role and pushes the author
 * value to both pages. The chat-list callbacks forward to a chat list only when the matching field
 * is set.
 */
package com.pelvotec.cn.activity.room.main;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomInfoHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.chatlist.ChatListAllView;
import com.pelvotec.cn.activity.room.chatlist.ChatListGiftView;
import com.pelvotec.cn.activity.room.chatlist.ChatListNewView;
import com.pelvotec.cn.activity.room.chatlist.GiftListListener;
import com.pelvotec.cn.activity.room.main.sub.RoomAdminView;
import com.pelvotec.cn.activity.room.main.sub.RoomOnlineListener;
import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;
import com.pelvotec.cn.activity.room.view.RoomUserListView;
import com.pelvotec.cn.message.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-hand room panel: the online user list, then the room's admin page. The tabs are built on the first
 * lazy load, which needs handle() to have stored a RoomView first.
 */
public class RoomRightView extends RoomBaseView implements RoomInfoHelper.ActionCallback, RoomInfoHelper.SeatHandler<RoomInfo>, MViewPager.LazyPage, RoomOnlineListener, GiftListListener {
    /**
     * Filled by RoomRightView_ViewBinding from m_tab_pager_view.
     */
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;

    @BindView(com.bobmiyu.kjnet.R.id.top_bar)
    TopbarView topBar;

    /**
     * Null until handle() runs, and refreshUserPermissions does nothing while it is null.
     */
    private RoomInfo roomInfo;
    private RoomView roomMidListener;
    private RoomUserListView userListView;

    private ChatListAllView allChatList;
    private ChatListGiftView giftChatList;

    private ChatListNewView newChatList;
    private RoomAdminView adminView;

    /**
     * The page list handed to the pager. It is null until initTabs creates it.
     */
    private List<View> tabViews;
    /**
     * Index where the user list is put back into tabViews.
     */
    public final int firstTabIndex = 0;
    public final int secondTabIndex = 1;


    /**
     * The calls below use mTabPagerView, so it must already be bound when super(context) returns.
     */
    public RoomRightView(@NonNull Context context) {
        super(context);
        refreshStatusHeight();
        mTabPagerView.hideTabBackground();
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_sub_room_right;
    }


    /**
     * 初始化tab
     */
    private void initTabs(RoomView roomMidListener) {
        // The user list is added first, so it becomes tab 0, the tab whose text setOnlineCount
        // writes.
        tabViews = new ArrayList<>();

        addUserListView(roomMidListener, tabViews);

        addExtraTabs(roomMidListener, tabViews);

        bindTopBarListener(roomMidListener);

        // setupTabPager ends in refreshUserPermissions, which reads tabViews and userListView, so
        // both pages must be added before this call.
        setupTabPager(tabViews);

        setTopBarTitle();
    }


    private void addExtraTabs(RoomView roomView, List<View> views) {
        addAdminView(roomView, views);
    }


    private void addAdminView(RoomView roomView, List<View> views) {
        int pageIndex = roomView.getPageIndex();
        boolean owner = roomView.isOwner();
        String roomTag = roomView.getRoomTag();
        // adminView is assigned inline so that refreshUserPermissions can pass the role to it.
        views.add(adminView = new RoomAdminView(getContext(), pageIndex, owner, roomTag));
    }

    //在线用户列表
    private void addUserListView(RoomView roomView, List<View> views) {

        String roomTag = roomView.getRoomTag();
        int pageIndex = roomView.getPageIndex();
        boolean owner = roomView.isOwner();

        userListView = new RoomUserListView(getContext());
        userListView.setRoomRightUi(true);
        userListView.initRoom(roomTag, pageIndex, owner);
        userListView.setMidListener(roomView);

        views.add(userListView);
    }


    private void setupTabPager(List<View> views) {
        mTabPagerView.setPagesWithoutListeners(true, true, views);
        mTabPagerView.setDivLine(null);
        mTabPagerView.setTabGravityStart();
        mTabPagerView.setIndicatorColors(0, Color.WHITE, Color.LTGRAY);
        mTabPagerView.setTitleRoundTabsDefault(true, R.color.white, R.drawable.shape_transparent, -2, 0, 0, 0, 0);

        mTabPagerView.hideTabBars();
        refreshUserPermissions();
    }

    private void bindTopBarListener(RoomView roomView) {
        topBar.setListener(new TopbarView.TopbarListenerAdapter() {
            @Override
            public void onLeftClick() {
                // A left top-bar click asks the room view to handle a network change rather than
                // closing anything.
                roomView.onNetworkChanged();
            }
        });
    }

    private void setTopBarTitle() {
        topBar.setMiddleTitle("在线用户");
        topBar.getTvCommonTitle().setTextColor(getColorValue(R.color.white));
    }

    private void refreshUserPermissions() {

        if (roomInfo == null) return;

        RoomInfo.CurrentUser userInfo = roomInfo.getUserInfo();
        int author = userInfo.getAuthor();
        boolean guildUser = userInfo.isGuildUser();

        // Example: author 3 for a user outside a guild hides the list, the same author in a guild
        // shows it, and author 1 shows it. The hide branch only notifies the adapter and does not
        // remove the page.
        boolean isNotShow = (!guildUser) && (author == 3 || author == 4);

        if (isNotShow) {
            if (tabViews.contains(userListView)) {
                PagerAdapter adapter = mTabPagerView.getViewPager().getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (!tabViews.contains(userListView)) {
                // If the user list is not in tabViews, it goes back in at index 0.
                tabViews.add(firstTabIndex, userListView);
                PagerAdapter adapter = mTabPagerView.getViewPager().getAdapter();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }


        if (userListView != null) {
            // Both pages receive the author value after the tab list has been adjusted.
            userListView.setIdentityAndRefresh(roomInfo.getUserInfo().getAuthor());
        }

        if (adminView != null) {
            adminView.setRole(roomInfo.getUserInfo().getAuthor());
        }
    }


    @Override
    public void onRefresh() {
        // Each chat list is checked against the current page in turn, and only the first match is
        // refreshed. The null checks stop a null current page from matching an unset field.
        if (mTabPagerView.getCurrentView() == allChatList) {
            if (allChatList != null) {
                allChatList.refreshList();
                return;
            }
        }

        if (mTabPagerView.getCurrentView() == giftChatList) {
            if (giftChatList != null) {
                giftChatList.refreshList();
                return;
            }
        }

        if (mTabPagerView.getCurrentView() == newChatList) {
            if (newChatList != null) {
                newChatList.refreshList();
                return;
            }
        }
    }

    @Override
    public void handle(RoomInfo roomInfo, RoomView roomView, RoomInfoHelper.FlagHolder flagHolder) {
        // No tabs or permissions are built here. That waits for onLazyLoad and onFinish.
        this.roomInfo = roomInfo;
        this.roomMidListener = roomView;
    }


    @Override
    public void onLoadMore() {

        // Only the all and gift lists are handled here. The gift branch returns whether or not
        // giftChatList is set.
        if (mTabPagerView.getCurrentView() == allChatList) {
            if (allChatList != null) {
                allChatList.refreshList();
                return;
            }
        }

        if (mTabPagerView.getCurrentView() == giftChatList) {
            if (giftChatList != null) {
                giftChatList.refreshList();
            }
            return;
        }
    }

    @Override
    public void onListLoaded(List<RoomChatMessage> messages) {
        // A loaded list goes to the all-messages page, while updateItems feeds the gift page.
        if (allChatList != null) {
            allChatList.setItems(messages);
        }
    }


    @Override
    public void onItemUpdated(RoomChatMessage item) {

    }

    @Override
    public void updateItems(List<RoomChatMessage> items) {
        if (giftChatList != null) {
            giftChatList.setItems(items);
        }
    }


    @Override
    public void onLazyLoad() {
        // A lazy load before handle() logs the problem and builds nothing.
        if (roomMidListener == null) {
            LogUtils.info("BaseView", "lazyLoad: roomMidListener == null");
            return;
        }
        initTabs(roomMidListener);
    }


    @Override
    public View getTopBarView() {
        return topBar;
    }

    @Override
    public void onStateChanged() {
    }

    @Override
    public void onAction() {
    }

    @Override
    public void onFinish() {
        // Reapplies the role rules with whatever roomInfo handle() last stored.
        refreshUserPermissions();
    }


    public void setOnlineCount(int count) {
        try {
            // Tab 0 is the user list because initTabs adds it first. Any failure is caught and
            // logged, so a count update never throws out of this method.
            TabLayout.Tab  tabAt = mTabPagerView.getTabLayout().getTabAt(0);
            if (tabAt !=null )
            tabAt.setText(formatString("在线(%d)", count));
        } catch (Exception e) {
            LogUtils.error("BaseView", "setOnlineCount: ", e);
        }
    }
}
