package com.pelvotec.cn.activity.main.page.mainsub;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * playmates: home's "随机交友" opens the 玩伴 page, whose "all" list shows the other users; a tap on
 * one who is in a room follows them in.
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
        AppTestSupport.click(main.findViewById(R.id.sjjf));
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        AppTestSupport.waitUntil("the other user",
                () -> AppTestSupport.shownTexts(page.getWindow().getDecorView()).contains("小玩伴"));
        // A tap on them follows them into their room.
        AppTestSupport.click(AppTestSupport.rowShowing(page.getWindow().getDecorView(), "小玩伴"));
        RoomActivity room = (RoomActivity) AppTestSupport.waitForNext(page, RoomActivity.class);
        AppTestSupport.waitUntil("their room", () -> RoomTestSupport.shown(room).contains("玩伴的房间"));
    }
}
