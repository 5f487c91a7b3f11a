package com.pelvotec.cn.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvotec.cn.db.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Before
    public void setUp() {
        DbHelper.ensureInstance();
    }

    @Test
    public void storesAndReadsTheSignedInUser() {
        UserInfo user = new UserInfo();
        user.setUserId("10001");
        user.setPhone("13800000003");
        user.setAccess_token("token-1");
        user.setAccess_token_ws("ws-token-1");
        DbHelper.saveUserInfo(user);

        assertTrue(DbHelper.hasUserData());
        assertEquals("13800000003", DbHelper.getUserInfo().getPhone());
        assertEquals("10001", DbHelper.getUserId2());
        assertTrue(DbHelper.isCurrentUser("10001"));
        assertEquals("ws-token-1", DbHelper.getWsAccessToken());
    }
}
