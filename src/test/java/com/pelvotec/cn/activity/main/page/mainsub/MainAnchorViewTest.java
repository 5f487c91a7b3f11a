package com.pelvotec.cn.activity.main.page.mainsub;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * playmates: home's "随机交友" opens the 玩伴 page, whose "all" list shows the other users; a tap on
 * one who is in a room follows them in. Its 关注 tab lists the people I follow, a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAnchorViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
    }

    @Test
    public void playmatesListShowsOtherUsers() {
        StubServer server = AppTestSupport.server();
        server.getStore().userForPhone("13800000601").profile.put("nickname", "小玩伴");

        // The other user is in a room, from their own phone.
        JSONObject home = RoomTestSupport.createRoom("13800097241", "玩伴的房间");
        AppTestSupport.callAs("13800000601", "home/home/joinHome", "homeId=" + home.getString("id"));
        Activity main = AppTestSupport.registerNewUser("13800000602");
        StubStore.User me = server.getStore().existingUser("13800000602");
        for (int i = 11; i <= 21; i++) {
            StubStore.User followed = server.getStore().userForPhone("138000006" + i);
            followed.profile.put("nickname", "关注" + i);
            me.follows.add(followed.userId);
        }
        AppTestSupport.click(main.findViewById(R.id.sjjf));
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        AppTestSupport.waitUntil("the other user",
                () -> AppTestSupport.shownTexts(page.getWindow().getDecorView()).contains("小玩伴"));
        // 关注 shows the first ten people I follow; scrolled to its end, the list loads the eleventh.
        AppTestSupport.click(tab(page, "关注"));
        RecyclerView followed = AppTestSupport.firstOf(page.getWindow().getDecorView(), MainAnchorAttentionView.class).findViewById(R.id.m_top_list_view2);
        AppTestSupport.waitUntil("the first I follow", () -> AppTestSupport.rowShowing(followed, "关注11") != null);
        AppTestSupport.waitUntil("the eleventh I follow", () -> {
            followed.scrollBy(0, followed.getHeight());
            return AppTestSupport.rowShowing(followed, "关注21") != null;
        });
        AppTestSupport.click(tab(page, "全部"));
        // A tap on them follows them into their room.
        AppTestSupport.click(AppTestSupport.rowShowing(page.getWindow().getDecorView(), "小玩伴"));
        RoomActivity room = (RoomActivity) AppTestSupport.waitForNext(page, RoomActivity.class);
        AppTestSupport.waitUntil("their room", () -> RoomTestSupport.shown(room).contains("玩伴的房间"));
    }

    private static View tab(Activity page, String title) {
        View tab = AppTestSupport.textView(page.findViewById(R.id.m_tab_pager_view), title);
        while (!(tab.getParent().getParent() instanceof TabLayout)) {
            tab = (View) tab.getParent();
        }
        return tab;
    }
}
