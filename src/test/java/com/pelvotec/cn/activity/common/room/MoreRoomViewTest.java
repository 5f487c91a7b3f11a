/*
 * Seeds the backend with two room types, 11 and 12, and one room of each before any page opens, so
 * the rooms exist when either page loads. The rooms belong to a user other than the one who then
 * registers. That new user opens route 281 and must see the type-11 room. The test then opens
 * route 548, again from the main activity, checks that its tab pager lies below the top bar, and
 * moves the pager to its second tab to see the type-12 room. Every open goes through
 * RouterManager.navigateTo and is matched by waitForNext on the main activity.
 */
package com.pelvotec.cn.activity.common.room;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * rooms-by-type: the full room list of the first category (CommonActivity 281) and the all
 * categories page (548), one tab per room type, list the rooms the server holds of each type.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreRoomViewTest {

    /**
     * Runs once for the class, so the backend is up before any test; the test body calls server()
     * again to reach it.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void roomListsFollowRoomTypes() {
        StubServer server = AppTestSupport.server();
        // The test expects tab 0 of the 548 pager to hold the type-11 room and tab 1 the type-12
        // room, so these ids decide which room each tab step looks for.
        server.addRoomType(11, "唱歌");
        server.addRoomType(12, "聊天");
        StubStore.User owner = server.getStore().userForPhone("13800006021");
        JSONObject sing = new JSONObject();
        sing.put("homeName", "深夜歌房");
        sing.put("homeTypeId", 11);
        server.getStore().addRoom(owner, sing);
        JSONObject chat = new JSONObject();
        chat.put("homeName", "下午茶话");
        chat.put("homeTypeId", 12);
        server.getStore().addRoom(owner, chat);

        Activity main = AppTestSupport.registerNewUser("13800006022");
        RouterManager.navigateTo(main, "", 281);
        Activity first = AppTestSupport.waitForNext(main, CommonActivity.class);
        View firstRoot = first.getWindow().getDecorView();
        AppTestSupport.waitUntil("the first category's room", () -> AppTestSupport.shownTexts(firstRoot).contains("深夜歌房"));

        RouterManager.navigateTo(main, "", 548);
        Activity more = AppTestSupport.waitForNext(main, CommonActivity.class);
        View root = more.getWindow().getDecorView();
        AppTestSupport.waitUntil("the first tab's room", () -> AppTestSupport.shownTexts(root).contains("深夜歌房"));
        MTabPagerView tabs = more.findViewById(R.id.m_tab_pager_view_1);
        // The room tabs start below the clear top bar, which lies over the page's own back arrow and search box.
        assertTrue(RoomTestSupport.screenRect(tabs).top >= RoomTestSupport.screenRect(more.findViewById(R.id.base_top_bar)).bottom);
        // Index 1 is zero-based, so this is the second tab, whose room is the type-12 one seeded
        // above.
        tabs.setCurrentItem(1);
        AppTestSupport.waitUntil("the second tab's room", () -> AppTestSupport.shownTexts(root).contains("下午茶话"));
    }
}
