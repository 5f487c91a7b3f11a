package com.pelvotec.cn.activity.room.dialog.pk;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.common.room.CreateRoomViewTest;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** room-settings: the room menu's "房间设置" page (CommonActivity 5 with the room) saves a new name and cover. */
@RunWith(RobolectricTestRunner.class)
public class RoomBottomMenuFactoryTest {

    @BeforeClass
    public static void startBackend() {
        CreateRoomViewTest.addCatalogue();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void settingsSaveNewNameAndCover() throws Exception {
        StubStore store = AppTestSupport.server().getStore();
        Activity main = AppTestSupport.registerNewUser("13800010002");
        JSONObject fields = new JSONObject(true);
        fields.put("homeName", "旧名字");
        fields.put("homeTypeId", 31);
        fields.put("templateId", 7);
        fields.put("homeImgId", 71);
        JSONObject room = store.addRoom(store.existingUser("13800010002"), fields);
        // As the menu item opens it for an editing manager: type 5 with the room the user is in.
        RouterBaseManager.navigateWithObjectNoContext("房间设置", 5,
                RoomDialogTestSupport.joinRoom(main, room.getString("id")).getCurrentUser());
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        AppTestSupport.waitUntil("the room's name", () -> AppTestSupport.shownTexts(page.getWindow().getDecorView()).contains("旧名字"));

        CreateRoomViewTest.pickBackgroundAndCover(page);
        AppTestSupport.type(page.findViewById(R.id.input_home_name), "新名字");
        AppTestSupport.scrollTo(page.findViewById(R.id.tv_save));
        AppTestSupport.click(page.findViewById(R.id.tv_save));

        AppTestSupport.waitUntil("the new name on the server", () -> "新名字".equals(room.getString("homeName")));
        CreateRoomViewTest.assertUploaded(store, room.getString("homeHead"));
        AppTestSupport.waitUntil("the page closed", page::isFinishing);
    }
}
