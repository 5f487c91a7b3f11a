package com.pelvotec.cn.activity.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** room-owner-controls: the owner's room menu "房间上锁" asks for a four-digit password and locks the room with it. */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuDialogTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void ownerLocksRoomWithPassword() {
        String phone = "13800003051";
        Activity main = AppTestSupport.registerNewUser(phone);
        JSONObject room = RoomDialogTestSupport.createRoom(phone, "上锁房");

        RoomMidListenerImpl presenter = RoomDialogTestSupport.joinRoom(main, room.getString("id"));
        presenter.showBottomMenuDialog();
        RoomDialogTestSupport.tapText("房间上锁");
        View prompt = RoomDialogTestSupport.waitForText("请设置房间密码");
        View dialog = prompt.getRootView();
        AppTestSupport.type(dialog.findViewById(R.id.input_box_pwd), "2580");
        AppTestSupport.click(dialog.findViewById(R.id.common_confirm));

        AppTestSupport.waitUntil("the room to be locked", () -> room.getBooleanValue("pwd"));
        assertEquals("2580", room.getString("homePwd"));
        AppTestSupport.waitUntil("the menu to show the lock on", () -> presenter.isRoomPwd());
        assertTrue(presenter.isRoomPwd());
    }
}
