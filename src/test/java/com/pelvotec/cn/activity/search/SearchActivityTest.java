package com.pelvotec.cn.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
 * recommendations, a room name that exists is found, and a name nobody has shows no result but
 * the search history.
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
        org.robolectric.shadows.ShadowLog.stream = System.out; System.setProperty("stub.debugLog", "true"); //DEBUG
    }

    private static void dump(View v, String ind) { //DEBUG
        System.out.println("DBG2 " + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " h=" + v.getHeight() + " vis=" + v.getVisibility() + " lp=" + (v.getLayoutParams() == null ? "null" : v.getLayoutParams().height)); //DEBUG
        if (v instanceof android.view.ViewGroup && ind.length() < 24) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  "); //DEBUG
    } //DEBUG

    @Test
    public void searchFindsRoomByNameAndNothingForUnknownName() {
        StubServer server = AppTestSupport.server();
        JSONObject fields = new JSONObject();
        fields.put("homeName", "月光电台");
        fields.put("homeTypeId", 1);
        server.getStore().addRoom(server.getStore().userForPhone("13800006001"), fields);

        Activity main = AppTestSupport.registerNewUser("13800006002");
        AppTestSupport.click(main.findViewById(R.id.ly_sear));
        Activity search = AppTestSupport.waitForNext(main, SearchActivity.class);
        View recommended = search.findViewById(R.id.rl_tuijian);
        try { AppTestSupport.waitUntil("the recommended room", () -> AppTestSupport.shownTexts(recommended).contains("月光电台")); } catch (AssertionError e) { //DEBUG
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) recommended; //DEBUG
            System.out.println("DBG adapter=" + rv.getAdapter() + " count=" + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()) + " children=" + rv.getChildCount() + " h=" + rv.getHeight() + " w=" + rv.getWidth() + " shown=" + rv.isShown() + " attached=" + rv.isAttachedToWindow()); //DEBUG
            View p = rv; while (p != null) { System.out.println("DBG  " + p.getClass().getSimpleName() + " vis=" + p.getVisibility() + " h=" + p.getHeight()); p = p.getParent() instanceof View ? (View) p.getParent() : null; } throw e; } //DEBUG

        SearchView box = search.findViewById(R.id.search_view);
        View results = search.findViewById(R.id.view_pager);
        AppTestSupport.type(box, "月光");
        AppTestSupport.click(box.findViewById(R.id.tv_search));
        try { AppTestSupport.waitUntil("the room in the results", () -> AppTestSupport.shownTexts(results).contains("月光电台")); } catch (AssertionError e) { dump(search.getWindow().getDecorView(), ""); throw e; } //DEBUG

        AppTestSupport.type(box, "无此房间");
        AppTestSupport.click(box.findViewById(R.id.tv_search));
        View history = search.findViewById(R.id.search_history_ll);
        AppTestSupport.waitUntil("the empty result", () -> history.getVisibility() == View.VISIBLE);
        assertFalse(AppTestSupport.shownTexts(results).contains("月光电台"));
        assertEquals(View.GONE, search.findViewById(R.id.tab_layout).getVisibility());
    }
}
