/*
 * Tests the encounter page end to end. A seeded user gets a nickname in the stub store, and a new
 * user opens page 514 through the router and waits until that nickname shows on the card. The test
 * then checks the title's readability and that the hello button sits below the top bar. Finally it
 * taps hello and expects the backend to hold a message for the card's user, sent by the new user.
 */
package com.pelvotec.cn.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * encounter: the encounter page (CommonActivity 514) shows another user's card; saying hello on it
 * reaches that user as a message from me.
 */
@RunWith(RobolectricTestRunner.class)
public class OuYuViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void helloReachesTheUserOnTheCard() {
        StubServer server = AppTestSupport.server();
        StubStore.User other = server.getStore().userForPhone("13800006041");
        // The nickname is set in the store before the page loads, so the card can be found by a
        // known text.
        other.profile.put("nickname", "偶遇小鹿");

        Activity main = AppTestSupport.registerNewUser("13800006042");
        RouterManager.navigateTo(main, "偶遇", 514);
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        View root = page.getWindow().getDecorView();
        AppTestSupport.waitUntil("the user's card", () -> AppTestSupport.shownTexts(root).contains("偶遇小鹿"));

        // The clear top bar's white title reads on the page, and the card stands below the bar.
        RoomTestSupport.assertReadable((TextView) AppTestSupport.textView(root, "偶遇"));
        // Both rectangles are in screen coordinates, so a hello button drawn under the top bar
        // fails this check.
        assertTrue(RoomTestSupport.screenRect(root.findViewById(R.id.iv_hello)).top >= RoomTestSupport.screenRect(page.findViewById(R.id.base_top_bar)).bottom);
        AppTestSupport.click(root.findViewById(R.id.iv_hello));
        AppTestSupport.waitUntil("the hello held for the user", () -> !server.messagesTo(other.userId).isEmpty());
        // The userId of the first held message names its sender, and it must be the id registered
        // for the new user's phone.
        assertEquals(server.userIdForPhone("13800006042"), server.messagesTo(other.userId).get(0).getString("userId"));
    }
}
