/*
 * Chat page with two tabs in a tab pager: all messages and gift messages. Refresh and load-more
 * both refresh whichever tab is current, and selecting a tab refreshes the list whose title
 * matches. Full lists go to the all tab through onListLoaded and to the gift tab through
 * updateItems. Single new items are added only while the all tab is showing, and bindRoomData
 * hands the presenter to both lists.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.chatlist.ChatListAllView;
import com.pelvotec.cn.activity.room.chatlist.ChatListGiftView;
import com.pelvotec.cn.activity.room.chatlist.GiftListListener;
import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;

import java.util.List;

public class RoomChatListView extends BaseView implements MViewPager.TitledPage, RoomOnlineListener, GiftListListener {
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    private ChatListAllView allListView;
    private ChatListGiftView giftListView;
    private String pageTitle;
    /**
     * Both titles are final fields with literal values, which makes them constants usable as case
     * labels in the switch below; removing final stops that switch from compiling.
     */
    public final String allTabTitle = "全部";
    public final String giftTabTitle = "礼物消息";

    public RoomChatListView(@NonNull Context context, String title) {
        super(context);
        this.pageTitle = title;
        // mTabPagerView is used right after super(context), so it must already be bound when the
        // base constructor returns.
        mTabPagerView.resetTabStyleWhite();
        initTabPager(context);
    }

    private void initTabPager(Context context) {
        // 初始化 TabPager
        allListView = new ChatListAllView(context, allTabTitle);
        giftListView = new ChatListGiftView(context, giftTabTitle);
        // 取消横线
        mTabPagerView.setDivLine(null);
        mTabPagerView.setPageViewsWithItemListener(false, new MViewPager.TitleIdleListener() {
            @Override
            public void onTitlePage(int position, String title) {
                // 更新信息
                switch (title) {
                    // Matches by title, so a tab renamed without its field changing falls to
                    // default and is not refreshed.
                    case allTabTitle:
                        allListView.refreshList();
                        break;
                    case giftTabTitle:
                        giftListView.refreshList();
                        break;
                    default:
                        break;
                }
            }
        }, allListView, giftListView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_mtab_view_pager;
    }

    @Override
    public void onRefresh() {
        // 根据当前页刷新
        View currentView = mTabPagerView.getCurrentView();
        // Any current view other than the gift list, including none, refreshes the all list.
        if (currentView == giftListView) {
            giftListView.refreshList();
        } else {
            allListView.refreshList();
        }
    }

    public void bindRoomData(RoomView roomPresenter) {
        allListView.setAdapter2(roomPresenter);
        giftListView.setAdapter2(roomPresenter);
    }

    @Override
    public void onLoadMore() {
        View currentView = mTabPagerView.getCurrentView();
        if (currentView == giftListView) {
            giftListView.refreshList();
        } else {
            allListView.refreshList();
        }
    }

    public void refreshLists() {
        allListView.clearChats();
        giftListView.clearChats();
    }

    @Override
    public void onListLoaded(List<RoomChatMessage> list) {
        allListView.setItems(list);
    }

    @Override
    public void updateItems(List<RoomChatMessage> list) {
        giftListView.setItems(list);
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public void onStateChanged() {

    }

    @Override
    public void onItemUpdated(RoomChatMessage item) {
        // While the gift tab is showing, the item is not added to the all list here.
        if (mTabPagerView.getCurrentView() == allListView) {
            allListView.addChatItem(item);
        }
    }
}
