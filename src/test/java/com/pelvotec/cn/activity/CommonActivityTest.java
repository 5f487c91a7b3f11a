/*
 * Launches the app, logs a new number in by SMS code and lands on the new-user page. There it
 * ticks the girl row and checks that the tick sits inside that row. It submits first with a wrong
 * invite code, expecting a refusal toast and no page started, then with the inviter's real number.
 * After that it checks the home screen's xinyong extra and the sex and inviter the stub store
 * recorded.
 */
package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import com.ixrivex.common_data.view.check.CheckTextView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * new-user-setup: after a new phone's first login, the new-user page (CommonActivity 512) asks for a
 * nickname, birthday, gender and an optional invite code; a wrong code is refused, a right one binds
 * its inviter; the girl choice shows ticked, is submitted, and the home screen opens with extra xinyong=1.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void newUserPageSubmitsProfileAndOpensHome() {
        String phone = "13800000003";
        // launch() opens the first screen, and waitForNext waits from it until the login page has
        // started.
        Activity login = AppTestSupport.waitForNext(AppTestSupport.launch(), LoginActivity.class);
        // loginWithCode returns whichever page the login opens; for a new number that is the
        // new-user page.
        Activity page = AppTestSupport.loginWithCode(login, phone);
        assertNotNull("the invite code box's word", AppTestSupport.textView(page.getWindow().getDecorView(), "邀请码（选填）"));

        // The row is tapped, not the tick itself, so the row's own click must set the tick.
        AppTestSupport.click(page.findViewById(R.id.rl_girl));
        CheckTextView girl = page.findViewById(R.id.iv_girl);
        assertTrue(girl.isChecked());
        Rect tick = RoomTestSupport.screenRect(girl);
        // The tick's screen rectangle must lie wholly within the 女 row's rectangle.
        assertTrue("the tick " + tick + " in the 女 row", RoomTestSupport.screenRect(page.findViewById(R.id.rl_girl)).contains(tick));

        // The nickname field's id comes from the R class of com.bobmiyu.kjnet, not from this app's
        // R.
        AppTestSupport.type(page.findViewById(com.bobmiyu.kjnet.R.id.ibv_nickname), "用户0003");
        AppTestSupport.type(page.findViewById(R.id.ibv_invite_code), "55555555");
        AppTestSupport.click(page.findViewById(R.id.cbt_entry));
        AppTestSupport.waitUntil("the wrong code refused", () -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, peekStarted shows that no next page was started.
        assertNull(AppTestSupport.peekStarted(page));
        StubStore.User inviter = AppTestSupport.server().getStore().userForPhone("13800000004");
        AppTestSupport.type(page.findViewById(R.id.ibv_invite_code), inviter.profile.getString("number"));
        AppTestSupport.click(page.findViewById(R.id.cbt_entry));
        Activity main = AppTestSupport.waitForNext(page, MainActivity.class);
        // The extra is read as the String "1", so an int extra would fail this check.
        assertEquals("1", main.getIntent().getStringExtra("xinyong"));
        // The girl choice must be stored as sex 2 in the registered user's profile.
        assertEquals(2, AppTestSupport.server().getStore().existingUser(phone).profile.getIntValue("sex"));
        assertEquals(inviter.userId, AppTestSupport.server().getStore().existingUser(phone).inviterId);
    }
}
