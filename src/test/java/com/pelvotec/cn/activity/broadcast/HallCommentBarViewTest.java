package com.pelvotec.cn.activity.broadcast;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * broadcast-post: a text typed into the hall's bar is posted and shows in the hall's list; a
 * headline is paid, and refused while the diamonds fall short.
 */
@RunWith(RobolectricTestRunner.class)
public class HallCommentBarViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void typedPostShowsInHall() {
        StubServer server = AppTestSupport.server();
        Activity main = AppTestSupport.registerNewUser("13800004012");
        String myId = server.userIdForPhone("13800004012");
        server.addDiamond(myId, 10);
        RouterManager.navigateTo(main, "交友大厅", 32);
        Activity hall = AppTestSupport.waitForNext(main, CommonActivity.class);
        View list = hall.findViewById(R.id.m_tab_pager_view);
        AppTestSupport.type(hall.findViewById(R.id.et_input_comment), "大家晚上好");
        // Opening the emoji panel and going back to the keyboard keeps the typed text.
        AppTestSupport.click(hall.findViewById(R.id.iv_emotion));
        AppTestSupport.click(hall.findViewById(R.id.iv_emotion));
        AppTestSupport.click(hall.findViewById(R.id.common_send));

        AppTestSupport.waitUntil("the post in the hall", () -> BroadcastHallViewTest.scrolledToNewest(list) && AppTestSupport.shownTexts(list).contains("大家晚上好"));
        // Another user's phone sees it in the hall's list too.
        Object held = AppTestSupport.callAs("13800004013", "social/radio/radioList", "type=1&pageNum=1&pageSize=20");
        org.junit.Assert.assertTrue(JSON.toJSONString(held).contains("大家晚上好"));

        // A headline (the box ticked) costs the operator's price: refused while the diamonds fall
        // short, posted and paid once they suffice.
        server.setRadioPrice(20);
        AppTestSupport.click(hall.findViewById(R.id.cb_action));
        AppTestSupport.type(hall.findViewById(R.id.et_input_comment), "头条来了");
        AppTestSupport.click(hall.findViewById(R.id.common_send));
        RoomDialogTestSupport.tapText("确认支付");
        AppTestSupport.waitUntil("the refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        server.addDiamond(myId, 20);
        AppTestSupport.click(hall.findViewById(R.id.common_send));
        RoomDialogTestSupport.tapText("确认支付");
        AppTestSupport.waitUntil("the headline in the hall", () -> BroadcastHallViewTest.scrolledToNewest(list) && AppTestSupport.shownTexts(list).contains("头条来了"));
        assertEquals(10, server.getStore().user(myId).profile.getLongValue("diamond"));
    }
}
