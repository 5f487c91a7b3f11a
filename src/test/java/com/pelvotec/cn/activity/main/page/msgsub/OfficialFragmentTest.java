/*
 * Puts one system notice and one official notice into the stub server, then follows them from the
 * message tab's header into the official page and on to a notice's detail page. The two private
 * helpers walk the view tree depth first. rowWithText finds the list row to tap, and firstWebView
 * finds the view that renders the notice. The last check reads what Robolectric's WebView shadow
 * last loaded, not anything drawn on screen.
 */
package com.pelvotec.cn.activity.main.page.msgsub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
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
 * msg-official: the message tab's header lists the official notices and leads to the official
 * page, which lists the system notices the server holds, its second tab the official notices; a
 * tapped notice opens with its content.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialFragmentTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void officialPageShowsSystemAndOfficialNotices() {
        StubServer server = AppTestSupport.server();
        JSONObject news = new JSONObject();
        news.put("title", "系统维护通知");
        news.put("resume", "今晚零点停服维护");
        news.put("sendTime", "2026-12-14 20:00:00");
        // The item stored through addOfficialNews is what the first tab shows, by its resume; the
        // one stored through addNotice belongs to the second tab.
        server.addOfficialNews(news);
        JSONObject notice = new JSONObject();
        notice.put("title", "新春活动公告");
        notice.put("content", "新春活动正式开始");
        notice.put("createDate", "2026-12-14");
        server.addNotice(notice);
        // Registering comes after the seeding, so both items already exist on the server when the
        // message tab first loads.
        Activity main = AppTestSupport.registerNewUser("13800004006");

        // The message tab's official-notice header lists the notice and leads to the official page.
        AppTestSupport.click(main.findViewById(R.id.rb_tab_msg));
        View tab = main.findViewById(R.id.fl_msg_content);
        AppTestSupport.waitUntil("the notice in the tab", () -> AppTestSupport.shownTexts(tab).contains("新春活动公告"));
        // 查看全部 on the header is the way into the official page.
        AppTestSupport.click(AppTestSupport.textView(tab, "查看全部"));
        Activity official = AppTestSupport.waitForNext(main, FrameContentActivity.class);
        View root = official.findViewById(android.R.id.content);
        AppTestSupport.waitUntil("the system notice", () -> AppTestSupport.shownTexts(root).contains("今晚零点停服维护"));

        TabLayout tabs = official.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        AppTestSupport.waitUntil("the official notice", () -> AppTestSupport.shownTexts(root).contains("新春活动公告"));
        // The system notice must be gone after the switch, so each tab shows its own list rather
        // than adding to one shared list.
        assertTrue(!AppTestSupport.shownTexts(root).contains("今晚零点停服维护"));

        AppTestSupport.click(rowWithText(root, "新春活动公告"));
        Activity detail = AppTestSupport.waitForNext(official, CommonActivity.class);
        WebView web = firstWebView(detail.findViewById(android.R.id.content));
        // getLastLoadDataWithBaseURL stays null until the detail page calls loadDataWithBaseURL,
        // so a non-null value signals that the content arrived.
        AppTestSupport.waitUntil("the notice's content", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新春活动正式开始"));
    }

    /** The list row (a RecyclerView child) that shows the text. */
    private static View rowWithText(View root, String text) {
        // A RecyclerView's direct children are its rows, so they are checked first and the first
        // match is returned; with rows showing [A] and [新春活动公告], the second child comes back.
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            ViewGroup list = (ViewGroup) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppTestSupport.shownTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // When the view is not a list, or no row of a list matched, the search goes on into the
        // children, but only of visible groups. Lists on hidden tabs are therefore skipped.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = rowWithText(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        // null means no visible list row shows the text.
        return null;
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none. Unlike rowWithText, it ignores visibility.
     */
    private static WebView firstWebView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView web = firstWebView(((ViewGroup) root).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }
}
