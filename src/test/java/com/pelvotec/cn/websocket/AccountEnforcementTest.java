package com.pelvotec.cn.websocket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.LoginActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.BlockedDialog;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * account-enforcement: a platform admin's mute reaches the logged-in user through the server's
 * websocket notice (user201 state 3), and so does its end (state 5); banned from mics (state 4),
 * the user's tap on an empty seat is refused; the admin's freeze of the
 * account (全平台冻结账号) shows the app's blocked dialog, whose button logs the user out to the login
 * page, and its next login is refused and told the account is frozen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEnforcementTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
    }

    @Test
    public void serverNoticesMuteAndUnmute() {
        StubServer server = AppTestSupport.server();
        Activity main = AppTestSupport.registerNewUser("13800004005");
        String userId = server.userIdForPhone("13800004005");
        AppTestSupport.waitUntil("the websocket login", () -> server.getWebSocket().isOnline(userId));

        // A platform admin's phone mutes me for a while, then lifts it.
        server.setPlatformAdmin(server.getStore().userForPhone("13800097201").userId);
        AppTestSupport.callAs("13800097201", "user/app/forbidUser", "userId=" + userId + "&type=3&id=2");
        AppTestSupport.waitUntil("the mute", () -> CommonUtils.getInstance().isBannedSpeak());
        AppTestSupport.callAs("13800097201", "user/app/forbidUser", "userId=" + userId + "&type=3&id=-1");
        AppTestSupport.waitUntil("the end of the mute", () -> !CommonUtils.getInstance().isBannedSpeak());

        // A platform mic ban: in a free-mic room my tap on an empty seat is refused, as 上麦 refuses me, and I stay off the seats.
        AppTestSupport.callAs("13800097201", "user/app/forbidUser", "userId=" + userId + "&type=4&id=2");
        AppTestSupport.waitUntil("the mic ban", () -> CommonUtils.getInstance().isBannedMic());
        JSONObject home = RoomTestSupport.createRoom("13800097202", "自由麦");
        home.put("freeMic", true);
        RoomActivity room = RoomTestSupport.enter(main, home);
        AppTestSupport.click(RoomTestSupport.seat(room, 2));
        AppTestSupport.waitUntil("the refusal", () -> "您已被管理员禁麦".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.getJSONArray("seats").toJSONString().contains("\"" + userId + "\""));
        AppTestSupport.click(room.findViewById(R.id.vp_room_genduo));
        RoomDialogTestSupport.tapText("离开房间");
        AppTestSupport.waitUntil("the room screen to close", room::isFinishing);

        // The app asks the system which activity is in front; a device reports the home screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        AppTestSupport.callAs("13800097201", "user/app/freezeAccount", "userId=" + userId + "&type=1");
        FragmentManager fm = ((AppCompatActivity) main).getSupportFragmentManager();
        AppTestSupport.waitUntil("the blocked dialog", () -> blockedDialog(fm) != null && blockedDialog(fm).getView() != null);
        View dialog = blockedDialog(fm).getView();
        assertTrue(AppTestSupport.shownTexts(dialog).contains("你的账号已被冻结"));
        // The icon, the message, then 确定 under them.
        android.graphics.Rect icon = RoomTestSupport.screenRect(dialog.findViewById(R.id.blocked_img));
        android.graphics.Rect message = RoomTestSupport.screenRect(dialog.findViewById(R.id.blocked_tv));
        android.graphics.Rect ensure = RoomTestSupport.screenRect(dialog.findViewById(R.id.blocked_ensure));
        assertTrue("icon " + icon + ", message " + message + ", then 确定 " + ensure, icon.bottom <= message.top && message.bottom <= ensure.top);
        AppTestSupport.click(dialog.findViewById(R.id.blocked_ensure));
        Activity login = AppTestSupport.waitForNext(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(DbHelper.getUserInfo().getUserId());

        // The frozen account's next login, with the right code (the box stays ticked), is refused and told why.
        View loginView = login.findViewById(R.id.loginView);
        AppTestSupport.type(loginView.findViewById(R.id.input_box_phone), "13800004005");
        View codeBox = loginView.findViewById(R.id.input_box_code);
        AppTestSupport.click(codeBox.findViewById(R.id.common_bt_get_code));
        AppTestSupport.waitUntil("the SMS code", () -> server.lastCode("13800004005") != null);
        AppTestSupport.type(codeBox, server.lastCode("13800004005"));
        // 登录 drops a tap within a second of the code button's; a user taps again while nothing is told.
        AppTestSupport.tapUntil(loginView.findViewById(R.id.cbt_login), "the freeze told",
                () -> "你的账号已被冻结".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppTestSupport.peekStarted(login));
    }

    private static Fragment blockedDialog(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof BlockedDialog) {
                return f;
            }
        }
        return null;
    }
}
