package com.pelvotec.cn.activity.room.main.gift;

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
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * room-gifts, pack tab: the gift panel's 背包 page lists the gifts I hold and sends one from there
 * (a class of its own: a second login can't share GiftDialogFragmentTest's JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPageViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
    }

    /** room-gifts: a gift from my pack, sent from the panel's 背包 tab, leaves the pack and pays the user the charm. */
    @Test
    public void sendingAPackGiftTakesItFromThePack() {
        String phone = "13800016001";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore store = server.getStore();
        JSONObject home = RoomTestSupport.createRoom("13800016002", "背包房");
        StubStore.User host = store.userForPhone("13800016002");
        server.seatUser(home.getString("id"), host.userId, 1);
        JSONObject gift = RoomTestSupport.gift("g16001", "棒棒糖", 5);
        gift.put("type", "0");
        server.addGift(gift);
        StubStore.User me = store.existingUser(phone);
        store.addLedger(me.userId, "bag", 3, "g16001");

        RoomActivity room = RoomTestSupport.enter(main, home);
        View panel = RoomTestSupport.openGiftPanel(room);
        // The tab's own view takes the tap (a TabLayout tab is clickable without a listener).
        View tab = AppTestSupport.textView(panel, "背包");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        AppTestSupport.click(tab);
        // The pager slides to the page as the screen draws its frames; the page loads my pack once it rests there.
        Canvas screen = new Canvas(Bitmap.createBitmap(panel.getResources().getDisplayMetrics().widthPixels,
                panel.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));
        View[] item = new View[1];
        AppTestSupport.waitUntil("my pack's gift", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            RoomTestSupport.layoutWindow(panel);
            panel.draw(screen);
            View bag = packPage(panel);
            return bag != null && (item[0] = AppTestSupport.clickableRow(bag, "棒棒糖")) != null;
        });
        AppTestSupport.click(item[0]);
        AppTestSupport.click(panel.findViewById(R.id.mtv_rev_user_all));
        AppTestSupport.click(panel.findViewById(R.id.common_send));

        AppTestSupport.waitUntil("the pack gift sent", () -> host.profile.getDoubleValue("charm") == 5);
        long left = 0;
        synchronized (store) {
            for (JSONObject entry : store.ledger) {
                if (me.userId.equals(entry.getString("userId")) && "bag".equals(entry.getString("kind"))) {
                    left += entry.getLongValue("amount");
                }
            }
        }
        assertEquals(2, left);
    }

    /** The panel's 背包 page. */
    private static View packPage(View view) {
        if (view instanceof GiftPageView && "背包".equals(((GiftPageView) view).getPageTitle())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = packPage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
