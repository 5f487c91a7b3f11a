/*
 * Checks that a room saved through the backend's collection call shows on the saved-rooms page,
 * and that cancelling it there removes it both from the screen and from the stub server's record
 * of the user's saved rooms. The room belongs to one phone number and is saved by a second,
 * freshly registered user. The page is then opened through the router from the main activity.
 */
package com.pelvotec.cn.activity.room.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * saved-rooms: a room the user saved shows in "我的收藏" (CommonActivity 21, from Mine); un-saving
 * it there takes it off the list and off the server's saved rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomCollectViewTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once per class so the stub backend exists before any activity makes requests; the
        // returned server is not needed here.
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void savedRoomListsAndUnsaves() {
        StubServer server = AppTestSupport.server();
        JSONObject fields = new JSONObject();
        fields.put("homeName", "收藏的小屋");
        fields.put("homeTypeId", 1);
        // The owner is a different phone number from the one registered below, so the room can
        // only reach that user's list by being saved.
        String roomId = server.getStore().addRoom(server.getStore().userForPhone("13800006011"), fields).getString("id");

        Activity main = AppTestSupport.registerNewUser("13800006012");
        StubStore.User me = server.getStore().existingUser("13800006012");
        // The room page's collect button saves it through the backend.
        AppTestSupport.callAs("13800006012", "home/collection/add", "homeId=" + roomId + "&state=true");

        // Route code 21 launches a CommonActivity, which waitForNext then picks up as the activity
        // opened after main.
        RouterManager.navigateTo(main, "", 21);
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        View root = page.getWindow().getDecorView();
        AppTestSupport.waitUntil("the saved room", () -> AppTestSupport.shownTexts(root).contains("收藏的小屋"));

        AppTestSupport.click(root.findViewById(R.id.tv_cancel_collect));
        AppTestSupport.waitUntil("the room off the list", () -> !AppTestSupport.shownTexts(root).contains("收藏的小屋"));
        // Reads the stub store directly, so the cancel must have reached the server and not only
        // removed the row on screen.
        assertTrue(me.collectedRooms.isEmpty());
    }
}
