/*
 * A user buys a guard for an anchor's room and the test follows it through balance, room and rank.
 * It seeds one guard type with two terms, 300 diamonds for 30 days and 100 for 7, gives the user
 * 1000 diamonds, and has another user own the room and sit in it. The user opens a guard seat,
 * checks the price popup, pays for the 30-day term, and then expects 700 left, a guard count of
 * one in the room and their own row and guard value in the rank. The guard screen's decor view
 * found once is reused for all later steps, so the screen is expected to stay open throughout.
 */
package com.pelvotec.cn.activity.room.dialog.guard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONArray;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * room-guard: in an FM room a guard seat opens the anchor's guard screen; buying a guard takes its
 * price, the room's guard seats count me, and the guard rank lists me.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardDialogTest {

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
    public void buyingAGuardTakesItsPriceAndRanksMe() {
        String phone = "13800016011";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore store = server.getStore();
        StubStore.User me = store.existingUser(phone);
        // 1000 diamonds cover one 300-diamond guard, leaving 700 for the check after payment.
        server.addDiamond(me.userId, 1000);
        JSONObject option = new JSONObject(true);
        option.put("itemId", "gd16011");
        option.put("price", "300");
        option.put("validity", "30");
        JSONObject bronze = new JSONObject(true);
        bronze.put("typeId", 3);
        bronze.put("name", "青铜");
        bronze.put("descImg", "");
        JSONObject weekOption = new JSONObject(true);
        weekOption.put("itemId", "gd16012");
        weekOption.put("price", "100");
        weekOption.put("validity", "7");
        // Both terms go in one type so the price popup has two choices to show and pick between.
        bronze.put("options", new JSONArray(Arrays.asList(option, weekOption)));
        server.addGuard(bronze);
        StubStore.User anchor = store.userForPhone("13800016012");
        JSONObject fields = new JSONObject(true);
        fields.put("homeName", "守护电台");
        fields.put("homeTypeId", 1);
        fields.put("isPublic", true);
        fields.put("templateId", 6);
        JSONObject home = store.addRoom(anchor, fields);
        server.seatUser(home.getString("id"), anchor.userId, 88);

        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // Waiting for 1000 on the 我的 tab makes sure the app has the seeded balance before the room
        // is entered.
        AppTestSupport.waitUntil("my balance", () -> main.findViewById(R.id.tv_diamond_count) != null
                && "1000".contentEquals(((TextView) main.findViewById(R.id.tv_diamond_count)).getText()));
        RoomActivity room = RoomTestSupport.enter(main, home);
        AppTestSupport.click(room.findViewById(R.id.view_fm_guard_place_group).findViewById(R.id.htv_1));
        View[] screen = new View[1];
        // The guard screen is a DialogFragment tagged room_guard; the wait holds until it has a
        // dialog and its 开通守护 row exists, since the fragment can be found before its dialog is
        // built.
        AppTestSupport.waitUntil("the guard screen", () -> {
            DialogFragment guard = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("room_guard");
            screen[0] = guard == null || guard.getDialog() == null ? null : guard.getDialog().getWindow().getDecorView();
            return screen[0] != null && AppTestSupport.clickableRow(screen[0], "开通守护") != null;
        });
        // The price list shows both terms at once, and 30天 is picked again.
        AppTestSupport.click(screen[0].findViewById(R.id.ll_temp_1));
        // The price list opens as a popup window, not a dialog, so it is read from the
        // application's latest popup rather than the shown dialogs.
        View prices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView week = (TextView) AppTestSupport.textView(prices, "7天");
        assertNotNull("7天 among " + AppTestSupport.shownTexts(prices), week);
        RoomTestSupport.screenRect(week);
        RoomTestSupport.assertReadable(week);
        RoomTestSupport.assertReadable((TextView) AppTestSupport.textView(prices, "100"));
        // Picking 30天 again sets the 300-diamond term as the one bought.
        AppTestSupport.click(AppTestSupport.clickableRow(prices, "30天"));
        AppTestSupport.click(AppTestSupport.clickableRow(screen[0], "开通守护"));
        View[] pay = new View[1];
        // The payment prompt is some shown dialog holding a clickable 确定支付 row, so every shown
        // dialog is searched on each poll.
        AppTestSupport.waitUntil("the payment prompt", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (pay[0] = AppTestSupport.clickableRow(d.getWindow().getDecorView(), "确定支付")) != null) {
                    return true;
                }
            }
            return false;
        });
        AppTestSupport.click(pay[0]);
        // 700 is the 1000 seeded less the 30-day term's 300.
        AppTestSupport.waitUntil("the guard bought", () -> me.profile.getLongValue("diamond") == 700);
        AppTestSupport.waitUntil("the room's guard count", () -> RoomTestSupport.shown(room).contains("守护团已有1位"));

        AppTestSupport.click(screen[0].findViewById(R.id.guard_top_view));
        AppTestSupport.waitUntil("the guard rank", () -> RoomTestSupport.rowTexts(screen[0]).contains("用户6011"));
        // my row stands on the screen, and so does my own bar under the rank, with my guard value
        AppTestSupport.waitUntil("my guard value", () -> AppTestSupport.shownTexts(screen[0]).contains("我的守护值: 300"));
        // A layout pass first brings the rank's and the bar's positions up to date before their
        // screen rectangles are taken.
        RoomTestSupport.layoutWindow(screen[0]);
        RoomTestSupport.screenRect(AppTestSupport.textView(screen[0], "用户6011"));
        RoomTestSupport.screenRect(AppTestSupport.textView(screen[0], "我的守护值: 300"));
    }
}
