package com.pelvotec.cn.websocket;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * account-enforcement: the server's websocket notices mute the logged-in user (user201 state 3)
 * and lift the mute (state 5).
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
    }

    @Test
    public void serverNoticesMuteAndUnmute() {
        StubServer server = AppTestSupport.server();
        AppTestSupport.registerNewUser("13800000410");
        String userId = server.userIdForPhone("13800000410");
        AppTestSupport.waitUntil("the websocket login", () -> server.getWebSocket().isOnline(userId));

        JSONObject ban = new JSONObject();
        ban.put("state", 3);
        ban.put("msg", "你已被禁言");
        server.getWebSocket().push(userId, "user201", ban);
        AppTestSupport.waitUntil("the mute", () -> CommonUtils.getInstance().isBannedSpeak());

        JSONObject unban = new JSONObject();
        unban.put("state", 5);
        unban.put("msg", "你已解除禁言");
        server.getWebSocket().push(userId, "user201", unban);
        AppTestSupport.waitUntil("the end of the mute", () -> !CommonUtils.getInstance().isBannedSpeak());
    }
}
