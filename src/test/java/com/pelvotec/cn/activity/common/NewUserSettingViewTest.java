package com.pelvotec.cn.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import com.ixrivex.common_data.view.check.CheckTextView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.LoginActivity;
import com.pelvotec.cn.activity.MainActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * new-user-setup: after a new phone's first login the new-user page (512) asks for a nickname,
 * birthday, gender and an optional invite code; the girl choice shows ticked and is submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserSettingViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void girlChosenShowsTickedAndIsSubmitted() {
        String phone = "13800008101";
        Activity login = AppTestSupport.waitForNext(AppTestSupport.launch(), LoginActivity.class);
        Activity page = AppTestSupport.loginWithCode(login, phone);
        assertNotNull("the invite code box's word", AppTestSupport.textView(page.getWindow().getDecorView(), "邀请码（选填）"));

        AppTestSupport.click(page.findViewById(R.id.rl_girl));
        CheckTextView girl = page.findViewById(R.id.iv_girl);
        assertTrue(girl.isChecked());
        Rect tick = RoomTestSupport.screenRect(girl);
        assertTrue("the tick " + tick + " in the 女 row", RoomTestSupport.screenRect(page.findViewById(R.id.rl_girl)).contains(tick));

        AppTestSupport.type(page.findViewById(com.bobmiyu.kjnet.R.id.ibv_nickname), "用户8101");
        AppTestSupport.click(page.findViewById(R.id.cbt_entry));
        AppTestSupport.waitForNext(page, MainActivity.class);
        assertEquals(2, AppTestSupport.server().getStore().existingUser(phone).profile.getIntValue("sex"));
    }
}
