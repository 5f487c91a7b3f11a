/*
 * Drives the settings screen against the stub backend in one sequence that shares the settings
 * activity: a new user opens route 513, then the invite dialog's layout, empty code, unknown code
 * and valid code are checked, then the cache is cleared and the user logs out and back in. The
 * valid code is the "number" of a second stub account, and the binding is checked both on screen
 * and in the stub store.
 */
package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * settings: the settings page (CommonActivity 513, from the Mine tab) binds an invite code (邀请码:
 * an empty or wrong code is refused), clears the app's cached files, and logs the user out and
 * opens the login page, where the user logs in again at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingViewTest {

    @BeforeClass
    public static void startBackend() {
        // Calling server() before any test so the stub backend is up when the first activity
        // starts.
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        // Route tables are prepared again for each test.
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void clearCacheThenLogoutReturnsToLoginPage() throws Exception {
        Activity main = AppTestSupport.registerNewUser("13800000403");
        File cached = new File(main.getCacheDir(), "cached-page.tmp");
        // 2048 zero bytes in the cache folder give the clear-cache step a file that must
        // disappear; the wait further down polls for exactly this file.
        Files.write(cached.toPath(), new byte[2048]);
        RouterManager.navigateTo(main, "设置", 513);
        Activity settings = AppTestSupport.waitForNext(main, CommonActivity.class);
        // The inviter is looked up by phone in the stub store; the "number" in its profile is the
        // code that must bind.
        StubStore.User inviter = AppTestSupport.server().getStore().userForPhone("13800000404");
        String code = inviter.profile.getString("number");
        AppTestSupport.click(settings.findViewById(R.id.item_invite_code));
        View title = RoomDialogTestSupport.waitForText("填写邀请码");
        // The field is found from the title's root view, the dialog's window, by an id from
        // com.bobmiyu.kjnet's R class rather than the app's.
        View field = title.getRootView().findViewById(com.bobmiyu.kjnet.R.id.split_edit_text);
        // Each bottom must not pass the next element's top, so any overlap or reordering fails the
        // assertion.
        assertTrue("title, code field, 取消/确定 in that order", RoomTestSupport.screenRect(title).bottom <= RoomTestSupport.screenRect(field).top
                && RoomTestSupport.screenRect(field).bottom <= RoomTestSupport.screenRect(RoomDialogTestSupport.waitForText("取消")).top);
        RoomDialogTestSupport.tapText("确定");
        // The empty-code toast is checked at once, while the unknown code below is awaited with
        // waitUntil because its refusal depends on the backend.
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        AppTestSupport.type(field, "555555");
        RoomDialogTestSupport.tapText("确定");
        AppTestSupport.waitUntil("the wrong code refused", () -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog is opened again and its field looked up anew before the valid code is typed.
        AppTestSupport.click(settings.findViewById(R.id.item_invite_code));
        AppTestSupport.type(RoomDialogTestSupport.waitForText("填写邀请码").getRootView().findViewById(com.bobmiyu.kjnet.R.id.split_edit_text), code);
        RoomDialogTestSupport.tapText("确定");
        // Success shows as the label followed directly by the code, with no separator.
        RoomDialogTestSupport.waitForText("已绑定的邀请码" + code);
        assertEquals(inviter.userId, AppTestSupport.server().getStore().existingUser("13800000403").inviterId);
        RoomDialogTestSupport.tapText("取消");
        AppTestSupport.click(settings.findViewById(R.id.item_current_cache));
        // The clearing is polled for rather than asserted right after the tap.
        AppTestSupport.waitUntil("the cached files to go", () -> !cached.exists());
        AppTestSupport.click(settings.findViewById(R.id.item_logout));
        Activity login = AppTestSupport.waitForNext(settings, LoginActivity.class);
        // Logging in with the same phone must land on MainActivity.
        assertEquals(MainActivity.class, AppTestSupport.loginWithCode(login, "13800000403").getClass());
    }
}
