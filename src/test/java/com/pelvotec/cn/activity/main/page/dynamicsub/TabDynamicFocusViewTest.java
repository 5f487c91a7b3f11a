package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.FeedTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * feed-following: following a post's author from its page puts the post in the feed's "关注" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TabDynamicFocusViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void followedAuthorsPostShowsInFollowingTab() {
        StubStore store = AppTestSupport.server().getStore();
        String postId = FeedTestSupport.postBy("13800005032", "今晚直播唱歌");
        Activity main = AppTestSupport.registerNewUser("13800005031");
        RouterBaseManager.navigateAndGetWithPairs("/module/DynamicDetailActivity", Pair.create(DynamicKeysKt.DYNAMIC_ID, Integer.valueOf(postId)));
        Activity detail = AppTestSupport.waitForNext(main, DynamicDetailActivity.class);
        AppTestSupport.waitUntil("the post", () -> FeedTestSupport.findText(detail.getWindow().getDecorView(), "今晚直播唱歌") != null);
        AppTestSupport.click(detail.findViewById(R.id.top_focus_dynamic));
        String author = store.existingUser("13800005032").userId;
        AppTestSupport.waitUntil("the follow on the backend", () -> store.existingUser("13800005031").follows.contains(author));
        detail.finish();

        View feed = FeedTestSupport.openFeed(main);
        View tab = FeedTestSupport.findText(feed, "关注");
        while (!(tab.getParent().getParent() instanceof TabLayout)) {
            tab = (View) tab.getParent();
        }
        AppTestSupport.click(tab);
        FeedTestSupport.rowShowing(feed.findViewById(R.id.dynamic_focus_fl), "今晚直播唱歌");
    }
}
