package com.pelvotec.cn.activity.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * my-level: Mine "我的等级" shows the level my experience (the diamonds I spent) reached (beside my
 * name too), its progress bar, what the next level still needs, and the list of levels under them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLevelViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void myLevelShowsProgressAndLevels() {
        String phone = "13800007051";
        StubServer server = AppTestSupport.server();
        // Experience comes of diamonds spent: I buy a 250-diamond avatar frame.
        server.addDiamond(server.getStore().userForPhone(phone).userId, 250);
        JSONObject type = new JSONObject();
        type.put("dressUpId", "1");
        server.addDressType(type);
        server.addDress("1", JSONObject.parseObject("{dressUpId:101,dressUpName:'星光头像框',dressUpImg:'frame.png',specList:[{dressUpConfigId:1001,price:250,validity:0}]}"));
        AppTestSupport.callAs(phone, "social/dress/buy", "dressUpConfigId=1001");
        int[] needs = {0, 100, 200, 1000};
        for (int i = 0; i < needs.length; i++) {
            JSONObject level = new JSONObject();
            level.put("title", String.valueOf(i + 1));
            level.put("experience", needs[i]);
            server.addLevel(level);
        }
        Activity main = AppTestSupport.registerNewUser(phone);

        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        AppTestSupport.waitUntil("the mine tab", () -> main.findViewById(R.id.ly_my_level) != null);
        AppTestSupport.click(main.findViewById(R.id.ly_my_level));
        Activity page = AppTestSupport.waitForNext(main, CommonActivity.class);
        TextView distance = page.findViewById(R.id.tv_distance_diamond);
        AppTestSupport.waitUntil("my level", () -> "还差750钻可以升级呦~".contentEquals(distance.getText()));
        assertTrue(AppTestSupport.shownTexts(page.getWindow().getDecorView()).contains("Lv.3"));
        assertEquals("Lv.3", ((TextView) page.findViewById(R.id.tv_privilege)).getText().toString());
        // My avatar stands below the page's clear top bar (我的等级 and its back arrow), not under it.
        assertTrue(RoomTestSupport.screenRect(page.findViewById(R.id.civ_head)).top >= RoomTestSupport.screenRect(page.findViewById(R.id.base_top_bar)).bottom);
        com.ixrivex.common_data.view.list.MListView levels = page.findViewById(R.id.m_list_view);
        AppTestSupport.waitUntil("the level list", () -> levels.getRecyclerView().getAdapter() != null
                && levels.getRecyclerView().getAdapter().getItemCount() == 4);
        assertNotNull("the last level's row", AppTestSupport.rowShowing(page.getWindow().getDecorView(), "4级"));
        for (int id : new int[]{R.id.tv_temp_2, R.id.seek_bar, R.id.tv_distance_diamond}) {
            RoomTestSupport.screenRect(page.findViewById(id));
        }

        // A back arrow that goes through the key handling closes the page as the back key does.
        CommonActivity titled = (CommonActivity) page;
        titled.setViewDefaultKeyDown(new View(titled));
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.click(titled.getTopBar().getIvLeft());
        assertTrue(titled.isFinishing());
    }
}
