package com.pelvotec.cn.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.view.SearchView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * search-global: from the home tab's search box, the rooms the server holds show as
 * recommendations, a room name that exists is found with the user whose nickname holds it, and a
 * name nobody has shows no result but the search history.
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
    }

    @Test
    public void searchFindsRoomByNameAndNothingForUnknownName() {
        StubServer server = AppTestSupport.server();
        JSONObject fields = new JSONObject();
        fields.put("homeName", "月光电台");
        fields.put("homeTypeId", 1);
        server.getStore().addRoom(server.getStore().userForPhone("13800006001"), fields);
        server.getStore().userForPhone("13800006003").profile.put("nickname", "月光诗人");

        Activity main = AppTestSupport.registerNewUser("13800006002");
        AppTestSupport.click(main.findViewById(R.id.ly_sear));
        Activity search = AppTestSupport.waitForNext(main, SearchActivity.class);
        View recommended = search.findViewById(R.id.rl_tuijian);
        AppTestSupport.waitUntil("the recommended room", () -> AppTestSupport.shownTexts(recommended).contains("月光电台"));

        SearchView box = search.findViewById(R.id.search_view);
        View results = search.findViewById(R.id.view_pager);
        AppTestSupport.type(box, "月光");
        AppTestSupport.click(box.findViewById(R.id.tv_search));
        AppTestSupport.waitUntil("the room in the results", () -> AppTestSupport.shownTexts(results).contains("月光电台"));
        assertNotNull(AppTestSupport.rowShowing(results, "月光诗人"));
        assertTrue(AppTestSupport.shownTexts(results).contains("月光诗人"));

        AppTestSupport.type(box, "无此房间");
        AppTestSupport.click(box.findViewById(R.id.tv_search));
        View history = search.findViewById(R.id.search_history_ll);
        AppTestSupport.waitUntil("the empty result", () -> history.getVisibility() == View.VISIBLE);
        assertFalse(AppTestSupport.shownTexts(results).contains("月光电台"));
        assertEquals(View.GONE, search.findViewById(R.id.tab_layout).getVisibility());
    }
}
