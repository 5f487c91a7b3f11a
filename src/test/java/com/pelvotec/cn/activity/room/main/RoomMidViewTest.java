/*
 * Checks that the top menu's 离开房间 really leaves the room. A new user enters another user's room,
 * and once the stub's online map holds that user's id, the test taps vp_room_genduo and then 离开房间.
 * It then waits for the activity to finish and for the id to leave the online map. Last, it asks
 * the room service through ARouter, which must no longer report the room as joined.
 */
package com.pelvotec.cn.activity.room.main;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.activity.room.service.IRoomSubService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** room-minimize: the room's "more" button opens the top menu; its "离开房间" takes the user out of the room and closes the room screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomMidViewTest {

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
    public void leaveRoomFromTheTopMenu() {
        Activity main = AppTestSupport.registerNewUser("13800021001");
        JSONObject home = RoomTestSupport.createRoom("13800021002", "顶部菜单");
        RoomActivity room = RoomTestSupport.enter(main, home);
        String me = AppTestSupport.server().getStore().existingUser("13800021001").userId;
        // Waiting for the join first means a missing key later shows a real leave, not an entry
        // that never registered.
        AppTestSupport.waitUntil("me in the room", () -> home.getJSONObject("online").containsKey(me));

        AppTestSupport.click(room.findViewById(R.id.vp_room_genduo));
        RoomDialogTestSupport.tapText("离开房间");

        AppTestSupport.waitUntil("the room screen to close", room::isFinishing);
        AppTestSupport.waitUntil("me out of the room", () -> !home.getJSONObject("online").containsKey(me));
        // The app-side service's state is checked as well as the server's.
        assertFalse(ARouter.getInstance().navigation(IRoomSubService.class).isInRoom(home.getString("id")));
    }
}
