package com.pelvotec.cn.activity.room.view;

import static org.junit.Assert.assertEquals;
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

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * saved-rooms: a room the user saved shows in "我的收藏" (CommonActivity 21, from Mine); un-saving
 * it there takes it off the list and off the server's saved rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomCollectViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void savedRoomListsAndUnsaves() throws Exception {
        StubServer server = AppTestSupport.server();
        JSONObject fields = new JSONObject();
        fields.put("homeName", "收藏的小屋");
        fields.put("homeTypeId", 1);
        String roomId = server.getStore().addRoom(server.getStore().userForPhone("13800006011"), fields).getString("id");

        Activity main = AppTestSupport.registerNewUser("13800006012");
        StubStore.User me = server.getStore().existingUser("13800006012");
        // The room's collect button (in the room page) saves it through the backend.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getApiUrl() + "home/collection/add?homeId=" + roomId + "&state=true").openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Authorization", server.getStore().newSession(me).accessToken);
        assertEquals(200, conn.getResponseCode());
        conn.getInputStream().close();

        RouterManager.navigateTo(main, "", 21);
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        View root = page.getWindow().getDecorView();
        AppTestSupport.waitUntil("the saved room", () -> AppTestSupport.shownTexts(root).contains("收藏的小屋"));

        AppTestSupport.click(root.findViewById(R.id.tv_cancel_collect));
        AppTestSupport.waitUntil("the room off the list", () -> !AppTestSupport.shownTexts(root).contains("收藏的小屋"));
        assertTrue(me.collectedRooms.isEmpty());
    }
}
