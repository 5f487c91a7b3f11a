package com.pelvotec.cn.activity.main.page.mainsub;

import android.app.Activity;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * playmates: home's "随机交友" opens the 玩伴 page, whose "all" list shows the other users.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAnchorViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void playmatesListShowsOtherUsers() {
        StubServer server = AppTestSupport.server();
        server.getStore().userForPhone("13800000601").profile.put("nickname", "小玩伴");

        Activity main = AppTestSupport.registerNewUser("13800000602");
        AppTestSupport.click(main.findViewById(R.id.sjjf));
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        AppTestSupport.waitUntil("the other user",
                () -> AppTestSupport.shownTexts(page.getWindow().getDecorView()).contains("小玩伴"));
    }
}
