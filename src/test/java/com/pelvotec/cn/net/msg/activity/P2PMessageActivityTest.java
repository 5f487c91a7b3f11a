package com.pelvotec.cn.net.msg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * private-chat: a text typed to another user is held for the peer by the backend and shows in the
 * chat under the peer's name; the peer's answer shows too, and shows as revoked once the peer takes
 * it back; a note the peer left shows with its time. A message from the peer that reached me before
 * I opened the chat shows on the peer's side, mine on my side. Once the peer blocks me, the chat keeps what I type from them,
 * and its menu lets me block them back.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PMessageActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void typedMessageReachesPeerAndShowsInChat() {
        StubServer server = AppTestSupport.server();
        String peerPhone = "13800004002";
        String peerId = server.getStore().userForPhone(peerPhone).userId;

        Activity main = AppTestSupport.registerNewUser("13800004001");
        String myId = server.userIdForPhone("13800004001");
        AppTestSupport.callAs(peerPhone, "msg/chat/sendChat", "content=早上好&messageId=776&msgType=0&duration=0&toUid=" + myId);
        AppTestSupport.waitUntil("the peer's message stored", () -> DbHelper.getSessionByOtherId(peerId) != null);
        ImHelper.getInstance().openP2pChat(main, peerId);
        Activity chat = AppTestSupport.waitForNext(main, P2PMessageActivity.class);
        AppTestSupport.waitUntil("the chat socket", () -> ImHelper.isConnected(chat));
        View list = chat.findViewById(R.id.messageListView);
        assertTrue(AppTestSupport.shownTexts(chat.findViewById(R.id.top_bar_msg)).contains("用户4002"));

        AppTestSupport.type(chat.findViewById(R.id.editTextMessage), "你好呀");
        AppTestSupport.click(chat.findViewById(R.id.buttonSendMessage));

        AppTestSupport.waitUntil("the message held for the peer", () -> !server.messagesTo(peerId).isEmpty());
        assertEquals("你好呀", server.messagesTo(peerId).get(0).getString("content"));
        assertTrue(AppTestSupport.shownTexts(chat.findViewById(R.id.editTextMessage)).isEmpty());
        AppTestSupport.waitUntil("my message in the chat", () -> AppTestSupport.shownTexts(list).contains("你好呀"));
        assertEquals(View.VISIBLE, AppTestSupport.rowShowing(list, "早上好").findViewById(R.id.message_item_portrait_left).getVisibility());
        assertEquals(View.VISIBLE, AppTestSupport.rowShowing(list, "你好呀").findViewById(R.id.message_item_portrait_right).getVisibility());

        // The peer answers from their phone, then takes the answer back.
        AppTestSupport.callAs(peerPhone, "msg/chat/sendChat", "content=在的&messageId=777&msgType=0&duration=0&toUid=" + myId);
        AppTestSupport.waitUntil("the answer in the chat", () -> AppTestSupport.shownTexts(list).contains("在的"));
        // A note (小纸条, type 12) the peer left shows its words and, readable, its time.
        AppTestSupport.callAs(peerPhone, "msg/chat/sendChat", "content=想认识你&messageId=778&msgType=12&notesType=0&notesTime=" + System.currentTimeMillis() + "&duration=0&toUid=" + myId);
        AppTestSupport.waitUntil("the note in the chat", () -> AppTestSupport.shownTexts(list).contains("想认识你"));
        RoomTestSupport.assertReadable(AppTestSupport.rowShowing(list, "想认识你").findViewById(com.bobmiyu.kjnet.R.id.tv_time));
        AppTestSupport.callAs(peerPhone, "msg/chat/revoke", "messageId=777");
        AppTestSupport.waitUntil("the answer shown as revoked", () -> AppTestSupport.shownTexts(list).contains("对方撤回了一条消息"));
        assertTrue(AppTestSupport.shownTexts(list).contains("你好呀"));

        AppTestSupport.callAs(peerPhone, "user/app/block", "userId=" + myId);
        chat.finish();
        ImHelper.getInstance().openP2pChat(main, peerId);
        Activity again = AppTestSupport.waitForNext(main, P2PMessageActivity.class);
        AppTestSupport.waitUntil("the chat socket", () -> ImHelper.isConnected(again));
        AppTestSupport.type(again.findViewById(R.id.editTextMessage), "还在吗");
        AppTestSupport.click(again.findViewById(R.id.buttonSendMessage));
        AppTestSupport.waitUntil("the block told", () -> "对方已把你拉黑，暂不能与TA聊天".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.messagesTo(peerId).size());

        // I never blocked them, so the ⋯ menu offers 拉黑 (not 取消拉黑), and it blocks them.
        LinearLayout right = ((TopbarView) again.findViewById(R.id.top_bar_msg)).getRightViewLl();
        AppTestSupport.waitUntil("the more button", () -> right.getChildCount() > 0);
        AppTestSupport.click(right.getChildAt(right.getChildCount() - 1));
        RoomDialogTestSupport.waitForText("举报");
        assertNull(RoomDialogTestSupport.findInDialogs("取消拉黑"));
        RoomDialogTestSupport.tapText("拉黑");
        StubStore.User me = server.getStore().existingUser("13800004001");
        AppTestSupport.waitUntil("the peer blocked by me", () -> me.blocked.contains(peerId));
    }
}
