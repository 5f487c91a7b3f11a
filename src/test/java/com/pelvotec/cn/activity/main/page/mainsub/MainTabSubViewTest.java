package com.pelvotec.cn.activity.main.page.mainsub;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * home-recommend: the home tab lists the hot rooms of the first room category the server holds;
 * 随机聊天 enters one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabSubViewTest {

    @BeforeClass
    public static void startBackend() {
        // The backend is started once before the tests.
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        // Route tables are prepared before each test, and this test also sets up front-activity
        // following itself before seeding rooms.
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void hotRoomsOfFirstCategoryShow() {
        RoomTestSupport.followFrontActivity();
        StubServer server = AppTestSupport.server();
        // Category 7 is the only category here, so it is the first category the home tab uses.
        server.addRoomType(7, "交友");
        JSONObject fields = new JSONObject();
        fields.put("homeName", "星光小屋");
        fields.put("homeTypeId", 7);
        // The room is added straight to the store for a user found by phone, with no app flow
        // needed to create it.
        server.getStore().addRoom(server.getStore().userForPhone("13800000101"), fields);

        Activity main = AppTestSupport.registerNewUser("13800000102");
        // The hot list is read from the main activity as soon as registration returns, because it
        // is part of the home tab that shows first.
        RecyclerView hot = main.findViewById(R.id.rl_hot);
        AppTestSupport.waitUntil("the hot room", () -> AppTestSupport.shownTexts(hot).contains("星光小屋"));
        assertFalse(AppTestSupport.shownTexts(hot).isEmpty());

        // The server holds one category only; 随机聊天 still finds its room.
        RoomActivity room = (RoomActivity) AppTestSupport.tapUntilNext(main, main.findViewById(R.id.suijiliaot), RoomActivity.class);
        // Entering the right room is shown by its name 星光小屋 appearing in the room's shown texts.
        AppTestSupport.waitUntil("the room entered", () -> RoomTestSupport.shown(room).contains("星光小屋"));
    }
}
