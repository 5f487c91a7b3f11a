/*
 * Has a phone the new user doesn't follow send one chat through the stub backend, and waits until
 * the app's local database holds it as a stranger session. It then checks the unread badge on the
 * message tab and on the stranger page. Finally it taps the page's right-hand button and checks
 * both the badge and the unread total stored in the database. unreadOfRow reads a row's badge as
 * its text when visible, as an empty string when hidden, and as null when no laid-out row carries
 * that message.
 */
package com.pelvotec.cn.activity.main.page.msgsub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * msg-stranger-notes: a message from someone I don't follow shows under the message tab's
 * stranger entry and on the stranger page it opens, with its unread count; the page's clear
 * button marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class StrangerFragmentTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void strangerMessageShowsUnreadUntilCleared() {
        StubServer server = AppTestSupport.server();
        Activity main = AppTestSupport.registerNewUser("13800004016");
        String myId = server.userIdForPhone("13800004016");
        AppTestSupport.callAs("13800004017", "msg/chat/sendChat", "content=交个朋友吧&messageId=903&msgType=0&duration=0&toUid=" + myId);
        // The wait is on DbHelper, not on the screen, so the message tab is opened only once the
        // session is stored locally.
        AppTestSupport.waitUntil("the stranger's message stored", () -> DbHelper.queryStrangerSessions().size() == 1);

        // The message tab's stranger entry shows the message and its count, and opens the page.
        AppTestSupport.click(main.findViewById(R.id.rb_tab_msg));
        View tab = main.findViewById(R.id.fl_msg_content);
        AppTestSupport.waitUntil("the stranger entry", () -> AppTestSupport.shownTexts(tab).contains("陌生人消息"));
        // The recycler_view id comes from the kjnet module's R, not the app's.
        assertEquals("1", unreadOfRow(tab.findViewById(com.bobmiyu.kjnet.R.id.recycler_view), "交个朋友吧"));
        AppTestSupport.click(AppTestSupport.rowShowing(tab, "陌生人消息"));
        Activity page = AppTestSupport.waitForNext(main, FrameContentActivity.class);
        RecyclerView list = page.findViewById(com.bobmiyu.kjnet.R.id.recycler_view);
        AppTestSupport.waitUntil("the stranger's conversation", () -> AppTestSupport.shownTexts(list).contains("交个朋友吧"));
        assertEquals("1", unreadOfRow(list, "交个朋友吧"));

        AppTestSupport.click(page.findViewById(R.id.fl_right));
        // This is checked right after the click with no wait, so the badge must hide at once; an
        // empty string means hidden.
        assertEquals("", unreadOfRow(list, "交个朋友吧"));
        // The unread column, summed over all stranger sessions, must drop to 0, so clearing
        // reaches the database as well as the screen.
        assertEquals(0, DbHelper.queryStrangerSessions().sum("unread").intValue());
    }

    private static String unreadOfRow(RecyclerView list, String lastText) {
        // Only rows the list currently holds as child views are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView last = row.findViewById(R.id.tv_last);
            if (last != null && lastText.contentEquals(last.getText())) {
                TextView unread = row.findViewById(R.id.tv_unread);
                // A hidden badge yields "" whatever text it still holds.
                return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "";
            }
        }
        return null;
    }
}
