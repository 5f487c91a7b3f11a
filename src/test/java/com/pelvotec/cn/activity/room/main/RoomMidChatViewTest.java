package com.pelvotec.cn.activity.room.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.FeedTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * room-moderation: the owner's room menu "清理公屏" clears the room's public screen. A line on the
 * public screen reads across the screen's width, the chat pages show no other list's labels, and a
 * line I send shows my name above it, beside my avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMidChatViewTest {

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
    public void ownerClearsThePublicScreen() {
        String phone = "13800022011";
        Activity main = AppTestSupport.registerNewUser(phone);
        JSONObject home = RoomTestSupport.createRoom(phone, "清屏房");
        RoomActivity room = RoomTestSupport.enter(main, home);
        String line = "清屏前的话，大家晚上好，一起来聊聊天吧";
        AppTestSupport.callAs("13800022012", "home/aim/homeSendMsg", "homeId=" + home.getString("id") + "&messageType=5&chatRoomType=1&msg=" + line);
        AppTestSupport.waitUntil("the line on the public screen", () -> RoomTestSupport.publicScreen(room).toString().contains(line));
        // The line comes into view as it comes (the test doesn't scroll), across more than half the screen.
        RecyclerView list = room.findViewById(R.id.vp_room_chat_view).findViewById(R.id.cus_list_view);
        View text = AppTestSupport.textView(inView(room, list, line), line);
        Rect shown = new Rect();
        boolean wide = text.getGlobalVisibleRect(shown) && shown.width() > room.getResources().getDisplayMetrics().widthPixels / 2;
        assertTrue("the line shown at " + shown, wide);
        // The chat pages show their lines, not another list's labels (选择城市, 刷新).
        List<String> texts = RoomTestSupport.shown(room);
        assertFalse(texts.toString(), texts.contains("选择城市") || texts.contains("刷新"));
        // A line I send shows my name (the login's record of me, which the line is made from).
        AppTestSupport.click(room.findViewById(R.id.bottom_sub_input_view2));
        DialogFragment box = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("room_send_comment");
        AppTestSupport.type(box.getView().findViewById(R.id.et_input_comment), "房主来了");
        AppTestSupport.click(box.getView().findViewById(R.id.common_send));
        AppTestSupport.waitUntil("my line on the public screen", () -> RoomTestSupport.publicScreen(room).contains("房主来了"));
        View mine = inView(room, list, "房主来了");
        TextView name = mine.findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        assertEquals("用户2011", name.getText().toString());
        assertTrue("my name shown at " + RoomTestSupport.screenRect(name), name.isShown() && name.getWidth() > 0);
        // The line reads as a chat line: my name above what I said, beside my avatar.
        Rect nameAt = RoomTestSupport.screenRect(name);
        Rect said = RoomTestSupport.screenRect(mine.findViewById(R.id.tv_content));
        Rect avatar = RoomTestSupport.screenRect(mine.findViewById(R.id.civ_image));
        assertTrue("my name at " + nameAt + ", the line at " + said + ", my avatar at " + avatar,
                nameAt.bottom <= said.top && avatar.right <= nameAt.left && nameAt.top < avatar.bottom && nameAt.bottom > avatar.top);
        // Others' lines, more than the list holds, each come into view at its bottom as they come.
        for (int i = 1; i <= 4; i++) {
            String more = "第" + i + "句，麦上的人说";
            AppTestSupport.callAs("13800022012", "home/aim/homeSendMsg", "homeId=" + home.getString("id") + "&messageType=5&chatRoomType=1&msg=" + more);
            AppTestSupport.waitUntil(more + " on the public screen", () -> RoomTestSupport.publicScreen(room).contains(more));
            inView(room, list, more);
        }
        // Scrolled up by a finger, a new line stays below and 1条新消息 says so; its tap brings the line into view.
        AppTestSupport.pull(list);
        FeedTestSupport.settle(list);
        String later = "上面的人看不到这句";
        AppTestSupport.callAs("13800022012", "home/aim/homeSendMsg", "homeId=" + home.getString("id") + "&messageType=5&chatRoomType=1&msg=" + later);
        AppTestSupport.waitUntil("1条新消息", () -> RoomTestSupport.shown(room).contains("1条新消息"));
        AppTestSupport.click(AppTestSupport.textView(room.findViewById(R.id.vp_room_chat_view), "1条新消息"));
        inView(room, list, later);

        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("清理公屏");
        AppTestSupport.waitUntil("the public screen cleared", () -> !RoomTestSupport.publicScreen(room).toString().contains(line));
        assertNull(home.get("chat"));
    }

    /** The list's row that shows the text, after a moment of frames in which the test doesn't scroll; it lies within the list as shown. */
    private static View inView(RoomActivity room, RecyclerView list, String text) {
        FeedTestSupport.settle(list);
        View row = AppTestSupport.rowShowing(room.getWindow().getDecorView(), text);
        assertNotNull(text + " laid out in the list", row);
        Rect listAt = RoomTestSupport.screenRect(list);
        Rect rowAt = RoomTestSupport.screenRect(row);
        assertTrue(text + " at " + rowAt + ", the list at " + listAt, listAt.contains(rowAt));
        return row;
    }
}
