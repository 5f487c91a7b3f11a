/*
 * Checks that a wallet recharge left unpaid changes nothing but the order list. A new user with
 * one recharge item (600 diamonds for 6) opens the wallet's diamond recharge, picks the item by
 * its price and confirms. The stub's pay channel reports the order as unpaid. The test then reads
 * the stub store and expects exactly one unpaid order for that item and a diamond balance still at
 * 0.
 */
package com.pelvotec.cn.activity.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.router.RouterBaseManager;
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
 * recharge: picking a recharge item in the wallet places an order for it; the pay channel answers
 * unpaid, so no diamonds are added until the order is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class DiamondFragmentTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void unpaidRechargeOrderAddsNothing() {
        String phone = "13800000151";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore.User me = server.getStore().existingUser(phone);
        JSONObject item = new JSONObject();
        item.put("itemId", "61");
        item.put("type", 1);
        item.put("diamondValue", 600);
        item.put("moneyValue", 6);
        server.addDiamondItem(item);

        RouterBaseManager.navigateAndGet("/module/MyWalletActivity");
        Activity wallet = AppTestSupport.waitForNext(main, MyWalletActivity.class);
        TextView diamond = wallet.findViewById(R.id.tv_diamond);
        // A new user's diamond balance shows as 0, and waiting for it means the wallet has loaded
        // before the recharge button is used.
        AppTestSupport.waitUntil("my balances", () -> "0".contentEquals(diamond.getText()));
        AppTestSupport.click(wallet.findViewById(R.id.tv_diamond_recharge));
        Activity recharge = AppTestSupport.waitForNext(wallet, BuyOrExchangeDiamondActivity.class);

        View[] item600 = new View[1];
        // The row is found by its price text: moneyValue 6 is shown as ¥6.
        AppTestSupport.waitUntil("the recharge item", () -> (item600[0] = AppTestSupport.rowShowing(recharge.getWindow().getDecorView(), "¥6")) != null);
        // The tier reads on a line: its price and its diamonds, not a character a line.
        assertEquals(1, ((TextView) item600[0].findViewById(R.id.tv_cost)).getLineCount());
        assertEquals(1, ((TextView) item600[0].findViewById(R.id.tv_count)).getLineCount());
        AppTestSupport.click(item600[0]);
        AppTestSupport.click(recharge.findViewById(R.id.tv_confirm));
        // The store is only read after the unpaid toast, so the order has been placed by then.
        AppTestSupport.waitUntil("the pay channel's answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        // Exactly one order is expected, so the check fails if the confirm placed none or placed a
        // second one.
        assertEquals(1, server.getStore().ordersOf(me.userId).size());
        JSONObject order = server.getStore().ordersOf(me.userId).get(0);
        assertEquals("61", order.getString("itemId"));
        assertFalse(order.getBooleanValue("paid"));
        assertEquals(0, me.profile.getLongValue("diamond"));
    }
}
