/*
 * Grants the microphone permission and the battery optimisation exemption through Robolectric
 * shadows before the page opens. The user then reaches settings through
 * AccountProtectViewTest.openSettings and taps the app-permission row. Each row must show its own
 * state. Tapping the battery row must leave a recorded settings intent, which the test checks
 * instead of following.
 */
package com.pelvotec.cn.activity.common.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * app-permissions: settings → app permissions (328) shows the runtime permissions and the battery
 * exemption the system granted; tapping the exempt battery row opens the app's system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPermissionManageViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void showsGrantedStateAndOpensSystemSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        // The exemption is set on the shadow of the PowerManager system service and is keyed by
        // this app's package name.
        shadowOf(power).setIgnoringBatteryOptimizations(RuntimeEnvironment.getApplication().getPackageName(), true);
        Activity settings = AccountProtectViewTest.openSettings("13800008013");
        AppTestSupport.click(settings.findViewById(R.id.item_app_permission));
        Activity page = AppTestSupport.waitForNext(settings, CommonActivity.class);

        AppTestSupport.waitUntil("the record row on", () -> AppTestSupport.shownTexts(page.findViewById(R.id.item_permission_record)).contains("已开启"));
        // Each state stands in the row of the permission it tells of.
        assertTrue(AppTestSupport.shownTexts(page.findViewById(R.id.item_permission_record)).contains("麦克风权限"));
        assertTrue(AppTestSupport.shownTexts(page.findViewById(R.id.item_permission_battery)).contains("已加入"));

        AppTestSupport.click(page.findViewById(R.id.item_permission_battery));
        // getNextStartedActivity returns the intent the tap asked to start, as recorded by
        // Robolectric, without opening the system screen.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.getAction());
        // For this action the data URI has the form package:<name>, so its scheme-specific part
        // must equal the page's package name.
        assertEquals(page.getPackageName(), next.getData().getSchemeSpecificPart());
    }
}
