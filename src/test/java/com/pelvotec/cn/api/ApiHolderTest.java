package com.pelvotec.cn.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrivex.common_data.net.transformer.Transformers;
import com.pelvotec.cn.App;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.BaseInfo;
import com.pelvotec.cn.db.entity.UserInfo;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.user.profile.UserProfile;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiHolderTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        ((App) RuntimeEnvironment.getApplication()).baseInit();
        // As the splash does: base info from the host, kept in Realm; its apiurl serves the API.
        BaseInfo info = ApiHolder.getBaseInfoApiForUrl(server.getApiUrl()).getBaseInfo("1.0.1", 2, 1)
                .compose(Transformers.<BaseInfo>transformer(false)).blockingFirst();
        DbHelper.insertBaseInfo(info);
    }

    @Test
    public void loginByCodeReachesTheCallerAndTheProfileCarriesThePhone() {
        String phone = "13800000001";
        ApiHolder.getSharedApi().sendVerifyCode(phone).compose(Transformers.<Object>transformer(false)).blockingFirst();
        UserInfo user = ApiHolder.getSharedApi().loginByCode(phone, server.lastCode(phone), "app", "server")
                .compose(Transformers.<UserInfo>transformer(false)).blockingFirst();
        assertEquals(phone, user.getPhone());

        DbHelper.saveUserInfo(user);
        UserProfile profile = ApiHolder.getSharedApi().getUserProfile()
                .compose(Transformers.<UserProfile>transformer(false)).blockingFirst();
        assertEquals(phone, profile.getTel());
        assertEquals(user.getUserId(), profile.getUserId());
    }

    @Test
    public void errorCodeGoesToTheCallbackAndNotToTheCaller() {
        String phone = "13800000002";
        ApiHolder.getSharedApi().sendVerifyCode(phone).compose(Transformers.<Object>transformer(false)).blockingFirst();
        List<String> failures = new ArrayList<>();
        List<UserInfo> results = ApiHolder.getSharedApi().loginByCode(phone, "wrong", "app", "server")
                .compose(Transformers.<UserInfo>transformerWithCallback(false, failures::add))
                .toList().blockingGet();
        assertTrue(results.isEmpty());
        assertEquals(1, failures.size());
        assertEquals("验证码错误", failures.get(0));
    }
}
