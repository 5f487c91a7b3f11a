package com.pelvotec.cn.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-enter: a user opens a room the server holds and sees its name and its seats.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void enteringARoomShowsItsNameAndSeats() {
        Activity main = AppTestSupport.registerNewUser("13800000201");
        StubStore store = AppTestSupport.server().getStore();
        StubStore.User owner = store.userForPhone("13800000202");
        owner.profile.put("nickname", "房主甲");
        JSONObject fields = new JSONObject();
        fields.put("homeName", "周末夜谈");
        fields.put("pid", 1);
        fields.put("templateId", 0);
        fields.put("homeTypeId", 1);
        String roomId = store.addRoom(owner, fields).getString("id");

        RoomActivity.openRoom(roomId);
        RoomActivity room = (RoomActivity) AppTestSupport.waitForNext(main, RoomActivity.class);
        AppTestSupport.waitUntil("the room's name", () -> AppTestSupport.shownTexts(room.getWindow().getDecorView()).contains("周末夜谈"));
        assertTrue(AppTestSupport.shownTexts(room.getWindow().getDecorView()).toString(),
                AppTestSupport.shownTexts(room.getWindow().getDecorView()).contains("房主甲"));
    }
}
