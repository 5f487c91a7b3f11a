/*
 * Panel variant built from a DataItem. accept2 reads the room id from the item's text and the room
 * type from its type, then builds the pages. The user list is the one page added, and
 * refreshTabList drops it for room types 3 and 4. The tab bar is hidden, and a page-title listener
 * switches the top bar's right area and tabMode by title. A left top-bar click closes the
 * activity.
 */
package com.pelvotec.cn.activity.room.main;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.tabpager.MTabLayout;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.RoomUserListView2;
import com.pelvotec.cn.activity.room.view.rank.RankPageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RoomRightView2 extends RoomBaseView implements BaseView2.ValueCallback<DataItem> {
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    @BindView(com.bobmiyu.kjnet.R.id.top_bar)
    TopbarView topBar;

    private RoomUserListView2 userListView;
    private List<View> tabViews;
    public final int firstTabIndex = 0;
    public final int secondTabIndex = 1;

    private RankPageView rankPageView ;
    private RankPageView secondRankPageView ;
    private TextView tagTextView;

    /**
     * Set by accept2 before initTabs, so loadUsers receives them.
     */
    private String  roomId;
    private int  roomType;


    /**
     * The calls below use mTabPagerView, so it must already be bound when super(context) returns.
     */
    public RoomRightView2(@NonNull Context context) {
        super(context);
        refreshStatusHeight();
        mTabPagerView.hideTabBackground();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_room_right2;
    }


    /**
     * 初始化tab
     */
    private void initTabs() {
        // Each call starts a new page list, so every accept2 rebuilds the pages.
        tabViews = new ArrayList<>();

        addUserListTab(tabViews);
        addExtraTabs(tabViews);

        bindTopBarListener();
        setupTabPager(tabViews);
    }



    private void addUserListTab(List<View> views) {
        userListView = new RoomUserListView2(getContext());
        userListView.setRoomRightUi(true);
        // Runs only after accept2 has filled roomId and roomType.
        userListView.loadUsers(roomId , roomType);

        views.add(userListView);
    }


    private void addExtraTabs(List<View> views) {
    }


    private void setupTabPager(List<View> views) {
        mTabPagerView.setPagesWithoutListeners(true, true, views);
        mTabPagerView.setDivLine(null);
        mTabPagerView.setTabGravityStart();
        mTabPagerView.setIndicatorColors(0, Color.WHITE, Color.LTGRAY);
        mTabPagerView.setTitleRoundTabsDefault(true, R.color.white, R.drawable.shape_transparent, -2, 0, 0, 0, 0);
        // The tab strip is hidden, but setOnlineCount still writes tab 0's text.
        mTabPagerView.getTabLayout().setVisibility(View.GONE);
        mTabPagerView.getViewPager().setPageListener(new MViewPager.PageTitleListener() {
            @Override
            public void onPageTitle(int position, String title) {
                // The first title hides the right area. The second sets tabMode 2 and the third
                // sets tabMode 1; both show the right area and pass the tag text to requireTag.
                // Any other title changes nothing.
                switch (title) {
                    case "在线":
                        topBar.getRightViewLl().setVisibility(View.GONE);
                        break;
                    case "收益":
                        tabMode = 2;
                        topBar.getRightViewLl().setVisibility(View.VISIBLE);
                        requireTag(tagTextView.getText().toString());
                        break;
                    case "贡献":
                        tabMode = 1;
                        topBar.getRightViewLl().setVisibility(View.VISIBLE);
                        requireTag(tagTextView.getText().toString());
                        break;
                }
            }
        });

        refreshTabList();
    }


    private void bindTopBarListener() {
        topBar.setListener(new TopbarView.TopbarListenerAdapter() {
            @Override
            public void onLeftClick() {
                closeActivity();
            }
        });
    }

    private void setupRemoveTabLayout() {
        MTabLayout removeTabLayout = mTabPagerView.getRemoveTabLayout();
        ViewGroup.LayoutParams layoutParams = removeTabLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        removeTabLayout.setLayoutParams(layoutParams);
        removeTabLayout.clearBackground();
        topBar.addMiddleView(removeTabLayout);
        topBar.setMiddleWidth(0.7f);
    }

    /**
     * Starts at 1 and is set to 2 or 1 by the page-title listener.
     */
    public int tabMode = 1;
    private void refreshTabList() {

        // Example: roomType 2 keeps the user list, putting it back at index 0 if it is missing.
        // roomType 3 or 4 removes it, which leaves initTabs with no pages.
        if (roomType != 4 && roomType != 3) {
            if (!tabViews.contains(userListView)) {
                tabViews.add(firstTabIndex, userListView);
                PagerAdapter adapter = mTabPagerView.getViewPager().getAdapter();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        } else if (tabViews.contains(userListView)) {
            tabViews.remove(userListView);
            PagerAdapter adapter = mTabPagerView.getViewPager().getAdapter();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        if (userListView != null) {
            // The role filter receives roomType whatever its value.
            userListView.setRoleFilter(roomType);
        }
    }

    private void requireTag(String tag) {
        // Only checks the tag and throws NullPointerException when it is null.
        Objects.requireNonNull(tag);
    }

    @Override
    public View getTopBarView() {
        return topBar;
    }

    public void setOnlineCount(int count) {
        try {
            // The same tab-0 update as in the other panel. Exceptions are caught and logged.
            TabLayout.Tab tab = mTabPagerView.getTabLayout().getTabAt(0);
            if (tab!=null)
            tab.setText(formatString("在线(%d)", count));
        } catch (Exception e) {
            LogUtils.error("BaseView", "setOnlineCount: ", e);
        }

    }

    @Override
    public void accept2(DataItem dataItem) {
        // The item's text becomes the room id and its type the room type, then the tabs are built
        // from them.
        roomId = dataItem.getText();
        roomType = dataItem.getType();
        initTabs();
    }
}
