/*
 * Runs one test in which a user enters another user's room, leaves through the menu's exit dialog,
 * and checks three effects in order. The room activity finishes, the user's id drops out of the
 * room JSON's "online" map, and the room service reached through ARouter no longer reports being
 * in that room.
 */
package com.pelvotec.cn.activity.room.dialog;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.service.IRoomSubService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** room-minimize: the room menu's "离开房间" asks in the exit dialog; its confirm takes the user out of the room and closes the room screen. */
@RunWith(RobolectricTestRunner.class)
public class ExitRoomDialogTest {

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
    public void leaveRoomFromTheMenu() {
        Activity main = AppTestSupport.registerNewUser("13800015011");
        JSONObject home = RoomTestSupport.createRoom("13800015012", "离开房");
        RoomActivity room = RoomTestSupport.enter(main, home);
        String me = AppTestSupport.server().getStore().existingUser("13800015011").userId;
        // Waits for the join to register first; otherwise the later check that the user is out of
        // "online" could pass without any exit taking place.
        AppTestSupport.waitUntil("me in the room", () -> home.getJSONObject("online").containsKey(me));

        // The menu button is looked up inside the bottom bar container.
        AppTestSupport.click(room.findViewById(R.id.fl_bottom_centent).findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("离开房间");
        // The confirm button takes a tap once its five-second countdown has run.
        View confirm = RoomDialogTestSupport.waitForText("确认");
        AppTestSupport.waitUntil("the confirm button", confirm::isEnabled);
        AppTestSupport.click(confirm);

        // Local effect first, then the server's online map, then the service's view.
        AppTestSupport.waitUntil("the room screen to close", room::isFinishing);
        AppTestSupport.waitUntil("me out of the room", () -> !home.getJSONObject("online").containsKey(me));
        assertFalse(ARouter.getInstance().navigation(IRoomSubService.class).isInRoom(home.getString("id")));
    }
}
