package com.pelvotec.cn.activity.main.page.dynamicsub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.FeedTestSupport;
import com.pelvotec.cn.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * dynamic-detail: a post opened from the feed takes a like and a comment; opened again, its page
 * shows both counts and the comment.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void likeAndCommentShowInTheDetail() {
        FeedTestSupport.postBy("13800005022", "新买的吉他");
        Activity main = AppTestSupport.registerNewUser("13800005021");
        View row = FeedTestSupport.rowShowing(FeedTestSupport.openFeed(main), "新买的吉他");
        AppTestSupport.click(row.findViewById(R.id.plaza_ll));
        Activity detail = AppTestSupport.waitForNext(main, DynamicDetailActivity.class);
        View top = detail.findViewById(R.id.top_person_view);
        AppTestSupport.waitUntil("the post", () -> FeedTestSupport.findText(top, "新买的吉他") != null);

        AppTestSupport.click(top.findViewById(R.id.linear_like));
        AppTestSupport.waitUntil("the like count", () -> "1".contentEquals(likeCount(top)));
        AppTestSupport.click(top.findViewById(R.id.linear_comm));
        FeedTestSupport.comment("弹一首吧");
        AppTestSupport.waitUntil("the comment count", () -> "1".contentEquals(commentCount(top)));

        Activity again = Robolectric.buildActivity(DynamicDetailActivity.class, detail.getIntent()).setup().get();
        View root = again.getWindow().getDecorView();
        AppTestSupport.waitUntil("the comment under the post", () -> FeedTestSupport.findText(root, "弹一首吧") != null);
        View top2 = again.findViewById(R.id.top_person_view);
        assertEquals("1", likeCount(top2));
        assertEquals("1", commentCount(top2));
    }

    private static String likeCount(View top) {
        return ((TextView) top.findViewById(com.bobmiyu.kjnet.R.id.tv_like_count)).getText().toString();
    }

    private static String commentCount(View top) {
        return ((TextView) top.findViewById(R.id.tv_like_comm)).getText().toString();
    }
}
