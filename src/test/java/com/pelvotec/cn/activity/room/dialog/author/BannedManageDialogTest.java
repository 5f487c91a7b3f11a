package com.pelvotec.cn.activity.room.dialog.author;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-moderation: a user the owner muted for an hour shows in "封禁管理" with the mute's end, and
 * removing the row lifts the mute on the server; a user whose mic the owner banned can't take a seat.
 */
@RunWith(RobolectricTestRunner.class)
public class BannedManageDialogTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void mutedUserIsListedAndUnmuted() {
        String phone = "13800003031";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
        JSONObject room = RoomDialogTestSupport.createRoom(phone, "封禁房");
        StubStore.User guest = store.userForPhone("13800003032");
        room.getJSONObject("online").put(guest.userId, true);

        RoomMidListenerImpl presenter = RoomDialogTestSupport.joinRoom(main, room.getString("id"));
        // The user card's "禁言" with the "1小时" option (key 2).
        presenter.forbidWords(guest.userId, 2);
        AppTestSupport.waitUntil("the mute", () -> room.containsKey("mutes") && room.getJSONObject("mutes").containsKey(guest.userId));
        // The card's "禁麦" with "1小时": the guest can't take a seat.
        presenter.forbidMic(guest.userId, 2);
        AppTestSupport.waitUntil("the mic ban", () -> room.containsKey("micBans") && room.getJSONObject("micBans").containsKey(guest.userId));
        assertThrows(AssertionError.class, () -> AppTestSupport.callAs("13800003032", "home/homeEvent/upMic",
                "homeId=" + room.getString("id") + "&micUserId=" + guest.userId + "&seat=3"));

        presenter.showBannedListDialog();
        RoomDialogTestSupport.waitForText("解封时间: " + room.getJSONObject("mutes").getString(guest.userId));
        RoomDialogTestSupport.tapText("用户3032");
        View prompt = RoomDialogTestSupport.waitForText("确认是否移除?");
        AppTestSupport.click(prompt.getRootView().findViewById(R.id.tv_confirm));
        AppTestSupport.waitUntil("the mute to be lifted", () -> !room.getJSONObject("mutes").containsKey(guest.userId));
        AppTestSupport.waitUntil("the row to go", () -> RoomDialogTestSupport.findInDialogs("用户3032") == null);
        assertTrue(room.getJSONObject("mutes").isEmpty());
        assertFalse(room.getJSONObject("mutes").containsKey(guest.userId));
    }
}
