/*
 * Adds one gift to the catalogue and two ledger entries for the newly registered user, both for
 * that gift id: one of kind gift with amount 3 and one of kind bag with amount 2. From the Mine
 * tab, the user's header opens PersonHomeActivity, whose gift wall must read 已点亮礼物(1). The 背包收纳
 * row on the main activity then opens DressBackActivity, whose first MListView must hold exactly
 * one item.
 */
package com.pelvotec.cn.activity.common.user;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.dress.DressBackActivity;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * gift-wall-bag: the gifts I received light up my home page's gift wall, and the
 * gifts in my pack are listed under Mine "背包收纳" → "背包".
 */
@RunWith(RobolectricTestRunner.class)
public class MyGiftBagViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void giftWallAndBagShowMyGifts() {
        String phone = "13800007121";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore store = server.getStore();
        StubStore.User me = store.existingUser(phone);
        JSONObject gift = new JSONObject();
        gift.put("id", "g7121");
        gift.put("title", "星光棒");
        gift.put("price", "10");
        gift.put("smallImg", "");
        server.addGift(gift);
        // The test expects (1) on the wall for this one gift id with amount 3, and a single bag
        // row for the amount of 2 below.
        store.addLedger(me.userId, "gift", 3, "g7121");
        store.addLedger(me.userId, "bag", 2, "g7121");

        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // The nickname is 用户 plus the phone's last four digits, here 7121; waiting for it makes
        // sure the tab has loaded before the header is tapped.
        AppTestSupport.waitUntil("the mine tab", () -> main.findViewById(R.id.tv_nick_name) != null
                && "用户7121".contentEquals(((android.widget.TextView) main.findViewById(R.id.tv_nick_name)).getText()));
        AppTestSupport.click(main.findViewById(R.id.user_header_view));
        Activity home = AppTestSupport.waitForNext(main, PersonHomeActivity.class);
        AppTestSupport.waitUntil("my gift wall", () -> AppTestSupport.shownTexts(home.getWindow().getDecorView()).contains("已点亮礼物(1)"));

        // The pack row is reached from main, which stays behind the home page; scrollTo brings the
        // row into view before the click.
        AppTestSupport.scrollTo(main.findViewById(R.id.item_knapsack));
        AppTestSupport.click(main.findViewById(R.id.item_knapsack));
        Activity pack = AppTestSupport.waitForNext(main, DressBackActivity.class);
        MListView bag = AppTestSupport.firstOf(pack.getWindow().getDecorView(), MListView.class);
        AppTestSupport.waitUntil("my gift bag", () -> {
            // The adapter is read again on each check, since it can be null until the list is
            // filled.
            RecyclerView list = bag.getRecyclerView();
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
    }
}
