package com.pelvotec.cn.activity.main.page.msgsub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CompoundButton;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * msg-settings: while notifications are off the message tab offers the notice settings page,
 * which shows the server's settings; turning a switch off saves it. 清理聊天记录 lists my chats by name.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractSetActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void switchOffIsSaved() {
        StubServer server = AppTestSupport.server();
        Activity main = AppTestSupport.registerNewUser("13800000413");
        // With the app's notifications off, the message tab's banner leads to the settings.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppTestSupport.click(main.findViewById(R.id.rb_tab_msg));
        View tab = main.findViewById(R.id.fl_msg_content);
        AppTestSupport.waitUntil("the banner", () -> AppTestSupport.shownTexts(tab).contains("打开通知，不错过新消息"));
        // A friend's chat, which 清理聊天记录 offers to delete.
        String myId = server.userIdForPhone("13800000413");
        AppTestSupport.callAs("13800000413", "user/app/follow", "userId=" + server.getStore().userForPhone("13800000414").userId);
        AppTestSupport.callAs("13800000414", "msg/chat/sendChat", "content=周末见&messageId=905&msgType=0&duration=0&toUid=" + myId);
        AppTestSupport.waitUntil("the friend's chat", () -> AppTestSupport.shownTexts(tab).contains("周末见"));
        AppTestSupport.click(AppTestSupport.clickableRow(tab, "打开通知，不错过新消息"));
        Activity settings = AppTestSupport.waitForNext(main, InteractSetActivity.class);
        CompoundButton like = settings.findViewById(R.id.switch_like);
        AppTestSupport.waitUntil("the loaded settings", like::isChecked);
        assertTrue(((CompoundButton) settings.findViewById(R.id.switch_comment)).isChecked());
        // The switch stands on its label's row, at the label's right.
        Rect label = RoomTestSupport.screenRect(AppTestSupport.textView(settings.getWindow().getDecorView(), "点赞通知"));
        Rect switchRect = RoomTestSupport.screenRect(like);
        assertTrue(label + " beside " + switchRect, label.right < switchRect.left && label.centerY() > switchRect.top && label.centerY() < switchRect.bottom);

        AppTestSupport.click(like);
        AppTestSupport.waitUntil("the saved setting",
                () -> server.messageSetting(server.getStore().user(myId)).getIntValue("like") == 0);
        assertEquals(1, server.messageSetting(server.getStore().user(myId)).getIntValue("comment"));

        // 清理聊天记录 lists the friend's chat by name and last line, to tick for deleting.
        AppTestSupport.click(settings.findViewById(R.id.cl_cache));
        Activity delete = AppTestSupport.waitForNext(settings, DeleteMsgRecordActivity.class);
        View page = delete.getWindow().getDecorView();
        View row = AppTestSupport.rowShowing(page, "用户0414");
        assertTrue(AppTestSupport.shownTexts(page).toString(), row != null && AppTestSupport.shownTexts(row).contains("周末见"));
        // The page says what it is, under the title the settings' entry gives it.
        assertTrue(AppTestSupport.shownTexts(page).toString(), AppTestSupport.shownTexts(page).contains("清理聊天记录"));
        // 清理7天前 at the title's right deletes the chats older than a week, once confirmed.
        AppTestSupport.click(AppTestSupport.clickableRow(page, "清理7天前"));
        RoomDialogTestSupport.tapText("确定");
        AppTestSupport.waitUntil("the deletion told", () -> "操作完成".equals(ShadowToast.getTextOfLatestToast()));
    }
}
