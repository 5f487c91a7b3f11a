/*
 * Opens the wallet for a new user given 300 diamonds, one 300-diamond 充值 ledger row and 12.5
 * charm, then checks the balances and the one-row diamond list. Another user then sends this user
 * a gift through a direct backend call. The 收益 tab must list that gift and swap the diamond block
 * for the charm block.
 */
package com.pelvotec.cn.activity.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * wallet-home: the wallet shows my diamond and charm balances from my account and my diamond
 * income list; its 收益 tab lists the gifts I received.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void walletShowsBalancesAndDiamondList() {
        String phone = "13800000141";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore.User me = server.getStore().existingUser(phone);
        // The balance and the list row are set separately: addDiamond gives the 300 shown, and
        // addLedger gives the single row the list must hold.
        server.addDiamond(me.userId, 300);
        server.getStore().addLedger(me.userId, "diamond", 300, "充值");
        me.profile.put("charm", 12.5);

        RouterBaseManager.navigateAndGet("/module/MyWalletActivity");
        Activity wallet = AppTestSupport.waitForNext(main, MyWalletActivity.class);
        TextView diamond = wallet.findViewById(R.id.tv_diamond);
        AppTestSupport.waitUntil("my balances", () -> "300".contentEquals(diamond.getText()));
        // Charm 12.5 is shown with two decimals as 12.50.
        assertEquals("12.50", ((TextView) wallet.findViewById(R.id.tv_charm)).getText().toString());
        RecyclerView list = wallet.findViewById(R.id.rl_mx);
        // The check needs the adapter set before it reads its data, and then exactly one entry,
        // the one ledger row.
        AppTestSupport.waitUntil("my diamond list", () -> list.getAdapter() != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);

        // Another user's gift in a room: the 收益 tab lists the charm it brought me, in the charm
        // block (its own 明细) in place of the diamond block.
        JSONObject home = RoomTestSupport.createRoom("13800000142", "钱包礼物屋");
        server.addGift(RoomTestSupport.gift("g14201", "玫瑰", 10));
        // The sender needs diamonds to pay for the gift of 10, so it is given 100.
        server.addDiamond(server.getStore().userForPhone("13800000142").userId, 100);
        // The other user sends the reward straight to the backend, with count 1 and this user's id
        // as the only receiver, so no room screen is opened.
        AppTestSupport.callAs("13800000142", "home/reward/reward", "homeId=" + home.getString("id") + "&giftId=g14201&count=1&userIds=" + me.userId);
        View page = wallet.getWindow().getDecorView();
        View earnings = AppTestSupport.clickableRow(page, "收益");
        // A missing tab fails here with its name, rather than later in the click.
        assertNotNull("the 收益 tab", earnings);
        AppTestSupport.click(earnings);
        AppTestSupport.waitUntil("the gift I received", () -> AppTestSupport.rowShowing(page, "收到礼物玫瑰") != null);
        assertTrue(AppTestSupport.shownTexts(page).toString(), AppTestSupport.shownTexts(page).contains("我的魅力"));
        assertTrue(wallet.findViewById(R.id.tv_charm_detail).isShown());
        assertFalse(wallet.findViewById(R.id.tv_diamond_detail).isShown());
    }
}
