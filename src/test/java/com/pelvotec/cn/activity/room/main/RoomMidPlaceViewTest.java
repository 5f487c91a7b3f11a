package com.pelvotec.cn.activity.room.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-mic-seats: tapping a free seat in a free-mic room puts me on it, on the server and on the
 * screen; seated, the bottom bar offers 下麦 and the mic button, which turns my mic off; 下麦 takes
 * me off the seat and brings 上麦 back. The seats stand between the top bar and the public screen,
 * each its avatar with the name under it.
 */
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
        // Each seat is a cell of its avatar with the name just under it, and the seats stand above the public screen.
        Rect avatar = RoomTestSupport.screenRect(RoomTestSupport.seat(room, 2).findViewById(R.id.civ_head_portrait));
        Rect name = RoomTestSupport.screenRect(AppTestSupport.textView(RoomTestSupport.seat(room, 2), "用户2011"));
        assertTrue("name under the avatar: " + avatar + " " + name, name.top >= avatar.bottom && name.top - avatar.bottom < avatar.height());
        int chatTop = RoomTestSupport.screenRect(room.findViewById(R.id.vp_room_chat_view)).top;
        int topBarBottom = RoomTestSupport.screenRect(room.findViewById(R.id.top_title_bar_stub)).bottom;
        for (int i = 0; i < RoomTestSupport.seatCount(room); i++) {
            assertTrue("seat " + (i + 1) + " above the public screen at " + chatTop, RoomTestSupport.screenRect(RoomTestSupport.seat(room, i)).bottom <= chatTop);
            assertTrue("seat " + (i + 1) + " below the top bar at " + topBarBottom, RoomTestSupport.screenRect(RoomTestSupport.seat(room, i)).top >= topBarBottom);
        }

        AppTestSupport.waitUntil("下麦 and the mic button", () -> shown(room, R.id.room_bottom_down_mic) && shown(room, R.id.room_bottom_mic_state));
        RoomMidListenerImpl presenter = (RoomMidListenerImpl) ARouter.getInstance().navigation(IRoomSubService.class).getSeatInfo();
        AppTestSupport.click(room.findViewById(R.id.room_bottom_mic_state));
        assertTrue(presenter.isLocalMicOn());
        AppTestSupport.click(room.findViewById(R.id.room_bottom_mic_state));
        assertFalse(presenter.isLocalMicOn());
        AppTestSupport.click(room.findViewById(R.id.room_bottom_down_mic));
        AppTestSupport.waitUntil("seat 3 free on the server", () -> !seat3.getBooleanValue("hasUser"));
        AppTestSupport.waitUntil("上麦 back", () -> shown(room, R.id.room_bottom_up_mic) && !shown(room, R.id.room_bottom_down_mic));
    }

    private static boolean shown(RoomActivity room, int id) {
        View view = room.findViewById(id);
        return view != null && view.isShown();
    }
}
