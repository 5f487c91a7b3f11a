package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * splash: the launcher intent opens the splash, which shows the app's version, loads base info
 * from the backend and, with no stored user, routes to the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void launcherShowsSplashThenLogin() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();

        // The label shows the installed app's version ("v<versionName>_<channel>").
        String versionName = splash.getPackageManager().getPackageInfo(splash.getPackageName(), 0).versionName;
        TextView version = splash.findViewById(R.id.tv_welcome_version);
        assertTrue(version.getText().toString(), version.getText().toString().startsWith("v" + versionName + "_"));

        Activity login = AppTestSupport.waitForNext(splash, LoginActivity.class);
        assertEquals(LoginActivity.class, login.getClass());
        // The dark-mode setting, on until it is turned off, puts the app in night mode.
        assertTrue(CommonUtils.getInstance().isDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
