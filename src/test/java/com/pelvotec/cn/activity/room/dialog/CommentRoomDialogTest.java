/*
 * Runs one test that sends three comments in a room through the send-comment dialog, against the
 * stub backend: a typed line, then an emoji from a brow added to the store, then a line sent after
 * the room's owner mutes the user. Each round taps the bottom input view again and looks the
 * dialog fragment up afresh by its "room_send_comment" tag, instead of reusing the earlier
 * reference. Delivery is checked on the server-side room JSON's "chat" value, and refusal through
 * the latest toast.
 */
package com.pelvotec.cn.activity.room.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * room-chat: a line typed in the bottom bar's input reaches the room and its public screen; an
 * emoji picked in the input's emoji panel reaches the room; once the owner mutes me, my line is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRoomDialogTest {

    /**
     * JUnit runs this once for the class, before any setUp, so the server call comes ahead of
     * route tables and room creation.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    /**
     * Runs before each test, so route tables and front-activity tracking are in place before a
     * room is entered.
     */
    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
    }

    @Test
    public void typedLineReachesPublicScreen() {
        // The true argument makes fastjson keep the keys in insertion order. The brow is added to
        // the store before the room opens, so the emoji panel can list it under its title.
        JSONObject smile = new JSONObject(true);
        smile.put("title", "笑脸");
        smile.put("smallImg", AppTestSupport.server().getApiUrl() + "brow/smile.gif");
        AppTestSupport.server().getStore().brows.add(smile);
        Activity main = AppTestSupport.registerNewUser("13800002021");
        JSONObject home = RoomTestSupport.createRoom("13800002022", "聊天室");
        RoomActivity room = RoomTestSupport.enter(main, home);
        AppTestSupport.click(room.findViewById(R.id.bottom_sub_input_view2));
        // The dialog's views are reached only through getView(), after the fragment is found under
        // its tag.
        DialogFragment box = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("room_send_comment");
        AppTestSupport.type(box.getView().findViewById(R.id.et_input_comment), "大家晚上好");
        AppTestSupport.click(box.getView().findViewById(R.id.common_send));
        // The line is checked twice: once on the public screen of this client, and once in the
        // room's "chat" on the server, so both display and delivery count.
        AppTestSupport.waitUntil("the line on the public screen", () -> RoomTestSupport.publicScreen(room).toString().contains("大家晚上好"));
        assertTrue(String.valueOf(home.get("chat")).contains("大家晚上好"));

        AppTestSupport.click(room.findViewById(R.id.bottom_sub_input_view2));
        box = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("room_send_comment");
        // This switches the dialog from text input to the emoji panel, where the brow's title can
        // be tapped; the emoji shows as sent once its gif URL appears in the room's chat.
        AppTestSupport.click(box.getView().findViewById(R.id.iv_switch_input));
        RoomDialogTestSupport.tapText("笑脸");
        AppTestSupport.waitUntil("the emoji in the room", () -> String.valueOf(home.get("chat")).contains("brow/smile.gif"));

        String me = AppTestSupport.server().userIdForPhone("13800002021");
        // The owner mutes this user by calling the endpoint as the owner, with the room id and the
        // user id.
        AppTestSupport.callAs("13800002022", "home/homehandle/forbiddenWords", "homeId=" + home.getString("id") + "&userId=" + me + "&timeId=2");
        AppTestSupport.click(room.findViewById(R.id.bottom_sub_input_view2));
        box = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("room_send_comment");
        AppTestSupport.click(box.getView().findViewById(R.id.et_input_comment));
        AppTestSupport.type(box.getView().findViewById(R.id.et_input_comment), "禁言后的话");
        AppTestSupport.click(box.getView().findViewById(R.id.common_send));
        // The refusal shows only as a toast; the assertion after it confirms that the muted line
        // never reached the room's chat.
        AppTestSupport.waitUntil("the refusal", () -> "您已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(String.valueOf(home.get("chat")).contains("禁言后的话"));
    }
}
