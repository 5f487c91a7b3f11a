package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvotec.cn.AppTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * login-alt: the second login page (route /module/LoginActivity2) logs in with the same LoginView.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivity2Test {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void secondLoginPageLogsIn() {
        Activity login = AppTestSupport.waitForNext(AppTestSupport.launch(), LoginActivity.class);
        // As on a device, a page the manifest doesn't declare can't be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ARouter.getInstance().build("/module/LoginActivity2").navigation(login);
        Activity from = AppTestSupport.waitForNext(login, LoginActivity2.class);
        // The system's permission page, which the login asks for, isn't installed here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Activity next = AppTestSupport.loginWithCode(from, "13800000002");
        assertEquals(CommonActivity.class, next.getClass());
    }
}
