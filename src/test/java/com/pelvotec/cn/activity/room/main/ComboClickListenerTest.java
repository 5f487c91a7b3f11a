/*
 * Checks that a blind box sent from the gift panel brings up the combo button and that tapping it
 * sends a second box to the same seated host. The viewer gets 100 diamonds and a hand-built box
 * priced 10. The test switches to the 魔法 tab, drawing frames until magicPage finds the box row,
 * then picks it and sends it. It steps the main looper one task at a time until the combo button
 * shows, then taps it. Diamonds of 90 then 80, and host charm of 20, show that each box was paid
 * for.
 */
package com.pelvotec.cn.activity.room.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.main.gift.GiftPageView;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** room-gifts: a blind box sent from the gift panel brings up the combo button; its tap sends the box again to the same user. */
@RunWith(RobolectricTestRunner.class)
public class ComboClickListenerTest {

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
    public void comboTapSendsTheBlindBoxAgain() {
        String phone = "13800022001";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore store = server.getStore();
        JSONObject home = RoomTestSupport.createRoom("13800022002", "连击房");
        StubStore.User host = store.userForPhone("13800022002");
        server.seatUser(home.getString("id"), host.userId, 1);
        // new JSONObject(true) keeps the keys in insertion order.
        JSONObject box = new JSONObject(true);
        box.put("id", "g22001");
        box.put("title", "连击盲盒");
        box.put("price", 10);
        box.put("type", "3");
        server.addGift(box);
        StubStore.User me = store.existingUser(phone);
        // With 100 diamonds the first box leaves 90 and the combo's second box leaves 80, as
        // checked below.
        server.addDiamond(me.userId, 100);

        RoomActivity room = RoomTestSupport.enter(main, home);
        View panel = RoomTestSupport.openGiftPanel(room);
        // Blind boxes are on the 魔法 tab.
        View[] tab = new View[1];
        AppTestSupport.waitUntil("the 魔法 tab", () -> (tab[0] = AppTestSupport.textView(panel, "魔法")) != null);
        // The tab label may not take taps itself, so the loop climbs to its first clickable
        // ancestor.
        while (!tab[0].isClickable()) {
            tab[0] = (View) tab[0].getParent();
        }
        AppTestSupport.click(tab[0]);
        View[] item = new View[1];
        // An offscreen bitmap the size of the display gives the draw calls a target, so each poll
        // can draw a real frame.
        Canvas screen = new Canvas(Bitmap.createBitmap(panel.getResources().getDisplayMetrics().widthPixels,
                panel.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));
        AppTestSupport.waitUntil("the blind box", () -> {
            // Each poll advances the main looper 16 ms, then lays out and draws the panel, so the
            // pager can settle on the 魔法 page before the row is sought.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            RoomTestSupport.layoutWindow(panel);
            panel.draw(screen);
            View magic = magicPage(panel);
            return magic != null && (item[0] = AppTestSupport.clickableRow(magic, "连击盲盒")) != null;
        });
        AppTestSupport.click(item[0]);
        AppTestSupport.click(panel.findViewById(R.id.mtv_rev_user_all));
        AppTestSupport.click(panel.findViewById(R.id.common_send));
        // The combo button shows while its ring runs (3 s) and hides after; from the send on, the looper
        // runs one task at a time, so the tap falls inside.
        View combo = room.findViewById(R.id.rl_lianji);
        // Waits at most 60 seconds of wall clock. When the looper is idle, the thread sleeps 20 ms
        // so background replies can post; otherwise it runs one task and checks again. The loop
        // therefore stops at the first task that shows the button, before a later task can hide
        // it.
        long end = System.currentTimeMillis() + 60000;
        while (combo.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that sleep cleared.
                    Thread.currentThread().interrupt();
                }
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(View.VISIBLE, combo.getVisibility());
        // 90 = 100 − 10, for the first box.
        assertEquals(90, me.profile.getLongValue("diamond"));
        // The screen's next frame lays the button out before a finger reaches it.
        RoomTestSupport.layoutWindow(room.getWindow().getDecorView());
        AppTestSupport.click(combo);
        // 80 = 90 − 10: the combo paid for a second box.
        AppTestSupport.waitUntil("the combo's box paid", () -> me.profile.getLongValue("diamond") == 80);
        // Charm 20 = two boxes priced 10, both to the host.
        assertEquals(20, host.profile.getDoubleValue("charm"), 0.001);
    }

    /** The panel's 魔法 page. */
    private static View magicPage(View view) {
        // Depth-first search that returns the first GiftPageView titled 魔法, or null. It is called
        // on every poll because the page may not exist until the pager reaches it.
        if (view instanceof GiftPageView && "魔法".equals(((GiftPageView) view).getPageTitle())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = magicPage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
