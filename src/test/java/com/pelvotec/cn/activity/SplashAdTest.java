package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.common.RouterManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * splash-ad: the start-up page (CommonActivity 24, opened as the splash opens it) goes on to the
 * home screen for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void startupPageGoesHome() {
        Activity main = AppTestSupport.registerNewUser("13800000006");
        // The splash opens the start-up page this way when its image is cached.
        RouterManager.navigateTo(main, "", 24);
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        assertEquals(24, page.getIntent().getIntExtra("id", -1));
        Activity next = AppTestSupport.waitForNext(page, MainActivity.class);
        assertEquals(MainActivity.class, next.getClass());
    }
}
