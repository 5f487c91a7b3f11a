package com.pelvotec.cn.net.msg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * private-chat: a text typed to another user goes out over the chat websocket, is held for the
 * peer by the backend, and the input box is cleared.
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
    public void typedMessageReachesPeerAndShowsInChat() throws Exception {
        StubServer server = AppTestSupport.server();
        // The peer signs up from another phone.
        String peerPhone = "13800000405";
        call("user/app/sendVerifyCode?phone=" + peerPhone);
        call("user/app/loginByCode?phone=" + peerPhone + "&code=" + server.lastCode(peerPhone));
        String peerId = server.userIdForPhone(peerPhone);

        Activity main = AppTestSupport.registerNewUser("13800000404");
        ImHelper.getInstance().openP2pChat(main, peerId);
        Activity chat = AppTestSupport.waitForNext(main, P2PMessageActivity.class);
        AppTestSupport.waitUntil("the chat socket", () -> ImHelper.isConnected(chat));

        AppTestSupport.type(chat.findViewById(R.id.editTextMessage), "你好呀");
        AppTestSupport.click(chat.findViewById(R.id.buttonSendMessage));

        AppTestSupport.waitUntil("the message held for the peer", () -> !server.messagesTo(peerId).isEmpty());
        assertEquals("你好呀", server.messagesTo(peerId).get(0).getString("content"));
        assertTrue(AppTestSupport.shownTexts(chat.findViewById(R.id.editTextMessage)).isEmpty());
    }

    private static void call(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(AppTestSupport.server().getApiUrl() + path).openConnection();
        conn.setRequestMethod("POST");
        assertEquals(200, conn.getResponseCode());
        conn.getInputStream().close();
    }
}
