/*
 * Runs one owner-side flow against the stub backend: it registers the owner, seeds a room whose
 * stored record carries a template id and a one-entry mic queue, enters the room, opens the bottom
 * bar's 麦序 list and taps the queued user's take-up button. The result is judged from the shared
 * room record, not from the screen, by polling until some seat holds the guest's id.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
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
 * room-mic-seats, room-blind-date: the owner of a matchmaking room opens the bottom bar's 麦序,
 * sees the user who asked for the mic in the queue and takes them up to a seat (抱上麦); the
 * server seats them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBottomLeftViewTest {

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
    public void ownerTakesQueuedUserUp() {
        String phone = "13800020000";
        Activity main = AppTestSupport.registerNewUser(phone);
        // The guest's userId is what the queue holds and what the final seat check compares
        // against.
        StubStore.User guest = AppTestSupport.server().getStore().userForPhone("13800020001");
        JSONObject home = RoomTestSupport.createRoom(phone, "相亲麦序");
        // These fields are set after createRoom but before enter, so the room loads with them; the
        // single queue entry matches the (1) the list title is expected to show.
        home.put("templateId", 8);
        JSONArray queue = new JSONArray();
        queue.add(guest.userId);
        home.put("micQueue", queue);
        RoomActivity room = RoomTestSupport.enter(main, home);

        AppTestSupport.click(AppTestSupport.clickableRow(room.findViewById(R.id.room_bottom_arrange_mic), "麦序"));
        RoomDialogTestSupport.waitForText("麦序列表(1)");
        View name = RoomDialogTestSupport.waitForText("用户0001");
        // The button is found through the name label's parent, which ties the tap to that user's
        // row.
        AppTestSupport.click(((View) name.getParent()).findViewById(R.id.tv_up_mic));
        // A seat with no userId gives null, which equals rejects, so empty seats never match.
        AppTestSupport.waitUntil("the queued user on a seat at the server", () -> home.getJSONArray("seats").stream()
                .anyMatch(s -> guest.userId.equals(((JSONObject) s).getString("userId"))));
    }
}
