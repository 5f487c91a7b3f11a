/*
 * Tests the blind-date room (template 8) as run by its owner on seat 2, with a masked guest on
 * seat 30. It first checks where the seats sit, then walks through the stage change, the light,
 * the unmask and the publish. Each step clicks a control, confirms the dialog, then waits twice:
 * once for the stub server's room JSON to change, once for the screen to follow. seatAt finds a
 * seat by number in the server JSON and seat finds it in the laid-out seat list; both throw
 * AssertionError when the seat is absent.
 */
package com.pelvotec.cn.activity.room.view.xq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.activity.room.view.HeadPicTitleView;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * room-blind-date: the seats stand apart around the masked guest's seat; the owner of a matchmaking
 * room (on seat 2) moves the stage on to 才艺展示 (only the next stage asks), lights the light for the masked guest on seat 30, and takes the guest's
 * mask off, and at 公布 publishes the guest's match with the lit seat; the server keeps each step and the
 * room shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class XqFlowControlViewTest {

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
    public void ownerRunsStageLightAndReveal() {
        String phone = "13800017000";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
        JSONObject home = RoomTestSupport.createRoom(phone, "相亲房");
        home.put("templateId", 8);
        // Starting at stage 1 makes 才艺展示 the next stage, so its button begins as ic_xq_caiyi2_btn
        // and the 心动初选 button asks nothing.
        home.put("blindState", 1);
        StubStore.User guest = store.userForPhone("13800017001");
        AppTestSupport.server().seatUser(home.getString("id"), store.existingUser(phone).userId, 2);
        // The guest sits on seat 30, the masked guest's seat, which the following check expects to
        // start masked.
        AppTestSupport.server().seatUser(home.getString("id"), guest.userId, 30);
        RoomActivity room = RoomTestSupport.enter(main, home);
        assertTrue(seat(room, 30).getModel().isMask());
        // Seats 2-7 and 贵宾位 stand apart on the screen around the guest's seat, each where a finger can tap it.
        Rect guestSeat = RoomTestSupport.screenRect(seat(room, 30));
        // placed starts with the guest's seat, so each seat from 2 to 8 is checked against it and
        // against every seat checked before it.
        List<Rect> placed = new ArrayList<>(Collections.singletonList(guestSeat));
        Rect ring = new Rect();
        // Seven seats are added one by one; seat n is compared with n-1 rects, so 1+2+…+7 gives 28
        // overlap checks in all.
        for (int n = 2; n <= 8; n++) {
            Rect at = RoomTestSupport.screenRect(seat(room, n));
            for (Rect other : placed) {
                assertFalse("seat " + n + " " + at + " on " + other, Rect.intersects(at, other));
            }
            placed.add(at);
            // ring starts empty, and Rect.union on an empty rect takes the argument whole, so ring
            // ends as the bounding box of seats 2 to 8.
            ring.union(at);
        }
        // The guest's seat must lie inside that bounding box, so the other seats enclose it rather
        // than all sitting on one side.
        assertTrue("the seats " + ring + " around the guest's " + guestSeat, ring.contains(guestSeat));

        View flow = room.findViewById(R.id.room_xq_flow_state_switch);
        ImageView talent = flow.findViewById(R.id.iv_caiyi);
        assertEquals(R.mipmap.ic_xq_caiyi2_btn, shadowOf(talent.getDrawable()).getCreatedFromResId());
        AppTestSupport.click(flow.findViewById(R.id.iv_xindong));
        // Checked at once, with no wait: tapping 心动初选 must raise no confirm dialog, because only
        // the next stage asks.
        assertNull(RoomDialogTestSupport.findInDialogs("确定进入心动初选环节吗?"));
        AppTestSupport.click(talent);
        View prompt = RoomDialogTestSupport.waitForText("确定进入才艺展示环节吗?");
        AppTestSupport.click(prompt.getRootView().findViewById(R.id.tv_confirm));
        // home is the object the stub server keeps, so polling its blindState sees the change the
        // confirm made on the server.
        AppTestSupport.waitUntil("the room at stage 2 on the server", () -> home.getIntValue("blindState") == 2);
        AppTestSupport.waitUntil("the stage bar at 才艺展示",
                () -> shadowOf(talent.getDrawable()).getCreatedFromResId() == R.mipmap.ic_xq_caiyi_btn);

        TextView light = seat(room, 2).findViewById(R.id.room_xq_place_light).findViewById(R.id.tv_right);
        assertEquals("亮灯", light.getText().toString());
        AppTestSupport.click(light);
        // A lightState of 2 marks the light as on; the button label should then turn from 亮灯 to
        // 灭灯.
        AppTestSupport.waitUntil("seat 2's light on at the server", () -> seatAt(home, 2).getIntValue("lightState") == 2);
        AppTestSupport.waitUntil("seat 2 offering to put it out", () -> "灭灯".equals(light.getText().toString()));

        AppTestSupport.click(room.findViewById(R.id.room_xq_uncover_publish));
        View uncover = RoomDialogTestSupport.waitForText("确认揭面吗?");
        AppTestSupport.click(uncover.getRootView().findViewById(R.id.tv_confirm));
        // The server's mask flag is cleared first; the next wait checks that the seat view's model
        // follows it.
        AppTestSupport.waitUntil("the guest unmasked at the server", () -> !seatAt(home, 30).getBooleanValue("mask"));
        AppTestSupport.waitUntil("seat 30 drawn without the mask", () -> !seat(room, 30).getModel().isMask());

        // On to 公布 (stage 5); the guest picks seat 2, whose light is on: publishing shows the match.
        for (int i = 0; i < 3; i++) {
            // Three next calls move the stage from 2 (才艺展示) to 5 (公布).
            AppTestSupport.callAs(phone, "social/app/blind/next", "homeId=" + home.getString("id"));
        }
        // The guest's pick names seat 2, whose light was turned on above, so publishing is
        // expected to produce a match.
        AppTestSupport.callAs("13800017001", "social/app/blind/heartbeat", "homeId=" + home.getString("id") + "&seatNum=2");
        ViewGroup effects = room.findViewById(R.id.room_effect_anim);
        // The effect count is taken before publishing, so a newly added animation view can be told
        // apart from the ones already there.
        int shown = effects.getChildCount();
        ImageView publish = room.findViewById(R.id.room_xq_uncover_publish);
        AppTestSupport.waitUntil("the publish button", () -> shadowOf(publish.getDrawable()).getCreatedFromResId() == R.mipmap.ic_xq_publish_btn);
        AppTestSupport.click(publish);
        View confirm = RoomDialogTestSupport.waitForText("确认公布吗?");
        AppTestSupport.click(confirm.getRootView().findViewById(R.id.tv_confirm));
        // The server's result object must exist and hold blindResult 3, the value this test takes
        // as a match.
        AppTestSupport.waitUntil("a match at the server", () -> home.containsKey("blindResult") && home.getJSONObject("blindResult").getIntValue("blindResult") == 3);
        // The new effect must be the last child, and it must be an SVGAImageView.
        AppTestSupport.waitUntil("the match's animation", () -> effects.getChildCount() > shown
                && effects.getChildAt(effects.getChildCount() - 1) instanceof com.opensource.svgaplayer.SVGAImageView);
    }

    private static JSONObject seatAt(JSONObject home, int seatNum) {
        // Seats are matched by their mic_seat field rather than by their position in the array.
        for (Object o : home.getJSONArray("seats")) {
            if (((JSONObject) o).getIntValue("mic_seat") == seatNum) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no seat " + seatNum);
    }

    /** The seat list's laid-out view of that seat. */
    private static HeadPicTitleView seat(RoomActivity room, int seatNum) {
        ViewGroup list = room.findViewById(R.id.room_place_view).findViewById(R.id.cus_list_view);
        RoomTestSupport.shown(room);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Children that are not HeadPicTitleView are skipped; a seat is matched by its model's
            // seat number, not its index in the list.
            if (child instanceof HeadPicTitleView && ((HeadPicTitleView) child).getModel().getSeatNum() == seatNum) {
                return (HeadPicTitleView) child;
            }
        }
        throw new AssertionError("no seat view " + seatNum);
    }
}
