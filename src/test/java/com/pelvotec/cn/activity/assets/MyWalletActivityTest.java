package com.pelvotec.cn.activity.assets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * wallet-home: the wallet shows my diamond and charm balances from my account and my diamond
 * income list.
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
        server.addDiamond(me.userId, 300);
        server.getStore().addLedger(me.userId, "diamond", 300, "充值");
        me.profile.put("charm", 12.5);

        RouterBaseManager.navigateAndGet("/module/MyWalletActivity");
        Activity wallet = AppTestSupport.waitForNext(main, MyWalletActivity.class);
        TextView diamond = wallet.findViewById(R.id.tv_diamond);
        AppTestSupport.waitUntil("my balances", () -> "300".contentEquals(diamond.getText()));
        assertEquals("12.50", ((TextView) wallet.findViewById(R.id.tv_charm)).getText().toString());
        RecyclerView list = wallet.findViewById(R.id.rl_mx);
        AppTestSupport.waitUntil("my diamond list", () -> list.getAdapter() != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
    }
}
