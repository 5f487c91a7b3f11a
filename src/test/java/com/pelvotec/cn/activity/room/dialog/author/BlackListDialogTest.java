package com.pelvotec.cn.activity.room.dialog.author;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * room-moderation: the owner opens the room's 黑名单, adds a user by ID for 1小时; the server holds the
 * blacklisting, the user is out of the room, and the page lists them with its end.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListDialogTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void ownerBlacklistsUserAndSeesThemListed() {
        String phone = "13800029000";
        Activity main = AppTestSupport.registerNewUser(phone);
        JSONObject room = RoomDialogTestSupport.createRoom(phone, "拉黑房");
        StubStore.User guest = AppTestSupport.server().getStore().userForPhone("13800029001");
        guest.profile.put("nickname", "捣乱的人");
        room.getJSONObject("online").put(guest.userId, true);
        RoomMidListenerImpl presenter = RoomDialogTestSupport.joinRoom(main, room.getString("id"));

        // The room menu's "黑名单", then its add button: search the user's ID, 拉黑, 1小时.
        presenter.showBlackListDialog();
        AppTestSupport.click(inDialogs(R.id.tv_add_user));
        AppTestSupport.type(inDialogs(R.id.search_view), guest.profile.getString("number"));
        AppTestSupport.click(inDialogs(R.id.common_search));
        RoomDialogTestSupport.waitForText("捣乱的人");
        RoomDialogTestSupport.tapText("拉黑");
        RoomDialogTestSupport.tapText("1小时");
        AppTestSupport.waitUntil("the blacklisting at the server", () -> room.containsKey("blacks") && room.getJSONObject("blacks").containsKey(guest.userId));
        assertFalse(room.getJSONObject("online").containsKey(guest.userId));

        assertNotNull(RoomDialogTestSupport.waitForText("结束时间: " + room.getJSONObject("blacks").getString(guest.userId)));
    }

    /** The view with that id in the latest shown dialog holding it. */
    private static View inDialogs(int id) {
        View[] found = new View[1];
        AppTestSupport.waitUntil("view " + id + " in a dialog", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getWindow() != null && dialog.getWindow().getDecorView().findViewById(id) != null) {
                    found[0] = dialog.getWindow().getDecorView().findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
