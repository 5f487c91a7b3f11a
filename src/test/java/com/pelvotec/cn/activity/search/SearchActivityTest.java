package com.pelvotec.cn.activity.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.stub.StubServer;
import com.ixrivex.common_data.router.RouterBaseManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * search-global: searching an existing nickname lists that user; a name nobody has brings back the
 * history panel in place of the result tabs.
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
    public void findsExistingUserAndShowsEmptyForMissing() {
        StubServer server = AppTestSupport.server();
        server.getStore().userForPhone("13800000201").profile.put("nickname", "阿星同学");

        Activity main = AppTestSupport.registerNewUser("13800000202");
        RouterBaseManager.navigateWithPairs(main, "/module/SearchActivity");
        Activity search = AppTestSupport.waitForNext(main, SearchActivity.class);
        View searchView = search.findViewById(R.id.search_view);

        AppTestSupport.type(searchView, "阿星");
        AppTestSupport.click(searchView.findViewById(R.id.tv_search));
        RecyclerView users = search.findViewById(R.id.recycler_view_user);
        AppTestSupport.waitUntil("the found user", () -> AppTestSupport.shownTexts(users).contains("阿星同学"));

        AppTestSupport.type(searchView, "无此人");
        AppTestSupport.click(searchView.findViewById(R.id.tv_search));
        AppTestSupport.waitUntil("the empty result", () -> search.findViewById(R.id.tab_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_ll).getVisibility());
    }
}
