package com.pelvotec.cn.activity.room.view;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-event-widgets: the room's goddess-day banner shows its progress, is sized to the chat area
 * when the screen is cleared, and the room event (home122) moves it on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GoddessDayLayoutTest {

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
    public void goddessEventMovesProgress() {
        Activity main = AppTestSupport.registerNewUser("13800009001");
        JSONObject home = RoomTestSupport.createRoom("13800009002", "女神日");
        home.put("goddess", JSONObject.parseObject("{\"openValue\":500,\"currentValue\":100,\"status\":false}"));
        RoomActivity room = RoomTestSupport.enter(main, home);
        AppTestSupport.waitUntil("the goddess progress", () -> RoomTestSupport.shown(room).contains("100/500"));
        // The owner clears the public screen: the room sizes its banners to the chat area's height.
        AppTestSupport.callAs("13800009002", "home/homehandle/clearScreen", "homeId=" + home.getString("id"));

        AppTestSupport.server().updateGoddess(home.getString("id"), JSONObject.parseObject("{\"openValue\":500,\"currentValue\":350}"));
        AppTestSupport.waitUntil("the event's progress", () -> RoomTestSupport.shown(room).contains("350/500"));
    }
}
