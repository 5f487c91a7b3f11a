package com.pelvotec.cn.activity;

import android.app.Activity;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.RouterManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * settings: the settings page (CommonActivity 513, from the Mine tab) logs the user out and opens
 * the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void logoutReturnsToLoginPage() {
        Activity main = AppTestSupport.registerNewUser("13800000403");
        RouterManager.navigateTo(main, "设置", 513);
        Activity settings = AppTestSupport.waitForNext(main, CommonActivity.class);
        AppTestSupport.click(settings.findViewById(R.id.item_logout));
        AppTestSupport.waitForNext(settings, LoginActivity.class);
    }
}
