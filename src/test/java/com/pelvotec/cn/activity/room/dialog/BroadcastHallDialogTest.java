package com.pelvotec.cn.activity.room.dialog;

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

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * broadcast-hall: the room top bar's broadcast tag, and the room menu's 交友大厅, open the hall over
 * the room, listing what others posted; a post typed there and sent shows in the hall.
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
        AppTestSupport.click(broadcastTag(room.findViewById(R.id.cl_bottom_view)));
        RoomDialogTestSupport.waitForText("房里也能看大厅");
        Dialog tagHall = ShadowDialog.getLatestDialog();
        tagHall.onBackPressed();
        AppTestSupport.waitUntil("the hall closed", () -> !tagHall.isShowing());

        // The room menu's 交友大厅: the hall over the room, its list, input and 发送 within reach.
        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("交友大厅");
        View row = RoomDialogTestSupport.waitForText("房里也能看大厅");
        View hall = row.getRootView();
        assertTrue("the post across the hall", RoomTestSupport.screenRect(row).width() > 0
                && RoomTestSupport.screenRect(hall.findViewById(R.id.m_tab_pager_view)).width() > hall.getWidth() / 2);
        AppTestSupport.type(hall.findViewById(R.id.et_input_comment), "从房间里发的");
        AppTestSupport.click(hall.findViewById(R.id.common_send));
        RoomDialogTestSupport.waitForText("从房间里发的");
        assertTrue(JSON.toJSONString(AppTestSupport.callAs("13800021011", "social/radio/radioList", "type=1&pageNum=1&pageSize=20")).contains("从房间里发的"));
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
