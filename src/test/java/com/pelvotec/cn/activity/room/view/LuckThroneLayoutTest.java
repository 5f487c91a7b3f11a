/*
 * Checks the lucky-throne widget in two states through the stub server: a room seeded with a
 * running countdown is entered, then a server-side update replaces it with draw totals. Neither
 * widget is a TextView, so drawnText reads what each one draws by rendering it onto a canvas that
 * records drawText calls, and waitUntil polls that until the expected string appears.
 */
package com.pelvotec.cn.activity.room.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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

/** room-event-widgets: the room's lucky throne counts down to its draw, and the room event (home107) turns it into the energy ball's progress. */
@RunWith(RobolectricTestRunner.class)
public class LuckThroneLayoutTest {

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
    public void throneCountsDownThenShowsProgress() {
        Activity main = AppTestSupport.registerNewUser("13800027000");
        JSONObject home = RoomTestSupport.createRoom("13800027001", "幸运宝座");
        home.put("lucky", JSONObject.parseObject("{\"stateInfo\":{\"state\":1,\"countdownTime\":90,\"luckStart\":true},"
                + "\"luckyDraw\":{\"parameter\":\"lucky\",\"url\":\"lucky\"},\"luckTimeShow\":true}"));
        RoomActivity room = RoomTestSupport.enter(main, home);
        // A prefix match passes for any drawn text that begins 1分2, so the poll need not catch one
        // exact remaining second.
        AppTestSupport.waitUntil("the throne's countdown", () -> drawnText(room, R.id.luck_throne_view).startsWith("1分2"));

        AppTestSupport.server().updateLucky(home.getString("id"), JSONObject.parseObject("{\"state\":0,\"countdownTime\":0,\"totalDiamond\":1000,\"diamond\":120}"));
        // An exact match here: the ball's text must be the update's diamond over its totalDiamond,
        // 120 and 1000.
        AppTestSupport.waitUntil("the event's progress", () -> drawnText(room, R.id.energy_ball_view).equals("120/1000"));
    }

    /** The text the view draws on screen (its own canvas drawing, not a TextView). */
    private static String drawnText(RoomActivity room, int id) {
        // A layout pass first, so the view's visibility and size are current before it is drawn.
        RoomTestSupport.shown(room);
        View view = room.findViewById(id);
        if (view == null || view.getVisibility() != View.VISIBLE) {
            // An absent or hidden view reads as empty, so waitUntil keeps polling rather than
            // failing on null.
            return "";
        }
        String[] drawn = {""};
        // The bitmap only backs the canvas; every drawText call is still recorded, even one drawn
        // outside it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only the last call is kept, so a view that draws several strings reports its
                // final one.
                drawn[0] = text;
                super.drawText(text, x, y, paint);
            }
        };
        view.draw(canvas);
        return drawn[0];
    }
}
