/*
 * Checks the feed tab against seeded data: another user's post, a like, and an operator banner.
 * Author 13800005012 posts, a home banner with eventType 2 is added, then a new viewer opens the
 * feed. Liking the row must raise its count to 1 and put the viewer's ID in the store's like set
 * for that post. Tapping the banner must start a page whose url extra is the banner's parameter,
 * not its image url.
 */
package com.pelvotec.cn.activity.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
 * feed-recommend: the feed tab lists another user's post with its author; a like in the list
 * reaches the backend and the row counts it; the operator's banner above the posts opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTabFragmentTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void recommendedPostTakesALike() {
        StubStore store = AppTestSupport.server().getStore();
        String postId = FeedTestSupport.postBy("13800005012", "周末去爬山");
        JSONObject banner = new JSONObject();
        banner.put("url", AppTestSupport.server().getApiUrl() + "h5/hike.png");
        banner.put("parameter", AppTestSupport.server().getApiUrl() + "h5/hike.html");
        banner.put("eventType", 2);
        AppTestSupport.server().addBanner("home", banner);
        Activity main = AppTestSupport.registerNewUser("13800005011");
        View feed = FeedTestSupport.openFeed(main);
        View row = FeedTestSupport.rowShowing(feed, "周末去爬山");
        assertTrue(AppTestSupport.shownTexts(row).contains("用户5012"));

        // The row is scrolled first so the like button is on screen when tapped.
        AppTestSupport.scrollTo(row.findViewById(R.id.linear_like));
        AppTestSupport.click(row.findViewById(R.id.linear_like));
        // The count label's ID comes from another module's R class, not the app's.
        TextView likes = row.findViewById(com.bobmiyu.kjnet.R.id.tv_like_count);
        AppTestSupport.waitUntil("the row to count the like", () -> "1".contentEquals(likes.getText()));
        assertTrue(store.dynamicLikes.get(postId).contains(store.existingUser("13800005011").userId));

        // The operator's banner stands above the posts and opens its page.
        View[] page = new View[1];
        AppTestSupport.waitUntil("the banner", () -> {
            // Laying out the feed on each poll lets the banner, which loads after the posts, bind
            // its image view.
            FeedTestSupport.layout(feed);
            View image = feed.findViewById(R.id.banner).findViewById(R.id.iv_item_image);
            // The image's parent is the item that takes the tap; it is stored in the slot only
            // once shown.
            return image != null && (page[0] = (View) image.getParent()).isShown();
        });
        AppTestSupport.click(page[0]);
        // peekStarted reads the intent the tap started from main; its url must be the banner's
        // parameter.
        assertEquals(banner.getString("parameter"), AppTestSupport.peekStarted(main).getStringExtra("url"));
    }
}
