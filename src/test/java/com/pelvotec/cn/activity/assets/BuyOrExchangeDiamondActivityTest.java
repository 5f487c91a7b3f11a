/*
 * Drives the wallet's charm-to-diamond exchange end to end against the stub backend. A newly
 * registered user is given 100 charm and 40 guild charm, and one exchange item worth 30 diamonds
 * for 30 charm is added. The test opens the wallet, then the exchange page twice. The first pass,
 * through the 收益 tab's charm exchange, must move charm from the personal balance. The second,
 * through the guild exchange, must move it from the guild balance. After each pass the stub user's
 * profile is read to check both balances and the summed diamonds.
 */
package com.pelvotec.cn.activity.assets;

import static org.junit.Assert.assertEquals;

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

/**
 * exchange-charm: from the wallet, exchanging charm for an item's diamonds takes its charm and
 * adds the diamonds; exchanging guild income takes the guild's charm.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyOrExchangeDiamondActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void exchangeTakesCharmAndAddsDiamonds() {
        String phone = "13800000161";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore.User me = server.getStore().existingUser(phone);
        me.profile.put("charm", 100.0);
        me.profile.put("charmGuild", 40.0);
        server.setExchangeRate(1);
        JSONObject item = new JSONObject();
        item.put("itemId", "71");
        item.put("type", 2);
        item.put("diamondValue", 30);
        item.put("charmValue", 30);
        server.addDiamondItem(item);

        RouterBaseManager.navigateAndGet("/module/MyWalletActivity");
        Activity wallet = AppTestSupport.waitForNext(main, MyWalletActivity.class);
        TextView charm = wallet.findViewById(R.id.tv_charm);
        // Charm 100.0 is shown with two decimals as 100.00, and waiting for it means the balances
        // have loaded before the tabs are clicked.
        AppTestSupport.waitUntil("my balances", () -> "100.00".contentEquals(charm.getText()));
        AppTestSupport.click(wallet.findViewById(R.id.tv_shouyi)); // the 收益 tab holds the charm block
        AppTestSupport.click(wallet.findViewById(R.id.tv_charm_exchange));
        Activity exchange = AppTestSupport.waitForNext(wallet, BuyOrExchangeDiamondActivity.class);

        // A one-element array lets the lambda below keep the row it finds, since a lambda can only
        // read effectively final locals.
        View[] item30 = new View[1];
        AppTestSupport.waitUntil("the exchange item", () -> (item30[0] = AppTestSupport.rowShowing(exchange.getWindow().getDecorView(), "30")) != null);
        // The item reads on a line: the diamonds it gives and the charm it costs.
        assertEquals(1, ((TextView) item30[0].findViewById(R.id.tv_count)).getLineCount());
        assertEquals(1, ((TextView) item30[0].findViewById(R.id.tv_cost)).getLineCount());
        AppTestSupport.click(item30[0]);
        AppTestSupport.click(exchange.findViewById(R.id.tv_confirm));
        // Diamonds rise by the item's diamondValue of 30, and charm falls by its charmValue of 30,
        // from 100 to 70.
        AppTestSupport.waitUntil("the exchange", () -> me.profile.getLongValue("diamond") == 30);
        assertEquals(70.0, me.profile.getDoubleValue("charm"), 0.001);

        // The guild income's 兑换 takes the guild's charm, not mine.
        exchange.finish();
        AppTestSupport.scrollTo(wallet.findViewById(R.id.tv_guild_exchange));
        AppTestSupport.click(wallet.findViewById(R.id.tv_guild_exchange));
        Activity guild = AppTestSupport.waitForNext(wallet, BuyOrExchangeDiamondActivity.class);
        AppTestSupport.waitUntil("the exchange item", () -> (item30[0] = AppTestSupport.rowShowing(guild.getWindow().getDecorView(), "30")) != null);
        AppTestSupport.click(item30[0]);
        AppTestSupport.click(guild.findViewById(R.id.tv_confirm));
        // A second item of 30 brings diamonds to 30 + 30 = 60, while guild charm goes from 40 to
        // 10 and personal charm stays at 70.
        AppTestSupport.waitUntil("the guild's exchange", () -> me.profile.getLongValue("diamond") == 60);
        assertEquals(10.0, me.profile.getDoubleValue("charmGuild"), 0.001);
        assertEquals(70.0, me.profile.getDoubleValue("charm"), 0.001);
    }
}
