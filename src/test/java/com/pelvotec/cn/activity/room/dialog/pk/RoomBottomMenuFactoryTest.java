/*
 * Drives the room-settings flow under Robolectric. A user is made host of another user's room,
 * opens the settings page from the room menu, checks the type and template labels, renames the
 * room and saves. The room JSON comes from the stub server's store and is the object the server
 * edits, so the test reads the saved name and image id straight from it. Each test first prepares
 * route tables and follows the front activity, then enters the room. The recursive checked helper
 * searches the page's view tree for a shown, checked background image.
 */
package com.pelvotec.cn.activity.room.dialog.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.view.image.CheckImage1View;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.common.room.CreateRoomViewTest;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-settings: for the room's host (主持) the room menu's "房间设置" opens CommonActivity 5 with the room, which shows
 * the room's type and template and keeps its cover and background: a new name alone is saved and shows on the room's top bar.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBottomMenuFactoryTest {

    @BeforeClass
    public static void startBackend() {
        CreateRoomViewTest.addCatalogue();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
    }

    @Test
    public void hostSavesNewName() throws Exception {
        StubStore store = AppTestSupport.server().getStore();
        Activity main = AppTestSupport.registerNewUser("13800010002");
        JSONObject fields = new JSONObject(true);
        fields.put("homeName", "旧名字");
        fields.put("homeTypeId", 31);
        fields.put("templateId", 7);
        fields.put("homeImgId", 71);
        fields.put("homeHead", AppTestSupport.server().getApiUrl() + "bg/71.png");
        // Another user's room, whose owner made me its host (主持).
        JSONObject room = store.addRoom(store.userForPhone("13800010003"), fields);
        // Runs as the owner before the room is entered, so the room opens with the host role
        // already set.
        AppTestSupport.callAs("13800010003", "home/homeEvent/setHomeAdimin", "homeId=" + room.getString("id") + "&userId="
                + store.existingUser("13800010002").userId + "&author=2");
        RoomActivity roomPage = RoomTestSupport.enter(main, room);
        AppTestSupport.click(roomPage.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("房间设置");
        Activity page = AppTestSupport.waitForNext(roomPage, CommonActivity.class);
        AppTestSupport.waitUntil("the room's name", () -> AppTestSupport.shownTexts(page.getWindow().getDecorView()).contains("旧名字"));
        assertTrue(AppTestSupport.shownTexts(page.findViewById(R.id.item_create_type)).contains("娱乐-聊天"));
        assertTrue(AppTestSupport.shownTexts(page.findViewById(R.id.item_template_type)).contains("八麦"));

        // Waits for the stored background (image 71) to show as checked before editing, so the
        // save that follows carries that background.
        AppTestSupport.waitUntil("the room's background checked", () -> checked(page.findViewById(R.id.ll_parent)));

        AppTestSupport.type(page.findViewById(R.id.input_home_name), "听松夜阁");
        // Scrolls the save button into view first, since it can sit below the visible part of the
        // form.
        AppTestSupport.scrollTo(page.findViewById(R.id.tv_save));
        // Taps again until the stub room's homeName changes, because a single tap may land before
        // the page is ready to save.
        AppTestSupport.tapUntil(page.findViewById(R.id.tv_save), "the new name on the server", () -> "听松夜阁".equals(room.getString("homeName")));
        // The background id must be unchanged: only the name was edited.
        assertEquals(71, room.getIntValue("homeImgId"));
        AppTestSupport.waitUntil("the page closed", page::isFinishing);
        AppTestSupport.waitUntil("the new name on the room's top bar", () -> RoomTestSupport.shown(roomPage).contains("听松夜阁"));
    }

    /** Whether a background shown under the view is checked. */
    private static boolean checked(View view) {
        // Counts a CheckImage1View only while it is shown. A hidden checked image does not count.
        if (view instanceof CheckImage1View) {
            return view.isShown() && ((CheckImage1View) view).isChecked();
        }
        // Depth-first. Returns at the first checked match. Views that are neither a
        // CheckImage1View nor a ViewGroup fall through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (checked(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
