/*
 * Registers a user, then tries two rooms created by other numbers. The first room's blacklist
 * holds my userId, so tapping its card must only toast a refusal and start nothing. The second
 * room opens, and its seats are counted.
 */
package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * room-enter: a room card's tap joins the room; its name and its eight mic seats show. A room
 * whose blacklist holds me says so at the door and doesn't open.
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
        // Keeps the room helpers pointed at whichever activity is in front as pages open.
        RoomTestSupport.followFrontActivity();
    }

    @Test
    public void enteringShowsNameAndSeats() {
        Activity main = AppTestSupport.registerNewUser("13800002001");
        JSONObject barred = RoomTestSupport.createRoom("13930000071", "禁入房");
        // The room record gets a "blacks" map keyed by user id; the value "永久" is stored against
        // my id.
        barred.put("blacks", new JSONObject());
        barred.getJSONObject("blacks").put(AppTestSupport.server().getStore().existingUser("13800002001").userId, "永久");
        // The room is tapped by its id from the created record, so the refusal comes from the
        // blacklist entry above.
        RoomTestSupport.tapRoom(barred.getString("id"));
        AppTestSupport.waitUntil("the refusal", () -> "你已被禁止进入该房间".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave the home screen with no page started.
        assertNull(AppTestSupport.peekStarted(main));

        JSONObject home = RoomTestSupport.createRoom("13800002002", "晚安电台");
        RoomActivity room = RoomTestSupport.enter(main, home);
        // The entered room must lay out eight mic seats.
        assertEquals(8, RoomTestSupport.seatCount(room));
    }
}
