package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.FeedTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * feed-following: with no one followed, the feed's "关注" tab recommends the authors of posts;
 * following them all at once puts their posts in the tab.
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
    public void recommendedPeopleFollowedInBulkBringTheirPosts() {
        StubStore store = AppTestSupport.server().getStore();
        String singing = FeedTestSupport.postBy("13800005032", "今晚直播唱歌");
        FeedTestSupport.postBy("13940000302", "周末一起打球");
        Activity main = AppTestSupport.registerNewUser("13800005031");

        View feed = FeedTestSupport.openFeed(main);
        View tab = FeedTestSupport.findText(feed, "关注");
        while (!(tab.getParent().getParent() instanceof TabLayout)) {
            tab = (View) tab.getParent();
        }
        AppTestSupport.click(tab);
        FeedTestSupport.settle(feed);
        View frame = feed.findViewById(R.id.dynamic_focus_fl);
        AppTestSupport.waitUntil("the recommended people", () -> FeedTestSupport.findText(frame, "用户5032") != null
                && FeedTestSupport.findText(frame, "用户0302") != null);
        AppTestSupport.click(frame.findViewById(R.id.a_key_focus));
        AppTestSupport.waitUntil("both followed on the backend", () -> store.existingUser("13800005031").follows.containsAll(
                Arrays.asList(store.existingUser("13800005032").userId, store.existingUser("13940000302").userId)));
        // The newer post tops the list; the older one comes up as the user swipes a screen on.
        FeedTestSupport.rowShowing(frame, "周末一起打球");
        RecyclerView list = frame.findViewById(R.id.dynamic_rv);
        list.scrollBy(0, list.getHeight());
        View row = FeedTestSupport.rowShowing(frame, "今晚直播唱歌");

        // Its author deletes it; opened from the tab, its page finds it gone and closes, and the tab drops it.
        AppTestSupport.callAs("13800005032", "dynamic/app/delete", "dynamicId=" + singing);
        AppTestSupport.click(row.findViewById(R.id.plaza_ll));
        Activity detail = AppTestSupport.waitForNext(main, DynamicDetailActivity.class);
        AppTestSupport.waitUntil("the deleted post's page closed", detail::isFinishing);
        AppTestSupport.waitUntil("the tab without the deleted post", () -> FeedTestSupport.findText(frame, "今晚直播唱歌") == null);
    }
}
