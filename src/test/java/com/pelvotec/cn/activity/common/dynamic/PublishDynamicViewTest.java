package com.pelvotec.cn.activity.common.dynamic;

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
 * dynamic-publish: a post written on the publish page (feed "+") reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void writtenPostIsPublished() {
        StubServer server = AppTestSupport.server();
        Activity main = AppTestSupport.registerNewUser("13800000501");
        AppTestSupport.click(main.findViewById(R.id.rb_tab_dynamic));
        AppTestSupport.click(main.findViewById(R.id.iv_fabu));
        Activity publish = AppTestSupport.waitForNext(main, CommonActivity.class);

        AppTestSupport.type(publish.findViewById(R.id.edit_box_view), "第一条动态");
        AppTestSupport.click(publish.findViewById(R.id.tv_submit));
        AppTestSupport.waitUntil("the post on the server", () -> server.getStore().dynamics.stream()
                .anyMatch(d -> "第一条动态".equals(d.getString("content"))));
    }
}
