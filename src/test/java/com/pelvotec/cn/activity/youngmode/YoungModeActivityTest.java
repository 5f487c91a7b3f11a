/*
 * Drives youth mode end to end under Robolectric: a newly registered user reaches the youth-mode
 * page through the Mine tab and settings, turns the mode on by typing a six-digit password twice,
 * fails to turn it off with a different one, and then clears it with an SMS code from the backend.
 * After each step the test reads the stored password from the CommonUtils singleton. It passes
 * activity results to the youth-mode page itself, with receiveResult, and then checks that the
 * status text has changed.
 */
package com.pelvotec.cn.activity.youngmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * young-mode: from settings, youth mode (未开启 on a first visit) is turned on with a password
 * typed twice; turning it off asks for that password and refuses a wrong one; a forgotten one is
 * cleared by an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class YoungModeActivityTest {

    /**
     * Brings the backend up once, before any test in the class runs, so the app's registration and
     * SMS requests have a server to reach.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    /**
     * Runs before each test, so the route tables are ready before any page is opened by
     * navigation.
     */
    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void onWithPasswordAsksForItToTurnOff() {
        Activity main = AppTestSupport.registerNewUser("13800000401");
        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // The nickname ends in the phone number's last four digits (0401), so its appearance shows
        // the Mine page has loaded this user's profile.
        AppTestSupport.waitUntil("my profile", () -> AppTestSupport.shownTexts(main.getWindow().getDecorView()).contains("用户0401"));
        AppTestSupport.click(main.findViewById(R.id.iv_setting));
        Activity settings = AppTestSupport.waitForNext(main, CommonActivity.class);
        // Scrolls the entry into view before it is tapped.
        AppTestSupport.scrollTo(settings.findViewById(R.id.item_young_mode));
        AppTestSupport.click(settings.findViewById(R.id.item_young_mode));
        Activity young = AppTestSupport.waitForNext(settings, YoungModeActivity.class);
        assertEquals("未开启", ((TextView) young.findViewById(R.id.tv_status)).getText().toString());

        AppTestSupport.click(young.findViewById(R.id.tv_open_young_mode));
        Activity setPass = AppTestSupport.waitForNext(young, YoungModeSetPassActivity.class);
        assertEquals("设置密码", ((TextView) setPass.findViewById(R.id.young_mode_set_pass_title)).getText().toString());
        // The same split box takes both entries; the title changing from 设置密码 to 确认密码 shows the
        // first entry moved the page to its confirm step.
        AppTestSupport.type(setPass.findViewById(R.id.split_edit_text), "123456");
        assertEquals("确认密码", ((TextView) setPass.findViewById(R.id.young_mode_set_pass_title)).getText().toString());
        AppTestSupport.type(setPass.findViewById(R.id.split_edit_text), "123456");
        // Two matching entries store the password in CommonUtils at once, before any result has
        // reached the youth-mode page.
        assertEquals("123456", CommonUtils.getInstance().getYoungPwd());
        // Gives the youth-mode page a result with code 11 and no data; the 已开启 check that follows
        // depends on this delivery.
        shadowOf(young).receiveResult(new Intent(young, YoungModeSetPassActivity.class), 11, null);
        assertEquals("已开启", ((TextView) young.findViewById(R.id.tv_status)).getText().toString());

        // With a password stored, the same button opens the set-password page again, this time
        // titled 关闭青少年模式.
        AppTestSupport.click(young.findViewById(R.id.tv_open_young_mode));
        Activity close = AppTestSupport.waitForNext(young, YoungModeSetPassActivity.class);
        assertEquals("关闭青少年模式", ((TextView) close.findViewById(R.id.young_mode_set_pass_title)).getText().toString());
        AppTestSupport.type(close.findViewById(R.id.split_edit_text), "654321");
        // A wrong password only raises a toast, and the stored 123456 stays as it was.
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", CommonUtils.getInstance().getYoungPwd());

        // Forgotten: an SMS code to my phone clears the password, and the young-mode page learns it.
        AppTestSupport.click(close.findViewById(R.id.tv_forget_pass));
        // Peeks at the launch intent before waiting for the page, so its flags are still there for
        // the check after the flow.
        Intent toForget = shadowOf(close).peekNextStartedActivity();
        Activity forget = AppTestSupport.waitForNext(close, ForgetYoungPassActivity.class);
        AppTestSupport.click(forget.findViewById(R.id.tv_get_auth_code));
        // Polls until the backend has recorded a code for this number; the code is then read back
        // and typed, so the test never holds a fixed value.
        AppTestSupport.waitUntil("the SMS code", () -> AppTestSupport.server().lastCode("13800000401") != null);
        AppTestSupport.type(forget.findViewById(R.id.et_auth_code), AppTestSupport.server().lastCode("13800000401"));
        AppTestSupport.click(forget.findViewById(R.id.tv_ensure));
        AppTestSupport.waitUntil("the password cleared", () -> CommonUtils.getInstance().getYoungPwd().isEmpty());
        // FORWARD_RESULT passes the forget page's result over the closing page, which is why the
        // result below comes from forget and goes to young.
        assertTrue((toForget.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        shadowOf(young).receiveResult(new Intent(young, YoungModeSetPassActivity.class), shadowOf(forget).getResultCode(), null);
        assertEquals("未开启", ((TextView) young.findViewById(R.id.tv_status)).getText().toString());
    }
}
