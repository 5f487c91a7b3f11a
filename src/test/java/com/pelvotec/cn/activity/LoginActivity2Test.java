package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvotec.cn.App;
import com.pelvotec.cn.AppTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        ((App) RuntimeEnvironment.getApplication()).baseInit();
    }

    @Test
    public void secondLoginPageLogsIn() {
        ARouter.getInstance().build("/module/LoginActivity2").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity2.class.getName(), intent.getComponent().getClassName());
        Activity from = Robolectric.buildActivity(LoginActivity2.class, intent).setup().get();
        Activity next = AppTestSupport.loginWithCode(from, "13800000002");
        assertEquals(CommonActivity.class, next.getClass());
    }
}
