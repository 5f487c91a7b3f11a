package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pelvotec.cn.AppTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * new-user-setup: after a new phone's first login, the new-user page (CommonActivity 512) submits
 * nickname, birthday and gender and opens the home screen with extra xinyong=1.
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
        Activity main = AppTestSupport.registerNewUser("13800000003");
        assertEquals("1", main.getIntent().getStringExtra("xinyong"));
    }
}
