package com.pelvotec.cn.activity.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.net.msg.activity.P2PMessageActivity;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * msg-list: the message tab lists the customer service first; a friend's messages add the
 * friend's conversation with the last text and count up its unread number as they arrive; my
 * answer keeps the row the friend's; what I write to the customer service stays on its row.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgTabFragmentTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void messagesFromAFriendShowWithUnreadCount() {
        StubServer server = AppTestSupport.server();
        String peerPhone = "13800004004";
        String peerId = server.getStore().userForPhone(peerPhone).userId;
        Activity main = AppTestSupport.registerNewUser("13800004003");
        String myId = server.userIdForPhone("13800004003");
        AppTestSupport.callAs("13800004003", "user/app/follow", "userId=" + peerId);

        AppTestSupport.click(main.findViewById(R.id.rb_tab_msg));
        View list = main.findViewById(R.id.fl_msg_content);
        AppTestSupport.waitUntil("the customer service entry", () -> AppTestSupport.shownTexts(list).contains("点击联系客服"));

        AppTestSupport.callAs(peerPhone, "msg/chat/sendChat", "content=晚上好&messageId=901&msgType=0&duration=0&toUid=" + myId);
        AppTestSupport.waitUntil("the friend's conversation", () -> AppTestSupport.shownTexts(list).contains("晚上好"));
        List<String> texts = AppTestSupport.shownTexts(list);
        assertTrue(texts.toString(), texts.indexOf("官方客服") >= 0 && texts.indexOf("用户4004") > texts.indexOf("官方客服"));
        assertEquals("1", unreadOfRow(list, "晚上好"));
        // The count stands on a badge of its own: its white text on the white page would not show.
        TextView unread = AppTestSupport.rowShowing(list, "晚上好").findViewById(R.id.tv_unread);
        RoomTestSupport.assertReadable(unread);

        AppTestSupport.callAs(peerPhone, "msg/chat/sendChat", "content=还在吗&messageId=902&msgType=0&duration=0&toUid=" + myId);
        AppTestSupport.waitUntil("the second message", () -> AppTestSupport.shownTexts(list).contains("还在吗"));
        assertEquals("2", unreadOfRow(list, "还在吗"));

        // My answer from the chat leaves the friend's row in the list, under the friend's name.
        AppTestSupport.click(AppTestSupport.rowShowing(list, "还在吗"));
        Activity chat = AppTestSupport.waitForNext(main, P2PMessageActivity.class);
        AppTestSupport.waitUntil("the chat socket", () -> ImHelper.isConnected(chat));
        AppTestSupport.type(chat.findViewById(R.id.editTextMessage), "马上来");
        AppTestSupport.click(chat.findViewById(R.id.buttonSendMessage));
        AppTestSupport.waitUntil("my answer in the list", () -> AppTestSupport.shownTexts(list).contains("马上来"));
        texts = AppTestSupport.shownTexts(list);
        assertTrue(texts.toString(), texts.contains("用户4004") && !texts.contains("用户4003") && !texts.contains("陌生人消息"));

        // What I write to the customer service (its row, 官方客服) stays on its row, first, and is no stranger's.
        chat.finish();
        AppTestSupport.click(AppTestSupport.rowShowing(list, "官方客服"));
        Activity service = AppTestSupport.waitForNext(main, P2PMessageActivity.class);
        AppTestSupport.waitUntil("the service chat socket", () -> ImHelper.isConnected(service));
        AppTestSupport.type(service.findViewById(R.id.editTextMessage), "怎么充值");
        AppTestSupport.click(service.findViewById(R.id.buttonSendMessage));
        AppTestSupport.waitUntil("my question in the list", () -> AppTestSupport.shownTexts(list).contains("怎么充值"));
        texts = AppTestSupport.shownTexts(list);
        assertTrue(texts.toString(), texts.indexOf("官方客服") >= 0 && texts.indexOf("怎么充值") > texts.indexOf("官方客服")
                && texts.indexOf("怎么充值") < texts.indexOf("用户4004") && !texts.contains("陌生人消息"));
    }

    /** The unread number shown in the conversation row whose last text is the given one. */
    private static String unreadOfRow(View list, String lastText) {
        RecyclerView recycler = list.findViewById(com.bobmiyu.kjnet.R.id.recycler_view);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            TextView last = row.findViewById(R.id.tv_last);
            if (last != null && lastText.contentEquals(last.getText())) {
                TextView unread = row.findViewById(R.id.tv_unread);
                return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "";
            }
        }
        return null;
    }
}
