/*
 * Builds a post by one phone, registers another user, opens the post's detail through the router
 * and reaches the report page from the detail's menu dialog. The first submit, with no type
 * chosen, must raise a toast and leave the store's report list empty. The second, with a type and
 * text, must open the success page and leave one report in the store, whose fields the test then
 * checks. The store is read directly, so its reports list is the backend's record of what the app
 * sent.
 */
package com.pelvotec.cn.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.FeedTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.dynamicsub.DynamicDetailActivity;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * report: the report page, titled 举报, asks for a type on its type strip and hints at the text
 * box; reporting a post from its page without a reason is refused with the app's message; with
 * a reason the report reaches the backend and the confirmation page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void reportNeedsAReasonThenReachesBackend() {
        StubStore store = AppTestSupport.server().getStore();
        String postId = FeedTestSupport.postBy("13800005052", "低价出售游戏账号");
        Activity main = AppTestSupport.registerNewUser("13800005051");
        // The router takes the post id as an Integer under dynamic_id, so the string id from
        // postBy is converted first.
        RouterBaseManager.navigateAndGetWithPairs("/module/DynamicDetailActivity", Pair.create("dynamic_id", Integer.valueOf(postId)));
        Activity detail = AppTestSupport.waitForNext(main, DynamicDetailActivity.class);
        AppTestSupport.waitUntil("the post", () -> AppTestSupport.shownTexts(detail.getWindow().getDecorView()).contains("低价出售游戏账号"));
        // iv_rd_dj opens a dialog whose 举报 entry leads to the report page.
        AppTestSupport.click(detail.findViewById(R.id.iv_rd_dj));
        FeedTestSupport.clickText(FeedTestSupport.latestDialog(), "举报");
        Activity report = AppTestSupport.waitForNext(detail, ReportActivity.class);
        assertTrue("the title", AppTestSupport.textView(report.findViewById(R.id.title_bar), "举报").isShown());
        TextView type = report.findViewById(R.id.tv_report_type);
        assertEquals("the type strip's word", "请选择举报类型", type.getHint().toString());
        assertEquals("the box's hint", "请描述举报内容", ((TextView) report.findViewById(R.id.et_content)).getHint().toString());

        AppTestSupport.click(report.findViewById(R.id.tv_submit));
        // The refusal toast repeats the type strip's hint word for word.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        assertTrue(store.reports.isEmpty());

        AppTestSupport.click(report.findViewById(R.id.tv_report_type));
        FeedTestSupport.clickText(FeedTestSupport.latestDialog(), "广告骚扰");
        // Picking from the dialog must write the choice into the type strip itself.
        assertEquals("广告骚扰", type.getText().toString());
        AppTestSupport.type(report.findViewById(R.id.et_content), "卖号");
        AppTestSupport.click(report.findViewById(R.id.tv_submit));
        AppTestSupport.waitForNext(report, ReportSuccessActivity.class);
        // get(0) relies on the refused first submit having stored nothing.
        JSONObject sent = store.reports.get(0);
        assertEquals(postId, sent.getString("reportId"));
        // Both type and reason are expected as "3" for a post reported with 广告骚扰 chosen.
        assertEquals("3", sent.getString("type"));
        // reportUserId is the post's author, not the reporter.
        assertEquals(store.existingUser("13800005052").userId, sent.getString("reportUserId"));
        assertEquals("3", sent.getString("reason"));
        assertEquals("卖号", sent.getString("content"));
    }
}
