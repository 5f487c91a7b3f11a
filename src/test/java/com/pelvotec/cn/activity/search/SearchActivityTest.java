/*
 * Walks the global search screen against the stub server. A room named 月光电台 and a user nicknamed
 * 月光诗人 are seeded, then SearchActivity is opened from the main screen's search box. Results sit in
 * a pager of fragments. The page helper waits for the fragment tagged "f" plus the position and
 * returns its view, so each tab's content is read only once it exists. One search box is reused
 * for three searches: a hit, a miss, then the hit again. The follow is checked both in the
 * server's record and on screen.
 */
package com.pelvotec.cn.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.view.SearchView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.FeedTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * search-global: from the home tab's search box, the rooms the server holds show as
 * recommendations; a word finds, under 全部, the room whose name holds it and the user whose
 * nickname does, each under its heading; 更多 under 用户 opens the 用户 page, where the user is
 * followed; a name nobody has shows no result but the search history; the word again, the 房间
 * tab lists the room, and a tap on it enters the room.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
    }

    @Test
    public void searchFindsRoomByNameAndNothingForUnknownName() {
        StubServer server = AppTestSupport.server();
        JSONObject fields = new JSONObject();
        fields.put("homeName", "月光电台");
        fields.put("homeTypeId", 1);
        // The room's owner is not the searching user, so the room reaches the results only through
        // its name.
        server.getStore().addRoom(server.getStore().userForPhone("13800006001"), fields);
        StubStore.User poet = server.getStore().userForPhone("13800006003");
        // The nickname is set in the stub profile so that the one word 月光 matches both a room and
        // a user.
        poet.profile.put("nickname", "月光诗人");

        Activity main = AppTestSupport.registerNewUser("13800006002");
        StubStore.User me = server.getStore().existingUser("13800006002");
        AppTestSupport.click(main.findViewById(R.id.ly_sear));
        Activity search = AppTestSupport.waitForNext(main, SearchActivity.class);
        View recommended = search.findViewById(R.id.rl_tuijian);
        // Recommendations are expected before any word is typed.
        AppTestSupport.waitUntil("the recommended room", () -> AppTestSupport.shownTexts(recommended).contains("月光电台"));

        SearchView box = search.findViewById(R.id.search_view);
        View results = search.findViewById(R.id.view_pager);
        AppTestSupport.type(box, "月光");
        AppTestSupport.click(box.findViewById(R.id.tv_search));
        // Position 0 is the 全部 page, which holds both the room and the user headings.
        View all = page(search, 0);
        AppTestSupport.waitUntil("the room in the results", () -> AppTestSupport.shownTexts(all).contains("月光电台"));
        assertTrue(AppTestSupport.shownTexts(all).contains("月光诗人"));
        assertTrue("the rooms' heading", AppTestSupport.textView(all, "房间").isShown());
        assertTrue("the users' heading", AppTestSupport.textView(all, "用户").isShown());

        View more = all.findViewById(R.id.search_user_count);
        // 更多 can lie below the visible part of the 全部 page, so it is scrolled into view before the
        // click.
        AppTestSupport.scrollTo(more);
        AppTestSupport.click(more);
        TabLayout tabs = search.findViewById(R.id.tab_layout);
        View users = page(search, 2);
        AppTestSupport.waitUntil("the user under 用户", () -> {
            // settle runs on every attempt, so the pager's switch to position 2 and the user list
            // load can both finish before the check.
            FeedTestSupport.settle(search.getWindow().getDecorView());
            return tabs.getSelectedTabPosition() == 2 && AppTestSupport.shownTexts(users).contains("月光诗人");
        });
        // The label on tab 2 must read 用户, which ties position 2 to the users page.
        assertEquals("用户", ((android.widget.TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_item_textview)).getText().toString());
        CheckedTextView follow = AppTestSupport.clickableRow(users, "月光诗人").findViewById(R.id.tv_remove);
        AppTestSupport.click(follow);
        // Both the stub's follow set and the button's checked state must change, so the follow
        // went through the server and the row redrew.
        AppTestSupport.waitUntil("the follow", () -> me.follows.contains(poet.userId) && follow.isChecked());

        AppTestSupport.type(box, "无此房间");
        AppTestSupport.click(box.findViewById(R.id.tv_search));
        View history = search.findViewById(R.id.search_history_ll);
        // A search that finds nothing shows the history block in place of results.
        AppTestSupport.waitUntil("the empty result", () -> history.getVisibility() == View.VISIBLE);
        assertFalse(AppTestSupport.shownTexts(results).contains("月光电台"));
        // On a miss the tabs are GONE, which is why the next search waits for them to show again
        // before one is tapped.
        assertEquals(View.GONE, search.findViewById(R.id.tab_layout).getVisibility());

        AppTestSupport.type(box, "月光");
        AppTestSupport.click(box.findViewById(R.id.tv_search));
        AppTestSupport.waitUntil("the tabs", tabs::isShown);
        // The tab's own view is clicked, as a user would, rather than selecting the tab in code.
        AppTestSupport.click(tabs.getTabAt(1).view);
        View rooms = page(search, 1);
        AppTestSupport.waitUntil("the room under 房间", () -> {
            FeedTestSupport.settle(search.getWindow().getDecorView());
            return AppTestSupport.shownTexts(rooms).contains("月光电台");
        });
        View card = AppTestSupport.clickableRow(rooms, "月光电台");
        // tapUntilNext is used so the card is tapped until RoomActivity opens.
        RoomActivity room = (RoomActivity) AppTestSupport.tapUntilNext(search, card, RoomActivity.class);
        AppTestSupport.waitUntil("the room entered", () -> RoomTestSupport.shown(room).contains("月光电台"));
    }

    /** The view of the results pager's page at that position (全部 0, 房间 1, 用户 2). */
    private static View page(Activity search, int position) {
        View[] view = new View[1];
        AppTestSupport.waitUntil("page " + position, () -> {
            // Until the adapter creates the fragment, or until the fragment has built its view,
            // the lookup gives null, so the loop retries until both exist.
            Fragment f = ((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag("f" + position);
            return f != null && (view[0] = f.getView()) != null;
        });
        return view[0];
    }
}
