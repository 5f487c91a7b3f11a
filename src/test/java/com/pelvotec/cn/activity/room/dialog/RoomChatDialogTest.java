/*
 * Runs one test in which the user follows a peer, an official news item is added, and the user
 * enters a room. After the chat socket connects, the peer sends a message through the server. The
 * test then opens the room's message dialog, checks the conversation and the unread news count,
 * opens the conversation and replies. Finally it checks that the server holds the reply for the
 * peer and that the room screen is still open.
 */
package com.pelvotec.cn.activity.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-private-msgs: in a room, the message button lists the conversation of a friend who wrote to
 * me and counts the system news I haven't read; my answer typed there reaches the friend, and I stay in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatDialogTest {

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
    public void answerPrivateMessageInsideRoom() {
        StubServer server = AppTestSupport.server();
        String peerPhone = "13800014001";
        String peerId = server.getStore().userForPhone(peerPhone).userId;
        Activity main = AppTestSupport.registerNewUser("13800014000");
        String myId = server.userIdForPhone("13800014000");
        // The follow is made as the room user before entering, setting up the relation the message
        // list is tested with.
        AppTestSupport.callAs("13800014000", "user/app/follow", "userId=" + peerId);
        JSONObject news = new JSONObject(true);
        news.put("title", "系统维护");
        news.put("resume", "今晚维护");
        news.put("sendTime", "2026-01-01 10:00:00");
        server.addOfficialNews(news);
        JSONObject home = RoomTestSupport.createRoom("13800014002", "私信房");
        RoomActivity room = RoomTestSupport.enter(main, home);
        // The peer's message is sent only after this connection exists, so it goes to a connected
        // client.
        AppTestSupport.waitUntil("the chat socket", () -> ImHelper.isConnected(room));

        AppTestSupport.callAs(peerPhone, "msg/chat/sendChat", "content=在房间吗&messageId=14001&msgType=0&duration=0&toUid=" + myId);
        AppTestSupport.click(room.findViewById(R.id.iv_room_msg));
        View dialog = RoomDialogTestSupport.waitForText("在房间吗").getRootView();
        // The official row counts the system news I haven't read.
        AppTestSupport.waitUntil("the unread news", () -> {
            // The unread count is read as the text shown right after the "官方消息" label; one news
            // item was added, so "1" is expected.
            java.util.List<String> texts = AppTestSupport.shownTexts(RoomDialogTestSupport.waitForText("官方消息").getRootView());
            return "1".equals(texts.get(texts.indexOf("官方消息") + 1));
        });
        RoomDialogTestSupport.tapText("在房间吗");

        // The conversation opens inside the same dialog window, so the test polls that root view
        // until the input field appears.
        AppTestSupport.waitUntil("the chat with the friend", () -> dialog.findViewById(R.id.editTextMessage) != null);
        AppTestSupport.type(dialog.findViewById(R.id.editTextMessage), "在的");
        AppTestSupport.click(dialog.findViewById(R.id.buttonSendMessage));
        AppTestSupport.waitUntil("the answer held for the peer", () -> !server.messagesTo(peerId).isEmpty());
        // Index 0 is the reply, since nothing else was sent to the peer in this test.
        assertEquals("在的", server.messagesTo(peerId).get(0).getString("content"));
        // The whole exchange happened without leaving the room.
        assertFalse(room.isFinishing());
    }
}
