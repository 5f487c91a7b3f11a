/*
 * Runs one long owner scenario in a single test. It seats the owner and a guest, funds the owner
 * and sends a gift to all seated users. It then uses the room menu to lock the room, clear the
 * seat values and close the room. Checks alternate between the room JSON held by the stub store,
 * which the server changes in place, and the seat views read after a layout pass. Order matters:
 * the lock is confirmed before clearing, and closing comes last because it ends the room screen.
 */
package com.pelvotec.cn.activity.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-owner-controls: the owner's room menu "房间上锁" asks for a four-digit password and locks the
 * room with it; a gift to the seated users, the owner seated too, raises their seats' values on the
 * owner's screen, and "清零麦位值" sets the seats' values to 0; "关闭房间" closes the room, empties it and takes the owner out of it.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuDialogTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        // The room is opened from the front activity, so the task list must follow resumed
        // activities before the test starts.
        RoomTestSupport.followFrontActivity();
    }

    @Test
    public void ownerLocksRoomWithPassword() {
        String phone = "13800003051";
        Activity main = AppTestSupport.registerNewUser(phone);
        JSONObject room = RoomTestSupport.createRoom(phone, "上锁房");
        StubStore.User me = AppTestSupport.server().getStore().existingUser(phone);
        StubStore.User guest = AppTestSupport.server().getStore().userForPhone("13930000051");
        // Seats 1 and 2 are given to the server, while the seat list on screen is read below at
        // positions 0 and 1.
        AppTestSupport.server().seatUser(room.getString("id"), me.userId, 1);
        AppTestSupport.server().seatUser(room.getString("id"), guest.userId, 2);
        // The store's own seat object is held, so later reads of charmNum and hasUser see the
        // server's changes without fetching again.
        JSONObject seat = (JSONObject) room.getJSONArray("seats").get(1);
        JSONObject gift = RoomTestSupport.gift("g3051", "玫瑰", 520);
        gift.put("type", "0");
        AppTestSupport.server().addGift(gift);
        // 1040 diamonds pay for the 520 gift sent to both seated users: 2 × 520 = 1040.
        AppTestSupport.server().addDiamond(me.userId, 1040);
        RoomActivity page = RoomTestSupport.enter(main, room);
        View panel = RoomTestSupport.openGiftPanel(page);
        // mtv_rev_user_all picks every seated user as a receiver, the owner included, so each of
        // the two seats should gain 520.
        AppTestSupport.click(panel.findViewById(R.id.mtv_rev_user_all));
        AppTestSupport.click(panel.findViewById(R.id.common_send));
        // shownTexts gives whole strings, so contains("520") needs a text equal to 520, not one
        // that merely includes it.
        AppTestSupport.waitUntil("the seats' values", () -> AppTestSupport.shownTexts(RoomTestSupport.seat(page, 0)).contains("520")
                && AppTestSupport.shownTexts(RoomTestSupport.seat(page, 1)).contains("520"));
        // The presenter is taken from the room service so the lock state can be read from there as
        // well as from the store.
        RoomMidListenerImpl presenter = (RoomMidListenerImpl) ARouter.getInstance().navigation(IRoomSubService.class).getSeatInfo();

        AppTestSupport.click(page.findViewById(R.id.fl_bottom_centent).findViewById(R.id.iv_more));
        // The menu shows its items only: no stray 抱上麦 (an arrange-mic row's button) over the chat input.
        RoomDialogTestSupport.waitForText("房间上锁");
        // A null result means no shown dialog holds that text.
        assertNull(RoomDialogTestSupport.findInDialogs("抱上麦"));
        RoomDialogTestSupport.tapText("房间上锁");
        View prompt = RoomDialogTestSupport.waitForText("请设置房间密码");
        View dialog = prompt.getRootView();
        View field = dialog.findViewById(R.id.input_box_pwd);
        View confirm = dialog.findViewById(R.id.common_confirm);
        // Four digits, as the lock prompt asks.
        AppTestSupport.type(field, "2580");
        // Read from the top: the prompt, the field, then 确认.
        assertTrue("the prompt, the field, then 确认", RoomTestSupport.screenRect(prompt).top < RoomTestSupport.screenRect(field).top && RoomTestSupport.screenRect(field).top < RoomTestSupport.screenRect(confirm).top);
        AppTestSupport.click(confirm);

        // pwd and homePwd are read straight from the store's room object, so they show what the
        // server saved.
        AppTestSupport.waitUntil("the room to be locked", () -> room.getBooleanValue("pwd"));
        assertEquals("2580", room.getString("homePwd"));
        AppTestSupport.waitUntil("the menu to show the lock on", () -> presenter.isRoomPwd());
        assertTrue(presenter.isRoomPwd());

        // The menu stays open under the dialogs its items open.
        RoomDialogTestSupport.tapText("清零麦位值");
        // Clearing asks for confirmation first; the seat values must not change before 确认 is
        // tapped.
        RoomDialogTestSupport.waitForText("确定清空所有麦位值吗？");
        RoomDialogTestSupport.tapText("确认");
        // charmNum on the held seat is the server's value; the screen check follows separately,
        // since the seat views update on their own.
        AppTestSupport.waitUntil("the seat's value at 0 at the server", () -> seat.getIntValue("charmNum") == 0);
        // As with 520, contains("0") needs a text equal to 0.
        AppTestSupport.waitUntil("the seats' values at 0", () -> AppTestSupport.shownTexts(RoomTestSupport.seat(page, 0)).contains("0")
                && AppTestSupport.shownTexts(RoomTestSupport.seat(page, 1)).contains("0"));

        RoomDialogTestSupport.tapText("关闭房间");
        RoomDialogTestSupport.waitForText("确定关闭房间吗？");
        RoomDialogTestSupport.tapText("确认");
        // Closing must both mark the room closed and empty its online map.
        AppTestSupport.waitUntil("the room closed and empty", () -> room.getBooleanValue("closed") && room.getJSONObject("online").isEmpty());
        assertFalse(seat.getBooleanValue("hasUser"));
        // The owner leaves when the room screen finishes, and after that the room service must no
        // longer report being in that room.
        AppTestSupport.waitUntil("the room screen to close", page::isFinishing);
        assertFalse(ARouter.getInstance().navigation(IRoomSubService.class).isInRoom(room.getString("id")));
    }
}
