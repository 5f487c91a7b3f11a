package com.pelvotec.cn.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * login-onekey: with the phone-state permission and mobile data on, a login action opens the
 * Chuanglan page offering the SIM's number (the stand-in reads it from shanyan.phone); it waits
 * for the user, and the user's tap on it logs that number in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        System.setProperty("shanyan.phone", "13800000021");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // mobile data on, for the default data SIM
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        shadowOf(telephony).setDataEnabled(true);
    }

    @After
    public void tearDown() {
        System.clearProperty("shanyan.phone");
    }

    @Test
    public void onlyTheUsersTapOnTheOneKeyPageLogsTheSimsNumberIn() {
        Activity login = AppTestSupport.waitForNext(AppTestSupport.launch(), LoginActivity.class);
        View loginView = login.findViewById(R.id.loginView);
        AppTestSupport.type(loginView.findViewById(R.id.input_box_phone), "13800000022");
        AppTestSupport.type(loginView.findViewById(R.id.input_box_code), "000000");
        AppTestSupport.acceptTreaty(loginView.findViewById(R.id.tc_confirm));
        AppTestSupport.click(loginView.findViewById(R.id.cbt_login));
        // The typed number's code is refused; the one-key page stays open and takes no number by itself.
        AppTestSupport.waitUntil("the code login's answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppTestSupport.server().getStore().existingUser("13800000021"));

        // The user taps login on the one-key page once it shows.
        AppTestSupport.waitUntil("the one-key page to take the tap", () -> OneKeyLoginManager.getInstance().acceptLoginAuth());
        Activity next = AppTestSupport.waitForNext(login, CommonActivity.class);
        assertNotNull(next);
        assertNotNull(AppTestSupport.server().getStore().existingUser("13800000021"));
        assertEquals(null, AppTestSupport.server().getStore().existingUser("13800000022"));
    }
}
