/*
 * A new user registers, makes a room in the stub server's store, enters it and, through the room
 * menu, saves a welcome line, then reopens the same page to see it. Server state is checked by
 * polling the room's JSON object that createRoom returned, so the waits expect the store to change
 * that same object as requests arrive.
 */
package com.pelvotec.cn.activity.room.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-owner-controls: the owner sets the room's welcome line from the room menu's "欢迎语"; the
 * server keeps it (for review), and the 欢迎语 page shows it again with its review state.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeMsgDialogTest {

    /**
     * Reaching the stub server once per class gets the backend going before any test registers
     * users or rooms.
     */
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
    public void ownerSavesWelcomeLine() {
        String phone = "13800025001";
        Activity main = AppTestSupport.registerNewUser(phone);
        JSONObject home = RoomTestSupport.createRoom(phone, "欢迎小屋");
        RoomActivity room = RoomTestSupport.enter(main, home);

        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("欢迎语");
        // Taking the root view of the 提交 text lets the following id lookups search the whole
        // welcome page.
        View page = RoomDialogTestSupport.waitForText("提交").getRootView();
        AppTestSupport.type(page.findViewById(R.id.edit_box_view), "@用户昵称 欢迎来到欢迎小屋");
        AppTestSupport.click(page.findViewById(R.id.tv_submit));

        // The line is only reopened after both the store holds it and the page's fragment has
        // gone, so the second tap opens a fresh page.
        AppTestSupport.waitUntil("the welcome line on the server and its page closed", () -> home.getJSONObject("welcome") != null
                && room.getSupportFragmentManager().findFragmentByTag("room_welcome_msg") == null);
        // The typed text starts with "@用户昵称 ", but the stored line is expected without it, only
        // the words after it.
        assertEquals("欢迎来到欢迎小屋", home.getJSONObject("welcome").getString("welcome"));

        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("欢迎语");
        // A reopened page is expected to mark the line as still under review and to show its text.
        RoomDialogTestSupport.waitForText("(审核中)");
        RoomDialogTestSupport.waitForText("欢迎来到欢迎小屋");
    }
}
