/*
 * Runs the interaction page under Robolectric against the stub backend. The test seeds a post for
 * a newly registered user and has a second phone follow, like and comment through the backend's
 * own endpoints. It then opens the page from the message tab and walks its tabs in order, waiting
 * for each tab's text before asserting. The same activity, root view and TabLayout are reused for
 * every step, so each step starts from the state the step before left.
 */
package com.pelvotec.cn.activity.main.page.msgsub;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * msg-interactions: the message tab's entry opens the interaction page, which shows who liked and
 * commented on my post (likes and comments tabs), who followed me (fans tab) and who replied to my
 * hall post (broadcast tab).
 */
@RunWith(RobolectricTestRunner.class)
public class InteractFragmentTest {

    /**
     * Brings the stub backend up before any test in the class runs; the test below calls the same
     * accessor to reach it.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        // Route tables are prepared before every test, not once per class.
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void interactionPageShowsFansLikesAndComments() {
        StubServer server = AppTestSupport.server();
        Activity main = AppTestSupport.registerNewUser("13800004007");
        String myId = server.userIdForPhone("13800004007");
        JSONObject post = new JSONObject();
        post.put("content", "今天天气不错");
        // The post's id is kept so the fan's like and comment requests can name it.
        String postId = server.addDynamic(myId, post);
        String fan = "13800004008";
        // callAs sends each request as the user of that phone, so the follow, like and comment all
        // come from the fan, not from the registered user.
        AppTestSupport.callAs(fan, "user/app/follow", "userId=" + myId);
        AppTestSupport.callAs(fan, "dynamic/app/like", "dynamicId=" + postId);
        AppTestSupport.callAs(fan, "dynamic/app/comment", "dynamicId=" + postId + "&content=真好看");

        AppTestSupport.click(main.findViewById(R.id.rb_tab_msg));
        AppTestSupport.click(main.findViewById(R.id.tv_msg_interact));
        // The interaction page is hosted in FrameContentActivity, so waiting for the next activity
        // of that type finds it.
        Activity interact = AppTestSupport.waitForNext(main, FrameContentActivity.class);
        View root = interact.findViewById(android.R.id.content);
        // The tab shown on open lists the like, together with my post's text prefixed 我:.
        AppTestSupport.waitUntil("the like", () -> AppTestSupport.shownTexts(root).contains("赞了你的动态"));
        assertTrue(AppTestSupport.shownTexts(root).contains("我:今天天气不错"));

        TabLayout tabs = interact.findViewById(R.id.tab_layout);
        // Selecting a tab loads its list asynchronously, so waitUntil comes before each assert.
        tabs.getTabAt(1).select();
        AppTestSupport.waitUntil("the comment", () -> AppTestSupport.shownTexts(root).contains("真好看"));
        assertTrue(AppTestSupport.shownTexts(root).contains("用户4008"));
        tabs.getTabAt(2).select();
        // The fans tab is recognised by the fan's name showing while the comment text is gone,
        // because the name alone also shows on the comments tab.
        AppTestSupport.waitUntil("the new fan", () -> AppTestSupport.shownTexts(root).contains("用户4008") && !AppTestSupport.shownTexts(root).contains("真好看"));

        // The fan replies in the hall to my picture post, mentioning me (as a reply does).
        JSONObject reply = JSONObject.parseObject("{\"content\":\"拍得好\",\"contentType\":1,\"replyContent\":\"http://pic/1.png\",\"replyContentType\":2,\"replyUserId\":\"" + myId
                + "\",\"reminds\":[{\"userId\":\"" + myId + "\",\"nickname\":\"用户4007\"}]}");
        server.postToHall(server.userIdForPhone(fan), reply);
        AppTestSupport.click(tabs.getTabAt(3).view);
        // The replied-to picture must show as 我:[图片] and not as its link.
        AppTestSupport.waitUntil("the hall reply", () -> AppTestSupport.shownTexts(root).contains("我:[图片]"));
        // The reminds entry for me shows as @ and my nickname ahead of the reply text, with two
        // spaces between them.
        assertTrue(AppTestSupport.shownTexts(root).contains("@用户4007  拍得好"));
    }
}
