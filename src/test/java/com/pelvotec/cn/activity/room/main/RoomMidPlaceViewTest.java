package com.pelvotec.cn.activity.room.main;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** room-mic-seats: tapping a free seat in a free-mic room puts me on it, on the server and on the screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomMidPlaceViewTest {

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
    public void tappingFreeSeatTakesIt() {
        Activity main = AppTestSupport.registerNewUser("13800002011");
        JSONObject home = RoomTestSupport.createRoom("13800002012", "自由麦");
        home.put("freeMic", true);
        RoomActivity room = RoomTestSupport.enter(main, home);
        AppTestSupport.click(RoomTestSupport.seat(room, 2));
        StubStore.User me = AppTestSupport.server().getStore().existingUser("13800002011");
        JSONObject seat3 = (JSONObject) home.getJSONArray("seats").get(2);
        AppTestSupport.waitUntil("seat 3 to be mine on the server", () -> me.userId.equals(seat3.getString("userId")));
        AppTestSupport.waitUntil("my name on seat 3", () -> AppTestSupport.shownTexts(RoomTestSupport.seat(room, 2)).contains("用户2011"));
    }
}
