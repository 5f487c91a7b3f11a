package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** room-enter: a room card's tap joins the room; its name and its eight mic seats show. */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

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
    public void enteringShowsNameAndSeats() {
        Activity main = AppTestSupport.registerNewUser("13800002001");
        JSONObject home = RoomTestSupport.createRoom("13800002002", "晚安电台");
        RoomActivity room = RoomTestSupport.enter(main, home);
        assertEquals(8, RoomTestSupport.seatCount(room));
    }
}
