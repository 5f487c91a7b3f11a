/*
 * Tests the friend-making hall end to end against the stub backend. Two posts by another user are
 * seeded through the server, then a new user is routed to the hall, and the test waits for both
 * posts to show in posting order. A third post made while the hall is open must show once the list
 * is scrolled to its end. A like given on that post from the long-press menu must reach the
 * backend, which is checked by fetching the hall list as the poster.
 */
package com.pelvotec.cn.activity.broadcast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastHallViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        // Route tables are prepared before each test, since reaching the hall by route number 32
        // goes through them.
        AppTestSupport.prepareRouteTables();
    }

    private static Activity openHall(String phone) {
        Activity main = AppTestSupport.registerNewUser(phone);
        RouterManager.navigateTo(main, "交友大厅", 32);
        return AppTestSupport.waitForNext(main, CommonActivity.class);
    }

    /** broadcast-hall: the hall (CommonActivity 32) lists what others posted, newest included; a like is held. */
    @Test
    public void hallListsOthersPosts() {
        StubServer server = AppTestSupport.server();
        String otherId = server.getStore().userForPhone("13800004011").userId;
        JSONObject post = new JSONObject();
        post.put("content", "有人一起玩吗");
        server.postToHall(otherId, post);
        JSONObject next = new JSONObject();
        next.put("content", "谁来唱歌");
        server.postToHall(otherId, next);

        Activity hall = openHall("13800004010");
        View list = hall.findViewById(R.id.m_tab_pager_view);
        // The wait covers only the second post. The assertion below checks that the first is also
        // shown and that it sits above the second.
        AppTestSupport.waitUntil("the earlier posts", () -> AppTestSupport.shownTexts(list).contains("谁来唱歌"));
        List<String> shown = AppTestSupport.shownTexts(list);
        // indexOf gives -1 for a missing text, so the >= 0 test is what proves the older post is
        // present at all.
        assertTrue("the newer post below the older: " + shown, shown.indexOf("有人一起玩吗") >= 0 && shown.indexOf("有人一起玩吗") < shown.indexOf("谁来唱歌"));

        JSONObject later = new JSONObject();
        later.put("content", "来语音房吧");
        server.postToHall(otherId, later);
        // scrolledToNewest always returns true, so in this condition it only scrolls the list to
        // its last item before each look for the pushed post.
        AppTestSupport.waitUntil("the post made while the hall is open", () -> scrolledToNewest(list) && AppTestSupport.shownTexts(list).contains("来语音房吧"));

        // A long press offers 点赞; the like is held for the post, as the poster's hall shows.
        AppTestSupport.longPress(AppTestSupport.textView(list, "来语音房吧"));
        // Robolectric records the popups the app shows, and the latest one is taken as the
        // long-press menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.click(AppTestSupport.textView(menu.getContentView(), "点赞"));
        // The like is read as the poster sees it: the hall list fetched as the other user is
        // serialised to JSON and searched for a like count of one.
        AppTestSupport.waitUntil("the like held", () -> JSON.toJSONString(
                AppTestSupport.callAs("13800004011", "social/radio/radioList", "type=1&pageNum=1&pageSize=20")).contains("\"thumbsUpNumber\":1"));
    }

    /** Scrolls the hall's list to its newest post, as the user swipes up to it. */
    static boolean scrolledToNewest(View list) {
        RecyclerView recycler = list.findViewById(R.id.cus_list_view);
        // An unset or empty adapter is skipped, because the count minus one would give position
        // -1.
        if (recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0) {
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            // Idling the main looper runs the work the scroll posted, so the last rows are bound
            // before their texts are read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }
}
