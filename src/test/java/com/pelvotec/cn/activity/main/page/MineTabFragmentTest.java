/*
 * Checks the mine tab of a freshly registered user against the stub backend's account data. The
 * test seeds a diamond balance and a follower on the server, opens the tab and waits for the
 * nickname and balance. It then adds a second follower and pulls the tab's refresh layout to
 * reload the fan count. Finally it taps the two customer service entries and checks that each
 * opens the chat with the customer service account. The server is started once per class, and the
 * route tables are prepared again before each test.
 */
package com.pelvotec.cn.activity.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.net.msg.activity.P2PMessageActivity;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * mine-tab: the mine tab shows my nickname and number, my fan count (a new fan after a pull) and my
 * diamond balance from my account; 联系客服, and the assets strip's 客服, open the chat with the customer service
 * account.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabFragmentTest {

    @BeforeClass
    public static void startBackend() {
        // The server is requested before any test runs, so a backend is in place before the first
        // activity is launched.
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        // Route tables are prepared before every test, so each test starts from the same routing
        // setup.
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void mineTabShowsProfileCountsAndAssets() {
        // The expected nickname is 用户 followed by the phone's last four digits, so 13800007001 is
        // shown as 用户7001.
        String phone = "13800007001";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore.User me = server.getStore().existingUser(phone);
        // This balance of 320 is what the tab must show as "320" in tv_diamond_count.
        server.addDiamond(me.userId, 320);
        // Another store user adds my id to their follows, which is what makes the fan count "1".
        server.getStore().userForPhone("13800007002").follows.add(me.userId);

        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // The wait checks for tv_nick_name being null first, because the tab's views may not be
        // inflated yet when the wait begins.
        AppTestSupport.waitUntil("my nickname and diamonds", () -> main.findViewById(R.id.tv_nick_name) != null
                && "用户7001".contentEquals(((TextView) main.findViewById(R.id.tv_nick_name)).getText())
                && "320".contentEquals(((TextView) main.findViewById(R.id.tv_diamond_count)).getText()));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_count_fans)).getText().toString());

        // A second fan comes; a pull on the tab (its refresh layout holds the page) shows them.
        server.getStore().userForPhone("13800007003").follows.add(me.userId);
        // The refresh layout's id comes from the com.bobmiyu.kjnet R class, not from the app's own
        // R class.
        SmartRefreshLayout refresh = main.findViewById(com.bobmiyu.kjnet.R.id.refresh_layout);
        // The pull only reloads the profile if the nickname area sits inside the refresh layout's
        // screen rectangle.
        assertTrue("the page under the finger is the refresh layout's",
                RoomTestSupport.screenRect(refresh).contains(RoomTestSupport.screenRect(main.findViewById(R.id.tv_nick_name))));
        // The pull must refetch my data from the server; without it the count would stay at "1".
        AppTestSupport.pull(refresh);
        AppTestSupport.waitUntil("my second fan", () -> "2".contentEquals(((TextView) main.findViewById(R.id.tv_count_fans)).getText()));
        // The displayed id is "ID:" followed by the number field of my stored profile.
        assertEquals("ID:" + me.profile.getString("number"),
                ((TextView) main.findViewById(com.bobmiyu.kjnet.R.id.tv_id)).getText().toString());

        AppTestSupport.click(main.findViewById(R.id.item_call_service));
        Activity chat = AppTestSupport.waitForNext(main, P2PMessageActivity.class);
        // The chat learns which account to talk to only from the "account" extra of its intent.
        assertEquals(AppConstants.CUSTOMER_SERVICE_ID, chat.getIntent().getStringExtra("account"));
        assertEquals("官方客服", chat.getIntent().getStringExtra("name"));

        // The first chat is finished so that the main activity is in front again before the assets
        // strip's 客服 is tapped.
        chat.finish();
        AppTestSupport.click(main.findViewById(R.id.ly_kefu));
        Activity kefu = AppTestSupport.waitForNext(main, P2PMessageActivity.class);
        assertEquals(AppConstants.CUSTOMER_SERVICE_ID, kefu.getIntent().getStringExtra("account"));
    }
}
