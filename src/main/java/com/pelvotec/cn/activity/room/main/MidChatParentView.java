/*
 * Hosts the room's chat lists as pages of a tab pager. The constructor builds allChatList,
 * chatListMess, chatListGift and chatListNew, hands them to the pager in one list, and refreshes a
 * list when the pager reports its tab title. bind passes the room to every list. The
 * RoomOnlineListener callbacks and the public update methods route messages into specific lists;
 * for example, onItemUpdated adds one message to both allChatList and chatListMess. chatListNew is
 * always constructed and bound, but its page is added only when the current user's anchor status
 * is 1.
 */
package com.pelvotec.cn.activity.room.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.chatlist.ChatListAllView;
import com.pelvotec.cn.activity.room.chatlist.ChatListGiftView;
import com.pelvotec.cn.activity.room.chatlist.ChatListMessView;
import com.pelvotec.cn.activity.room.chatlist.ChatListNewView;
import com.pelvotec.cn.activity.room.main.sub.RoomChatListView;
import com.pelvotec.cn.activity.room.main.sub.RoomOnlineListener;
import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class MidChatParentView extends RoomMidBaseSubView implements RoomOnlineListener {

    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mtabPagerView;

    private RoomChatListView roomChatListView;

    //1. 全部聊天
    private ChatListAllView allChatList;

    //2. 房间
    private ChatListMessView chatListMess;

    //3. 惊喜
    private ChatListGiftView chatListGift;
    //4. 萌新

    private ChatListNewView chatListNew;


    /**
     * Creates all four lists, each with the title the tab listener later matches on, and appends
     * them in tab order. chatListNew is created even when its page is not appended, so it is
     * non-null after construction either way.
     */
    private void initChatViews(List<View> chatViews) {
        allChatList = new ChatListAllView(this.getContext(), "全部");
        chatListMess = new ChatListMessView(this.getContext(), "房间");
        chatListGift = new ChatListGiftView(this.getContext(), "惊喜");

        chatListNew = new ChatListNewView(this.getContext(), "萌新");

        chatViews.add(allChatList);
        chatViews.add(chatListMess);
        chatViews.add(chatListGift);
        // 主播状态为1时才显示萌新列表
        if (DbHelper.getMyInfo().getAnchorStatus() == 1){
            chatViews.add(chatListNew);
        }
    }

    /**
     * Refreshes chatListNew, which exists even when its page was left out of the pager.
     */
    @Override
    public void onRefresh() {
        chatListNew.refreshList();
    }

    /**
     * Replaces chatListMess's contents with the given items.
     */
    public void updateMessChats(List<RoomChatMessage> items) {
        if (chatListMess != null) {
            chatListMess.setItems(items);
        }
    }


    public void addAllChat(RoomChatMessage item) {
        allChatList.addChatItem(item);
    }


    /**
     * Only empties allChatList and loads nothing back; setAllChats or onListLoaded is what fills
     * it again.
     */
    public void reloadAllChats() {
        allChatList.clearChats();
    }

    public void updateNewChats(List<RoomChatMessage> items) {
        if (chatListGift != null) {
            chatListNew.setItems(items);
        }
    }

    public void refreshAllChats() {
        allChatList.refreshList();
    }


    public void setAllChatsVisible(boolean visible) {
        allChatList.setChatVisible(visible);
    }

    /**
     * A load-more callback refreshes only chatListGift.
     */
    @Override
    public void onLoadMore() {
        chatListGift.refreshList();
    }

    /**
     * A state change refreshes only chatListMess.
     */
    @Override
    public void onStateChanged() {
        chatListMess.refreshList();
    }

    /**
     * The loaded items replace allChatList's contents, the same effect as setAllChats.
     */
    @Override
    public void onListLoaded(List<RoomChatMessage> realItems) {
        allChatList.setItems(realItems);
    }


    /**
     * super.bind runs first so the base fields are cached. Then every list gets the same RoomView
     * through setAdapter2, including chatListNew whether or not its page is shown.
     */
    @Override
    public void bind(RoomView roomView) {
        super.bind(roomView);

        allChatList.setAdapter2(roomView);
        chatListGift.setAdapter2(roomView);
        chatListNew.setAdapter2(roomView);
        chatListMess.setAdapter2(roomView);
    }

    public void updateGiftChats(List<RoomChatMessage> messages) {
        if (chatListGift != null) {
            chatListGift.setItems(messages);
        }
    }


    /**
     * One updated message is appended to two lists, allChatList and chatListMess, so it appears
     * under both tabs.
     */
    @Override
    public void onItemUpdated(RoomChatMessage item) {
        allChatList.addChatItem(item);
        chatListMess.addChatItem(item);
    }

    public void setAllChats(List<RoomChatMessage> items) {
        allChatList.setItems(items);
    }


    public MidChatParentView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * mtabPagerView is dereferenced right after super returns, so the layout from getLayoutId must
     * already be inflated and bound by then.
     */
    public MidChatParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The list is filled before setPageViews, because the pager takes the views in one call.
        List<View> chatViews = new ArrayList<>();
        // 聊天消息
        initChatViews(chatViews);
        mtabPagerView.setTabModeFixed();
        mtabPagerView.setPageViews(chatViews);
        // 0xffffffff is opaque white in ARGB.
        mtabPagerView.setIndicatorColor(0xffffffff);
        MTabPagerView.TabStyle tabStyle = new MTabPagerView.TabStyle();
        tabStyle.setViewClass(TextView.class);
        tabStyle.setBoldOnSelect(true);
        tabStyle.setTextColorRes(R.color.white);
        mtabPagerView.applyTitleAdvTabsDefault(3, R.drawable.selector_top_tab_1,R.drawable.selector_top_tab_2,R.drawable.selector_top_tab_3,R.drawable.selector_top_tab_4, false);
        mtabPagerView.setPagerScrollable(false);
        // The pager reports the selected page's title, and the switch refreshes the list built
        // with that title. For example, selecting "房间" calls chatListMess.refreshList(). Any other
        // title does nothing.
        mtabPagerView.setPagerListener(new MViewPager.PageTitleListener() {

            @Override
            public void onPageTitle(int position, String title) {
                switch (title) {
                    case "全部":
                        allChatList.refreshList();
                        break;
                    case "房间":
                        chatListMess.refreshList();
                        break;
                    case "惊喜":
                        chatListGift.refreshList();
                        break;
                    case "萌新":
                        chatListNew.refreshList();
                        break;
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_mid_chat_parent;
    }


}
