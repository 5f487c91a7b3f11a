/*
 * Runs the room-rebate flow under Robolectric: my profile in the stub store is given charm, rebate
 * and frozen amounts plus one ledger record, and the test opens the wallet's 返利兑换 page through the
 * 收益 tab. The page must show the amounts with two decimals and list the record. Claiming then
 * brings the shown rebate to 0.00 and adds the rebate to charm in the store.
 */
package com.pelvotec.cn.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.assets.MyWalletActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-wallet: wallet "返利兑换" shows my room rebates and their records; claiming moves the
 * settled rebate into my charm.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRommWalleActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void settledRebateIsClaimedIntoCharm() {
        String phone = "13800007081";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore.User me = server.getStore().existingUser(phone);
        // Charm starts at 10.0, so after the claim it must read 10.0 + 35.5 = 45.5.
        me.profile.put("charm", 10.0);
        me.profile.put("earnings", 35.5);
        // The frozen amount is shown as 12.00 and is not added to charm by the claim.
        me.profile.put("freezeEarnings", 12.0);
        me.profile.put("earningsClaimed", true);
        // A single ledger record, whose amount of 35 differs from the 35.50 shown, so that total
        // is read from the profile, not from this record.
        server.getStore().addLedger(me.userId, "rebate", 35, "星河电台");

        // Opens the wallet through the router path, with main as the activity it is launched from.
        RouterBaseManager.navigateAndGet("/module/MyWalletActivity");
        Activity wallet = AppTestSupport.waitForNext(main, MyWalletActivity.class);
        AppTestSupport.click(wallet.findViewById(R.id.tv_shouyi)); // the 收益 tab holds the charm block
        AppTestSupport.click(wallet.findViewById(R.id.tv_charm_rebates_exchange));
        Activity page = AppTestSupport.waitForNext(wallet, MyRommWalleActivity.class);
        TextView rebates = page.findViewById(R.id.tv_charm_rebates);
        AppTestSupport.waitUntil("my rebates", () -> "35.50".contentEquals(rebates.getText()));
        assertEquals("12.00", ((TextView) page.findViewById(R.id.freeze_charm)).getText().toString());
        assertTrue("the title bar over my rebates", RoomTestSupport.screenRect(page.findViewById(R.id.title_bar)).bottom
                <= RoomTestSupport.screenRect(rebates).top);
        androidx.recyclerview.widget.RecyclerView records = page.findViewById(R.id.recycler_view);
        // Waits for both the adapter and its one record, since the list fills after the page
        // opens.
        AppTestSupport.waitUntil("my rebate record", () -> records.getAdapter() != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size() == 1);
        // The records are fastjson JSONObjects, and the room name comes from the ledger entry's
        // room field.
        assertEquals("星河电台", ((com.alibaba.fastjson.JSONObject) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) records.getAdapter())
                .getData().get(0)).getString("roomName"));

        // Tapping tv_charm_room starts the claim.
        AppTestSupport.click(page.findViewById(R.id.tv_charm_room));
        AppTestSupport.waitUntil("the claim", () -> "0.00".contentEquals(rebates.getText()));
        // 10.0 + 35.5 = 45.5, with 0.001 allowed for double rounding.
        assertEquals(45.5, me.profile.getDoubleValue("charm"), 0.001);
    }
}
