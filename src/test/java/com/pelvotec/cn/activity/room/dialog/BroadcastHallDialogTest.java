package com.pelvotec.cn.activity.room.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** broadcast-hall: the room top bar's broadcast tag opens the hall over the room, listing what others posted. */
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
    public void topBarTagOpensTheHall() {
        StubServer server = AppTestSupport.server();
        JSONObject post = new JSONObject();
        post.put("content", "房里也能看大厅");
        server.postToHall(server.getStore().userForPhone("13800021011").userId, post);

        Activity main = AppTestSupport.registerNewUser("13800021010");
        JSONObject home = RoomTestSupport.createRoom("13800021012", "广播房");
        RoomActivity room = RoomTestSupport.enter(main, home);
        AppTestSupport.click(broadcastTag(room.findViewById(R.id.cl_bottom_view)));

        RoomDialogTestSupport.waitForText("房里也能看大厅");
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
