package com.pelvotec.cn.activity.main.page.mainsub;

import android.app.Activity;
import android.view.View;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * recommended-users: the recommended users page (CommonActivity 288) lists the other users the
 * server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MAinUserList2SubViewTest {

    @BeforeClass
    public static void startBackend() {
        // The backend is started once for the class.
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void otherUsersAreListed() {
        StubServer server = AppTestSupport.server();
        // The nickname is set before my registration, so the page's first load already includes
        // it.
        server.getStore().userForPhone("13800006031").profile.put("nickname", "晚风同学");

        Activity main = AppTestSupport.registerNewUser("13800006032");
        // The page is opened with the title 推荐用户 and code 288; it is waited for as a
        // CommonActivity.
        RouterManager.navigateTo(main, "推荐用户", 288);
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        View root = page.getWindow().getDecorView();
        AppTestSupport.waitUntil("the other user", () -> AppTestSupport.shownTexts(root).contains("晚风同学"));
    }
}
