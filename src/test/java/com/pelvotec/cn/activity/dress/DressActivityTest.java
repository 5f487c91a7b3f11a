/*
 * Walks a new user through the dress-up shop and checks diamond balances at each step. The test
 * gives 500 diamonds and seeds one type holding one dress with two periods: 7 days for 120 and
 * forever for 1000. It buys the 7-day period for itself (500 → 380), then gives the same period to
 * a friend (380 → 260). It then tries the forever period, which costs more than the 260 left, and
 * must be refused. Balances are read both from the store's profile and from the dialog's tv_ye
 * label, so server and screen are checked against each other.
 */
package com.pelvotec.cn.activity.dress;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * dress-shop: Mine "装扮" lists the mall's dress-ups by type; buying one for a chosen period takes
 * its price from my diamonds and puts it in my dress-ups; giving one to a friend found by ID puts it in
 * theirs; a period dearer than my balance is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DressActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void buyingADressTakesItsPrice() {
        String phone = "13800007041";
        // Registering comes first so the store holds this phone's user; the 500 diamonds are added
        // before the Mine tab is opened, so the tab's first load can show them.
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore.User me = server.getStore().existingUser(phone);
        server.addDiamond(me.userId, 500);
        JSONObject type = new JSONObject();
        type.put("dressUpId", "3");
        type.put("title", "座驾");
        server.addDressType(type);
        JSONObject spec = new JSONObject();
        spec.put("dressUpConfigId", 3001);
        spec.put("price", 120);
        spec.put("validity", 7);
        JSONObject dress = new JSONObject();
        dress.put("dressUpId", 301);
        dress.put("dressUpName", "流光座驾");
        JSONObject forever = new JSONObject();
        forever.put("dressUpConfigId", 3002);
        forever.put("price", 1000);
        // Validity 0 is the period the dialog lists as 永久; its 1000 price is what the last
        // purchase attempt fails on.
        forever.put("validity", 0);
        dress.put("specList", new JSONArray(java.util.Arrays.asList(spec, forever)));
        server.addDress("3", dress);

        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // Waiting for "500" shows both that the tab has inflated and that the balance has come
        // back from the server before the shop is opened.
        AppTestSupport.waitUntil("the mine tab", () -> main.findViewById(R.id.tv_diamond_count) != null
                && "500".contentEquals(((TextView) main.findViewById(R.id.tv_diamond_count)).getText()));
        AppTestSupport.click(main.findViewById(R.id.item_dress));
        FragmentActivity shop = (FragmentActivity) AppTestSupport.waitForNext(main, DressActivity.class);
        // A one-slot array lets the waiting lambda hand the found row back out, since a lambda
        // cannot assign a local variable.
        View[] row = new View[1];
        AppTestSupport.waitUntil("the dress on sale", () -> (row[0] = AppTestSupport.rowShowing(shop.getWindow().getDecorView(), "流光座驾")) != null);
        AppTestSupport.click(row[0]);

        DialogFragment buy = (DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("buy_dress");
        View dialog = buy.getDialog().getWindow().getDecorView();
        // The dialog's balance fills in after opening, so it is polled rather than read at once.
        AppTestSupport.waitUntil("my balance in the dialog", () -> "500".contentEquals(((TextView) dialog.findViewById(R.id.tv_ye)).getText()));
        // Choosing the 7天 row's checkable sets the price the purchase charges, 120 here.
        AppTestSupport.click(AppTestSupport.rowShowing(dialog, "7天").findViewById(R.id.ctv_day));
        // Two buttons told apart by their words: 购买 buys for me, 赠送 (center_focus) gives to another.
        assertEquals(dialog.findViewById(R.id.center_focus), AppTestSupport.clickableRow(dialog, "赠送"));
        AppTestSupport.click(AppTestSupport.clickableRow(dialog, "购买"));
        // Both parts are polled: the knapsack entry shows the server took the order, and the
        // rank_code child fragment shows the client handled the answer.
        AppTestSupport.waitUntil("the purchase and the offer to wear it", () -> !server.getStore().knapsackOf(me.userId).isEmpty()
                && buy.getChildFragmentManager().findFragmentByTag("rank_code") != null);
        // 500 − 120 = 380.
        assertEquals(380, me.profile.getLongValue("diamond"));

        buy.dismissAllowingStateLoss();
        // Waiting for the tag to clear stops the next lookup from finding the closing dialog
        // instead of a new one.
        AppTestSupport.waitUntil("the dialog closed", () -> shop.getSupportFragmentManager().findFragmentByTag("buy_dress") == null);
        AppTestSupport.click(AppTestSupport.rowShowing(shop.getWindow().getDecorView(), "流光座驾"));
        View again = ((DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("buy_dress")).getDialog().getWindow().getDecorView();
        // A newly opened dialog reads the balance again, so 380 here shows the purchase reached
        // the screen.
        AppTestSupport.waitUntil("my new balance", () -> "380".contentEquals(((TextView) again.findViewById(R.id.tv_ye)).getText()));
        // 赠送: the 7-day period to a friend found by ID, paid from my diamonds, in the friend's dress-ups.
        StubStore.User friend = server.getStore().userForPhone("13800007042");
        AppTestSupport.click(AppTestSupport.rowShowing(again, "7天").findViewById(R.id.ctv_day));
        AppTestSupport.click(again.findViewById(R.id.center_focus));
        View give = ((DialogFragment) ((DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("buy_dress"))
                .getChildFragmentManager().findFragmentByTag("rank_code")).getDialog().getWindow().getDecorView();
        // The friend is looked up by user ID, typed into the field named input_phone.
        AppTestSupport.type(give.findViewById(R.id.input_phone), friend.userId);
        AppTestSupport.click(give.findViewById(R.id.common_search));
        AppTestSupport.waitUntil("the friend found", () -> give.findViewById(R.id.tv_name).isShown()
                && "用户7042".contentEquals(((TextView) give.findViewById(R.id.tv_name)).getText()));
        AppTestSupport.click(AppTestSupport.clickableRow(give, "赠送"));
        AppTestSupport.waitUntil("the dress in the friend's dress-ups", () -> !server.getStore().knapsackOf(friend.userId).isEmpty());
        // The gift is paid by the giver: 380 − 120 = 260, while the friend's knapsack gains the
        // dress.
        assertEquals(260, me.profile.getLongValue("diamond"));
        AppTestSupport.click(AppTestSupport.rowShowing(again, "永久").findViewById(R.id.ctv_day));
        // With 永久 chosen, 1000 > 260, so this tap must be refused with a toast.
        AppTestSupport.click(again.findViewById(R.id.participate_topic));
        assertEquals("钻石余额不足", ShadowToast.getTextOfLatestToast());
        // The refusal adds nothing: my knapsack still holds only the first purchase, and the gift
        // went to the friend's.
        assertEquals(1, server.getStore().knapsackOf(me.userId).size());
        assertEquals(260, me.profile.getLongValue("diamond"));
    }
}
