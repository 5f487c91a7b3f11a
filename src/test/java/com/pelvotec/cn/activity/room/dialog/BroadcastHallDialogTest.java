package com.pelvotec.cn.activity.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;

import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * broadcast-hall: the room top bar's broadcast tag, and the room menu's 交友大厅, open the hall over
 * the room, listing what others posted (once, however often it is opened); a post typed there and sent
 * shows in the hall.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastHallDialogTest {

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
    public void hallOpensFromTheRoomAndTakesAPost() {
        StubServer server = AppTestSupport.server();
        JSONObject post = new JSONObject();
        post.put("content", "房里也能看大厅");
        server.postToHall(server.getStore().userForPhone("13800021011").userId, post);

        Activity main = AppTestSupport.registerNewUser("13800021010");
        JSONObject home = RoomTestSupport.createRoom("13800021012", "广播房");
        RoomActivity room = RoomTestSupport.enter(main, home);
        // Closed and opened again (the tag, then the menu), the hall lists the post once each time.
        for (int i = 0; i < 4; i++) {
            AppTestSupport.click(broadcastTag(room.findViewById(R.id.cl_bottom_view)));
            assertPostOnce(RoomDialogTestSupport.waitForText("房里也能看大厅").getRootView());
            Dialog tagHall = ShadowDialog.getLatestDialog();
            tagHall.onBackPressed();
            AppTestSupport.waitUntil("the hall closed", () -> !tagHall.isShowing());
        }

        // The room menu's 交友大厅: the hall over the room, its list, input and 发送 within reach.
        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("交友大厅");
        View row = RoomDialogTestSupport.waitForText("房里也能看大厅");
        View hall = row.getRootView();
        assertPostOnce(hall);
        assertTrue("the post across the hall", RoomTestSupport.screenRect(row).width() > 0
                && RoomTestSupport.screenRect(hall.findViewById(R.id.m_tab_pager_view)).width() > hall.getWidth() / 2);
        AppTestSupport.type(hall.findViewById(R.id.et_input_comment), "从房间里发的");
        AppTestSupport.click(hall.findViewById(R.id.common_send));
        RoomDialogTestSupport.waitForText("从房间里发的");
        assertTrue(JSON.toJSONString(AppTestSupport.callAs("13800021011", "social/radio/radioList", "type=1&pageNum=1&pageSize=20")).contains("从房间里发的"));
    }

    /** The hall's rows, once what it asked the server for has come back, hold the post once. */
    private static void assertPostOnce(View hall) {
        long settled = System.currentTimeMillis() + 500;
        AppTestSupport.waitUntil("the hall's answers", () -> System.currentTimeMillis() > settled);
        assertEquals("the post in the hall " + RoomTestSupport.rowTexts(hall), 1,
                Collections.frequency(RoomTestSupport.rowTexts(hall), "房里也能看大厅"));
    }

    /** The top bar's broadcast tag: the icon tag of the top bar's tag row that shows no text. */
    private static View broadcastTag(ViewGroup tags) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            if (tag instanceof TextView && tag.getVisibility() == View.VISIBLE && TextUtils.isEmpty(((TextView) tag).getText())) {
                return tag;
            }
        }
        throw new AssertionError("no broadcast tag");
    }
}
