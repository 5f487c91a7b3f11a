/*
 * The room owner's role screen is driven from the room menu: a second user is marked online in the
 * store, listed in 身份管理, and given the guest role through the row's set button. The test then
 * checks the role in the store's authors map, the notice on the public screen and the entry in the
 * change log, and in between checks that the header's counts and buttons lie side by side in one
 * row.
 */
package com.pelvotec.cn.activity.room.dialog.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-roles: the owner's "身份管理" (room menu) lists a user in the room, makes them a guest (设为嘉宾);
 * the room's public screen tells of it, and the list and the change log show 嘉宾.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorManageDialogTest {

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
    public void ownerMakesAUserHostAndSeesTheLog() {
        String phone = "13800003011";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
        JSONObject room = RoomDialogTestSupport.createRoom(phone, "身份房");
        StubStore.User guest = store.userForPhone("13800003012");
        // Putting the guest's id in the room's online map is what makes them a user in the room,
        // so the list has a row for them.
        room.getJSONObject("online").put(guest.userId, true);

        RoomActivity page = RoomTestSupport.enter(main, room);
        AppTestSupport.click(page.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("身份管理");
        View name = RoomDialogTestSupport.waitForText("用户3012");
        // Two parents up from the name text is the row that holds its own set button.
        View row = (View) name.getParent().getParent();
        // The counts and the two buttons share one row, side by side and readable.
        Rect before = null;
        // Each view must start at or right of the previous one's right edge and overlap it
        // vertically; for example, with the previous at left 0, right 120, top 10, bottom 40, a
        // view at left 130, top 12, bottom 38 passes.
        for (int id : new int[]{R.id.tv_waiter_count, R.id.tv_customer_count, R.id.tv_add_zhuci, R.id.tv_change_log}) {
            TextView text = name.getRootView().findViewById(id);
            Rect at = RoomTestSupport.screenRect(text);
            RoomTestSupport.assertReadable(text);
            assertTrue(text.getText() + " at " + at + " beside " + before, before == null || at.left >= before.right && at.top < before.bottom && at.bottom > before.top);
            before = at;
        }
        // The set button belongs to the guest's row, so the menu it opens acts on that user.
        AppTestSupport.click(row.findViewById(R.id.tv_set));
        RoomDialogTestSupport.tapText("设为嘉宾");

        // The store records the guest role as the value 3 under the user's id in the room's
        // authors map.
        AppTestSupport.waitUntil("the user to be a guest", () -> room.getJSONObject("authors").getIntValue(guest.userId) == 3);
        AppTestSupport.waitUntil("the change on the public screen", () -> RoomTestSupport.publicScreen(page).contains("用户3012被房主设为嘉宾"));
        RoomDialogTestSupport.waitForText("嘉宾");
        RoomDialogTestSupport.tapText("变更记录");
        View log = RoomDialogTestSupport.waitForText("改为嘉宾");
        // The log entry is expected in the row's tv_info text view, not some other text holding
        // the same words.
        assertEquals(R.id.tv_info, log.getId());
    }
}
