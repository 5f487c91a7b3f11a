package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * feed-recommend: the feed tab's "推荐" page lists the posts the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDynamicRecommendViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void feedShowsPostsFromServer() {
        StubServer server = AppTestSupport.server();
        JSONObject post = new JSONObject();
        post.put("id", "1");
        post.put("userId", server.getStore().userForPhone("13800000401").userId);
        post.put("content", "今天天气真好");
        post.put("imgArr", new ArrayList<>());
        server.getStore().dynamics.add(post);

        Activity main = AppTestSupport.registerNewUser("13800000402");
        AppTestSupport.click(main.findViewById(R.id.rb_tab_dynamic));
        AppTestSupport.waitUntil("the post in the feed",
                () -> AppTestSupport.shownTexts(main.getWindow().getDecorView()).contains("今天天气真好"));
    }
}
