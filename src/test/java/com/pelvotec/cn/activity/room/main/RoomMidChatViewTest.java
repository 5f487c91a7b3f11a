package com.pelvotec.cn.activity.room.main;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** room-moderation: the owner's room menu "清理公屏" clears the room's public screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomMidChatViewTest {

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
    public void ownerClearsThePublicScreen() {
        String phone = "13800022011";
        Activity main = AppTestSupport.registerNewUser(phone);
        JSONObject home = RoomTestSupport.createRoom(phone, "清屏房");
        RoomActivity room = RoomTestSupport.enter(main, home);
        AppTestSupport.callAs("13800022012", "home/aim/homeSendMsg", "homeId=" + home.getString("id") + "&messageType=5&chatRoomType=1&msg=清屏前的话");
        AppTestSupport.waitUntil("the line on the public screen", () -> RoomTestSupport.publicScreen(room).toString().contains("清屏前的话"));

        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("清理公屏");
        AppTestSupport.waitUntil("the public screen cleared", () -> !RoomTestSupport.publicScreen(room).toString().contains("清屏前的话"));
        assertNull(home.get("chat"));
    }
}
