package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * login-phone: a new phone number logs in with an SMS code once the treaty box is ticked, and the
 * app opens the new-user page (CommonActivity 512).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void codeLoginNeedsTreatyThenOpensNewUserPage() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        Activity login = AppTestSupport.waitForNext(splash, LoginActivity.class);

        // With number and code typed but the treaty box not ticked, the login button sends nothing.
        View loginView = login.findViewById(R.id.loginView);
        AppTestSupport.type(loginView.findViewById(R.id.input_box_phone), "13800000001");
        AppTestSupport.type(loginView.findViewById(R.id.input_box_code), "123456");
        AppTestSupport.click(loginView.findViewById(R.id.cbt_login));
        assertNull(shadowOf(login).peekNextStartedActivity());
        // The treaty's box stands on the row of its words, at their left.
        Rect box = RoomTestSupport.screenRect(loginView.findViewById(R.id.tc_confirm).findViewById(R.id.cb_check));
        Rect words = RoomTestSupport.screenRect(loginView.findViewById(R.id.tc_confirm).findViewById(R.id.tv_title));
        assertTrue(box + " beside " + words, box.right <= words.left && box.centerY() > words.top && box.centerY() < words.bottom);
        // The code button stands on the code field's row, at its end.
        View codeBox = loginView.findViewById(R.id.input_box_code);
        Rect field = RoomTestSupport.screenRect(codeBox.findViewById(R.id.et_input));
        Rect button = RoomTestSupport.screenRect(codeBox.findViewById(R.id.common_bt_get_code));
        Rect whole = RoomTestSupport.screenRect(codeBox);
        assertTrue(button + " at the end of " + field, field.right <= button.left && button.right >= whole.right - button.width()
                && button.centerY() > field.top && button.centerY() < field.bottom);

        Activity next = AppTestSupport.loginWithCode(login, "13800000001");
        assertEquals(CommonActivity.class, next.getClass());
        assertEquals(512, next.getIntent().getIntExtra("id", -1));
    }
}
