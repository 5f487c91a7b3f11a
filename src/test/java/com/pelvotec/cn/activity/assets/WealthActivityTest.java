package com.pelvotec.cn.activity.assets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * wealth-noble: the noble page offers a rank I don't hold at its monthly price; confirming the
 * purchase takes the price from my diamonds (less what the rank returns) and gives me the rank; the
 * wealth page then counts the diamonds spent.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void buyingANobleTakesItsPrice() {
        String phone = "13800007101";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore.User me = server.getStore().existingUser(phone);
        server.addDiamond(me.userId, 1000);
        JSONObject knight = new JSONObject();
        knight.put("nobleId", "11");
        knight.put("title", "骑士");
        knight.put("price", "300");
        knight.put("give", "30");
        server.addNoble(knight);
        server.addWealthLevel(JSONObject.parseObject("{\"title\":\"平民\",\"experienceValue\":0,\"privileges\":[]}"));
        server.addWealthLevel(JSONObject.parseObject(
                "{\"title\":\"富豪\",\"experienceValue\":250,\"privileges\":[{\"text\":\"专属座驾\"}]}"));
        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        AppTestSupport.waitUntil("the mine tab", () -> main.findViewById(R.id.tv_diamond_count) != null
                && "1000".contentEquals(((TextView) main.findViewById(R.id.tv_diamond_count)).getText()));

        FragmentActivity wealth = Robolectric.buildActivity(WealthActivity.class,
                new Intent(main, WealthActivity.class).putExtra("noble_from_renew", true)).setup().get();
        View[] buy = new View[1];
        AppTestSupport.waitUntil("the knight's offer", () -> {
            RoomTestSupport.layoutWindow(wealth.getWindow().getDecorView());
            buy[0] = wealth.findViewById(R.id.tv_buy);
            return buy[0] != null && ((TextView) buy[0]).getText().toString().equals("立即开通（300钻石/月）");
        });
        AppTestSupport.click(buy[0]);
        DialogFragment ensure = (DialogFragment) wealth.getSupportFragmentManager().findFragmentByTag("nobleBuyDialog");
        AppTestSupport.click(ensure.getDialog().findViewById(com.bobmiyu.kjnet.R.id.tv_ensure));
        AppTestSupport.waitUntil("the knight bought", () -> "11".equals(me.profile.getString("nobleId")));
        assertEquals(730, me.profile.getLongValue("diamond"));
        // The page reloads the rank I now hold: its expiry, and renewing instead of opening.
        AppTestSupport.waitUntil("the knight held", () -> RoomTestSupport.shown(wealth)
                .containsAll(java.util.Arrays.asList(me.profile.getString("nobleExpire") + "到期", "立即续费（300钻石/月）")));

        // Opened plainly (the gift panel's wealth badge), the page counts the diamonds spent and shows
        // the privileges of the level they reach.
        FragmentActivity level = Robolectric.buildActivity(WealthActivity.class, new Intent(main, WealthActivity.class)).setup().get();
        AppTestSupport.waitUntil("my wealth", () -> RoomTestSupport.shown(level)
                .containsAll(java.util.Arrays.asList("财富值: 300", "专属座驾")));
    }
}
