/*
 * Covers the post detail page opened from the feed and the delete flow for my own post, all
 * against the stub store. The test first follows the author, likes the post and comments on it
 * from the detail page. It then builds a second detail activity from the same intent and checks
 * that the counts and the comment come back from the server. That page is used to like the
 * comment. Next, my own post is seeded with two comments of three replies each and opened through
 * the router, where each comment's reply toggle is expanded. Last, the post is deleted through its
 * menu and the store is checked.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.FeedTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * dynamic-detail: a post opened from the feed takes a follow of its author, a like and a comment;
 * opened again, its page shows both counts and the comment, which takes a like; my own post is
 * deleted from its page.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    /**
     * The backend is brought up once for the class, before any activity is built.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        // Route tables are reset before each test, so the router call to
        // /module/DynamicDetailActivity below resolves.
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void likeAndCommentShowInTheDetail() {
        StubStore store = AppTestSupport.server().getStore();
        FeedTestSupport.postBy("13800005022", "新买的吉他");
        Activity main = AppTestSupport.registerNewUser("13800005021");
        View row = FeedTestSupport.rowShowing(FeedTestSupport.openFeed(main), "新买的吉他");
        // The tap goes to plaza_ll inside the row, the view in the feed row that opens the detail
        // page.
        AppTestSupport.click(row.findViewById(R.id.plaza_ll));
        Activity detail = AppTestSupport.waitForNext(main, DynamicDetailActivity.class);
        View top = detail.findViewById(R.id.top_person_view);
        AppTestSupport.waitUntil("the post", () -> FeedTestSupport.findText(top, "新买的吉他") != null);
        String me = store.existingUser("13800005021").userId;
        AppTestSupport.click(detail.findViewById(R.id.top_focus_dynamic));
        // The follow is checked in the store, not in the UI, so the test proves the request
        // reached the backend.
        AppTestSupport.waitUntil("the follow on the backend", () -> store.existingUser("13800005021").follows.contains(store.existingUser("13800005022").userId));

        // The view is scrolled into view first, so the click lands on a view that is on screen.
        AppTestSupport.scrollTo(top.findViewById(R.id.linear_like));
        AppTestSupport.click(top.findViewById(R.id.linear_like));
        // With no earlier likes, one like turns the count from its start value to "1".
        AppTestSupport.waitUntil("the like count", () -> "1".contentEquals(likeCount(top)));
        AppTestSupport.click(top.findViewById(R.id.linear_comm));
        FeedTestSupport.comment("弹一首吧");
        AppTestSupport.waitUntil("the comment count", () -> "1".contentEquals(commentCount(top)));

        // A fresh instance is built from the first page's intent, so the counts and the comment
        // shown are reloaded from the server rather than kept from the first page.
        Activity again = Robolectric.buildActivity(DynamicDetailActivity.class, detail.getIntent()).setup().get();
        View root = again.getWindow().getDecorView();
        AppTestSupport.waitUntil("the comment under the post", () -> FeedTestSupport.findText(root, "弹一首吧") != null);
        View top2 = again.findViewById(R.id.top_person_view);
        assertEquals("1", likeCount(top2));
        assertEquals("1", commentCount(top2));

        View comment = FeedTestSupport.rowShowing(root, "弹一首吧");
        // A comment that has no replies must not show a 共0条回复 toggle.
        assertFalse("no toggle for a comment without replies", AppTestSupport.shownTexts(comment).contains("共0条回复"));
        AppTestSupport.scrollTo(comment.findViewById(R.id.img_like));
        AppTestSupport.click(comment.findViewById(R.id.img_like));
        TextView commentLikes = comment.findViewById(com.bobmiyu.kjnet.R.id.tv_like_count);
        AppTestSupport.waitUntil("the comment's like", () -> "1".contentEquals(commentLikes.getText()));
        // Only the first entry of commentLikes is read, which is enough because exactly one
        // comment has been liked at this point.
        assertTrue(store.commentLikes.values().iterator().next().contains(me));

        // My own post: its menu offers 删除, and once confirmed the post is gone and its page closes.
        String mine = FeedTestSupport.postBy("13800005021", "旧吉他出售");
        // Two comments on it, each with three replies.
        for (String text : new String[]{"多少钱", "还在吗"}) {
            // Each top-level comment is posted before its replies, because the replies need that
            // comment's id.
            AppTestSupport.callAs("13800005022", "dynamic/app/comment", "dynamicId=" + mine + "&content=" + text);
            // The comment just posted is taken as the last element of the post's comment list, so
            // this relies on the store appending in order.
            String commentId = store.dynamicComments.get(mine).get(store.dynamicComments.get(mine).size() - 1).getString("id");
            for (String reply : new String[]{"一", "二", "三"}) {
                // A reply is a comment that carries replyId; its text is the parent's text plus a
                // suffix, for example 多少钱一.
                AppTestSupport.callAs("13800005022", "dynamic/app/comment", "dynamicId=" + mine + "&content=" + text + reply + "&replyId=" + commentId);
            }
        }
        // The id is passed as an Integer, so mine must parse as a number or Integer.valueOf throws
        // NumberFormatException.
        RouterBaseManager.navigateAndGetWithPairs("/module/DynamicDetailActivity", Pair.create(DynamicKeysKt.DYNAMIC_ID, Integer.valueOf(mine)));
        // The router starts the page from whatever activity is in front, so the wait is on the
        // reopened page again, not on main.
        Activity own = AppTestSupport.waitForNext(again, DynamicDetailActivity.class);
        AppTestSupport.waitUntil("my post", () -> FeedTestSupport.findText(own.getWindow().getDecorView(), "旧吉他出售") != null);
        // Each comment's 共3条回复 opens its own three replies.
        for (String text : new String[]{"多少钱", "还在吗"}) {
            TextView toggle = FeedTestSupport.rowShowing(own.getWindow().getDecorView(), text).findViewById(R.id.child_comments_count);
            AppTestSupport.scrollTo(toggle);
            AppTestSupport.click(toggle);
            // Once expanded, the toggle's text changes from 共3条回复 to 收起; the failure message names
            // the comment whose toggle did not change.
            assertEquals(text, "收起", toggle.getText().toString());
        }
        AppTestSupport.click(own.findViewById(R.id.iv_rd_dj));
        // Two 删除 taps are needed: the first is in the menu dialog and the second confirms in the
        // dialog that follows.
        FeedTestSupport.clickText(FeedTestSupport.latestDialog(), "删除");
        FeedTestSupport.clickText(FeedTestSupport.latestDialog(), "删除");
        AppTestSupport.waitUntil("the post deleted and its page closed", own::isFinishing);
        // The post must be gone from the store itself, not just from the closed page.
        assertTrue(store.dynamics.stream().noneMatch(d -> mine.equals(d.getString("id"))));
    }

    /**
     * Reads tv_like_count under the given root, so it returns the like count of whichever post
     * header view it is passed.
     */
    private static String likeCount(View top) {
        return ((TextView) top.findViewById(com.bobmiyu.kjnet.R.id.tv_like_count)).getText().toString();
    }

    /**
     * Reads the post header's comment count from tv_like_comm.
     */
    private static String commentCount(View top) {
        return ((TextView) top.findViewById(R.id.tv_like_comm)).getText().toString();
    }
}
