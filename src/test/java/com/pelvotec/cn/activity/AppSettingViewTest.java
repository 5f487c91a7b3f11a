package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.RouterManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * settings: the settings page (CommonActivity 513, from the Mine tab) clears the app's cached
 * files, and logs the user out and opens the login page, where the user logs in again at once.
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
    public void clearCacheThenLogoutReturnsToLoginPage() throws Exception {
        Activity main = AppTestSupport.registerNewUser("13800000403");
        File cached = new File(main.getCacheDir(), "cached-page.tmp");
        Files.write(cached.toPath(), new byte[2048]);
        RouterManager.navigateTo(main, "设置", 513);
        Activity settings = AppTestSupport.waitForNext(main, CommonActivity.class);
        AppTestSupport.click(settings.findViewById(R.id.item_current_cache));
        AppTestSupport.waitUntil("the cached files to go", () -> !cached.exists());
        AppTestSupport.click(settings.findViewById(R.id.item_logout));
        Activity login = AppTestSupport.waitForNext(settings, LoginActivity.class);
        assertEquals(MainActivity.class, AppTestSupport.loginWithCode(login, "13800000403").getClass());
    }
}
