package com.pelvotec.cn.websocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.pelvotec.cn.App;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.BaseInfo;
import com.pelvotec.cn.db.entity.UserInfo;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebSocketClientTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, 0);
        ((App) RuntimeEnvironment.getApplication()).baseInit();
        BaseInfo info = ApiHolder.getBaseInfoApiForUrl(server.getApiUrl()).getBaseInfo("1.0.1", 2, 1)
                .compose(Transformers.<BaseInfo>transformer(false)).blockingFirst();
        DbHelper.insertBaseInfo(info);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chatMessageFromAPeerReachesTheOneChatHandler() throws Exception {
        UserInfo me = login("13800000011");
        UserInfo peer = login("13800000012");
        DbHelper.saveUserInfo(me);

        List<ChatMessage> received = new CopyOnWriteArrayList<>();
        WebSocketClient client = WebSocketClient.getInstance();
        client.getOneChatHandler().setEnabled(true);
        client.getOneChatHandler().setObserver(true, received::add);
        JSONObject params = new JSONObject();
        params.put("token", me.getAccess_token_ws());
        client.startConnect(params, null);
        waitFor(() -> server.getWebSocket().isOnline(me.getUserId()));

        // The peer's phone sends a chat message through the backend.
        JSONObject chat = new JSONObject();
        chat.put("content", "你好");
        chat.put("messageId", String.valueOf(System.currentTimeMillis()));
        chat.put("msgType", 1);
        chat.put("toUid", me.getUserId());
        chat.put("duration", 0);
        post("msg/chat/sendChat", chat, peer.getAccess_token());

        waitFor(() -> !received.isEmpty());
        assertEquals("你好", received.get(0).getContent());
        assertEquals(peer.getUserId(), received.get(0).getUserId());
    }

    private UserInfo login(String phone) {
        ApiHolder.getSharedApi().sendVerifyCode(phone).compose(Transformers.<Object>transformer(false)).blockingFirst();
        return ApiHolder.getSharedApi().loginByCode(phone, server.lastCode(phone), "app", "server")
                .compose(Transformers.<UserInfo>transformer(false)).blockingFirst();
    }

    private void post(String path, JSONObject body, String token) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getApiUrl() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Authorization", token);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        conn.getInputStream().close();
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, condition.met());
    }
}
