package com.pelvotec.cn.activity.broadcast;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.common.RouterManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** broadcast-post: a text typed into the hall's bar is posted and shows in the hall's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h780dp") // a phone's height: the hall's header leaves its list no room on the default 470dp
public class HallCommentBarViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    private static Activity openHall(String phone) {
        Activity main = AppTestSupport.registerNewUser(phone);
        RouterManager.navigateTo(main, "交友大厅", 32);
        return AppTestSupport.waitForNext(main, CommonActivity.class);
    }

    @Test
    public void typedPostShowsInHall() {
        Activity hall = openHall("13800004012");
        View list = hall.findViewById(R.id.m_tab_pager_view);
        AppTestSupport.type(hall.findViewById(R.id.et_input_comment), "大家晚上好");
        AppTestSupport.click(hall.findViewById(R.id.common_send));

        AppTestSupport.waitUntil("the post in the hall", () -> BroadcastHallViewTest.scrolledToNewest(list) && AppTestSupport.shownTexts(list).contains("大家晚上好"));
        // Another user's phone sees it in the hall's list too.
        Object held = AppTestSupport.callAs("13800004013", "social/radio/radioList", "type=1&pageNum=1&pageSize=20");
        org.junit.Assert.assertTrue(JSON.toJSONString(held).contains("大家晚上好"));
    }
}
