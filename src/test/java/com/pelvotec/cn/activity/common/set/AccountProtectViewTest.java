package com.pelvotec.cn.activity.common.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ixrivex.common_data.view.agree.TreatyConfirmView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.LoginActivity;
import com.pelvotec.cn.activity.MainActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * account-security: account and security (262), its rows across the screen and titled, → login
 * password (264): an SMS check to the user's phone, then a new password; the app logs out and the
 * login page accepts that password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProtectViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    /** A new user from the app's start to the settings page: Mine tab → settings (513). */
    static Activity openSettings(String phone) {
        Activity main = AppTestSupport.registerNewUser(phone);
        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // The Mine tab takes taps once it shows the user's profile.
        AppTestSupport.waitUntil("my profile", () -> AppTestSupport.shownTexts(main.getWindow().getDecorView())
                .contains("用户" + phone.substring(phone.length() - 4)));
        AppTestSupport.click(main.findViewById(R.id.iv_setting));
        return AppTestSupport.waitForNext(main, CommonActivity.class);
    }

    /** Settings → account and security (262). */
    static Activity openAccountAndSecurity(String phone) {
        Activity settings = openSettings(phone);
        AppTestSupport.click(settings.findViewById(R.id.item_account));
        return AppTestSupport.waitForNext(settings, CommonActivity.class);
    }

    @Test
    public void passwordSetAfterSmsCheckIsAcceptedAtLogin() throws Exception {
        StubServer server = AppTestSupport.server();
        // The user granted the app the permissions it asks for (the login page asks again otherwise).
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        String phone = "13800008012";
        Activity account = openAccountAndSecurity(phone);
        // Each row takes the screen's width, 我的账户 indented as the other rows' titles, the WeChat row titled.
        int width = account.getResources().getDisplayMetrics().widthPixels;
        for (int id : new int[]{R.id.item_delete_account, R.id.item_my_bank, R.id.item_setting_pwd, R.id.item_setting_wechat}) {
            assertEquals(width, RoomTestSupport.screenRect(account.findViewById(id)).width());
        }
        assertNotNull(AppTestSupport.textView(account.findViewById(R.id.item_setting_wechat), "微信绑定"));
        TextView bank = account.findViewById(R.id.item_my_bank);
        assertEquals(RoomTestSupport.screenRect(AppTestSupport.textView(account.findViewById(R.id.item_setting_pwd), "设置登录密码")).left,
                RoomTestSupport.screenRect(bank).left + bank.getTotalPaddingLeft());
        AppTestSupport.click(account.findViewById(R.id.item_setting_pwd));
        Activity check = AppTestSupport.waitForNext(account, CommonActivity.class);
        // The SMS step shows the code box only; the password step shows the password boxes only.
        assertFalse(check.findViewById(R.id.et_pass).isShown());
        AppTestSupport.click(check.findViewById(com.bobmiyu.kjnet.R.id.tv_get_auth_code));
        AppTestSupport.waitUntil("the SMS code", () -> server.lastCode(phone) != null);
        AppTestSupport.type(check.findViewById(com.bobmiyu.kjnet.R.id.et_auth_code), server.lastCode(phone));
        AppTestSupport.click(check.findViewById(com.bobmiyu.kjnet.R.id.tv_ensure));

        Activity password = AppTestSupport.waitForNext(check, CommonActivity.class);
        assertFalse(password.findViewById(com.bobmiyu.kjnet.R.id.et_auth_code).isShown());
        AppTestSupport.type(password.findViewById(R.id.et_pass), "abc12345");
        AppTestSupport.type(password.findViewById(R.id.et_pass2), "abc12345");
        AppTestSupport.click(password.findViewById(com.bobmiyu.kjnet.R.id.tv_ensure));
        Activity login = AppTestSupport.waitForNext(password, LoginActivity.class);

        // The login page opens in code mode; its "密码登录" switch shows the password box.
        AppTestSupport.click(AppTestSupport.clickableRow(login.getWindow().getDecorView(), "密码登录"));
        AppTestSupport.type(login.findViewById(R.id.input_box_phone), phone);
        AppTestSupport.type(login.findViewById(R.id.input_box_pwd), "abc12345");
        // The login page remembers the treaty the user accepted before logging out.
        if (!((TreatyConfirmView) login.findViewById(R.id.tc_confirm)).isAgreed()) {
            AppTestSupport.acceptTreaty(login.findViewById(R.id.tc_confirm));
        }
        Activity next = AppTestSupport.tapUntilNext(login, login.findViewById(R.id.cbt_login), Activity.class);
        assertTrue("the home screen after login, not " + next, next instanceof MainActivity);
    }
}
