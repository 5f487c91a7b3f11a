/*
 * Tests the room's second pager page, which lists the users present. Before entering, a second
 * stub user is marked online and given role 2 in the room's authors map. The list should then show
 * that user's nickname with the 主持 label, beside the registered user, who shows as 用户2041. A
 * search for part of the nickname must then drop the other row.
 */
package com.pelvotec.cn.activity.room.view;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-online-users: swiping to the room's right panel lists who is in the room, with the room
 * role a user holds; a name searched keeps only that user.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomUserListViewTest {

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
    public void rightPanelListsUsersInRoom() {
        Activity main = AppTestSupport.registerNewUser("13800002041");
        JSONObject home = RoomTestSupport.createRoom("13800002042", "人多的房间");
        StubStore.User other = AppTestSupport.server().getStore().userForPhone("13800002043");
        other.profile.put("nickname", "先来的人");
        // The room JSON is edited in place before entering, so the other user already counts as
        // online when the room loads.
        home.getJSONObject("online").put(other.userId, true);
        // authors is replaced with a fresh map, so only the other user holds a role; its value 2
        // is expected to read as 主持.
        home.put("authors", new JSONObject());
        home.getJSONObject("authors").put(other.userId, 2);
        RoomActivity room = RoomTestSupport.enter(main, home);
        // a swipe to the right panel, as it comes to rest
        ((ViewPager) room.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        // waitUntil retries the whole check, so rows that load some time after the swipe still
        // count; all three texts must be present at once.
        AppTestSupport.waitUntil("both users in the list", () -> {
            RoomTestSupport.shown(room);
            java.util.List<String> texts = RoomTestSupport.rowTexts(room.findViewById(R.id.vp_content));
            return texts.contains("先来的人") && texts.contains("主持") && texts.contains("用户2041");
        });
        // the role reads on the panel
        RoomTestSupport.assertReadable((android.widget.TextView) AppTestSupport.textView(room.findViewById(R.id.vp_content), "主持"));
        android.widget.EditText input = room.findViewById(R.id.vp_content).findViewById(R.id.et_input);
        AppTestSupport.type(input, "先来");
        // The search fires on the IME search action, so after typing, that action is sent straight
        // to the EditText rather than by a button tap.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Only the fragment 先来 was typed, so this also shows the filter matching part of a
        // nickname.
        AppTestSupport.waitUntil("only the searched user", () -> {
            java.util.List<String> texts = RoomTestSupport.rowTexts(room.findViewById(R.id.vp_content));
            return texts.contains("先来的人") && !texts.contains("用户2041");
        });
    }
}
