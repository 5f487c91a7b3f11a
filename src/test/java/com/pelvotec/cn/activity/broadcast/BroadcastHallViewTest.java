package com.pelvotec.cn.activity.broadcast;

import android.app.Activity;
import android.view.View;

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

@RunWith(RobolectricTestRunner.class)
public class BroadcastHallViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    private static void dump(View v, String ind) { // DEBUG
        String extra = v instanceof androidx.recyclerview.widget.RecyclerView ? " adapter=" + ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() + " count=" + (((androidx.recyclerview.widget.RecyclerView) v).getAdapter() == null ? -1 : ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount()) + " lm=" + ((androidx.recyclerview.widget.RecyclerView) v).getLayoutManager() : "";
        if (v instanceof android.widget.TextView) extra += " text=" + ((android.widget.TextView) v).getText();
        System.out.println("DEBUG " + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private static Activity openHall(String phone) {
        Activity main = AppTestSupport.registerNewUser(phone);
        RouterManager.navigateTo(main, "交友大厅", 32);
        return AppTestSupport.waitForNext(main, CommonActivity.class);
    }

    /** broadcast-hall: the hall (CommonActivity 32) lists what others posted, newest included. */
    @Test
    public void hallListsOthersPosts() {
        StubServer server = AppTestSupport.server();
        String otherId = server.getStore().userForPhone("13800004011").userId;
        JSONObject post = new JSONObject();
        post.put("content", "有人一起玩吗");
        server.postToHall(otherId, post);

        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        Activity hall = openHall("13800004010");
        View list = hall.findViewById(R.id.m_tab_pager_view);
        for (int i = 0; i < 60; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); try { Thread.sleep(50); } catch (InterruptedException e) { } } // DEBUG
        dump(list, ""); // DEBUG
        AppTestSupport.waitUntil("the earlier post", () -> AppTestSupport.shownTexts(list).contains("有人一起玩吗"));

        JSONObject later = new JSONObject();
        later.put("content", "来语音房吧");
        server.postToHall(otherId, later);
        AppTestSupport.waitUntil("the post made while the hall is open", () -> AppTestSupport.shownTexts(list).contains("来语音房吧"));
    }
}
