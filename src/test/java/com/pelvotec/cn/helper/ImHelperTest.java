/*
 * Registers a user and waits until the backend's websocket sees that user online. The server then
 * drops the connection, and the test waits for the app to come back online on its own. A message
 * sent by another number through the chat API must then reach the local session table, which shows
 * delivery works after the reconnect.
 */
package com.pelvotec.cn.helper;

import static org.junit.Assert.assertEquals;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * im-connection: after login the app holds the chat connection; when the server drops it the app
 * connects again by itself and still receives messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ImHelperTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void reconnectsAfterTheServerDropsTheConnection() {
        StubServer server = AppTestSupport.server();
        AppTestSupport.registerNewUser("13800004018");
        String myId = server.userIdForPhone("13800004018");
        String peerId = server.getStore().userForPhone("13800004019").userId;
        // Without this wait, the drop below could come before the first login and would prove
        // nothing.
        AppTestSupport.waitUntil("the websocket login", () -> server.getWebSocket().isOnline(myId));

        server.getWebSocket().disconnect(myId);
        AppTestSupport.waitUntil("the app to connect again", () -> server.getWebSocket().isOnline(myId));

        // Sends as the peer through the HTTP chat API, addressed to my id through toUid.
        AppTestSupport.callAs("13800004019", "msg/chat/sendChat", "content=还在线吗&messageId=904&msgType=0&duration=0&toUid=" + myId);
        AppTestSupport.waitUntil("the message after the reconnect", () -> DbHelper.getSessionByOtherId(peerId) != null);
        // The session's content is the text just sent, so this is the new message and not an
        // earlier one.
        assertEquals("还在线吗", DbHelper.getSessionByOtherId(peerId).getContent());
    }
}
