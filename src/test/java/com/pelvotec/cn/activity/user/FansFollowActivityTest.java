/*
 * Runs the relations flow under Robolectric against the stub backend, starting from the Mine tab's
 * counts row. A fan set up in the store shows in my fans list, and following them back changes the
 * row to 已关注 and puts them in my follows. Two mutual follows then make two friends, and a search
 * on the friend page narrows the list to one of them. Each check waits for the screen, and follow
 * state is confirmed in the store's follows sets.
 */
package com.pelvotec.cn.activity.user;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * relations (from the Mine tab's counts row): a user who follows me shows in my fans list, and
 * tapping "关注" on the row follows them back, so they show in my follows; the friend list's search
 * keeps the friends whose name holds the keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class FansFollowActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void followingAFanBackAddsToMyFollows() {
        String phone = "13800000131";
        android.app.Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
        StubStore.User me = store.existingUser(phone);
        StubStore.User fan = store.userForPhone("13800000132");
        // Adding my id to the fan's follows in the store gives me exactly one fan, so the count
        // below reads 1.
        fan.follows.add(me.userId);

        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // The null check comes first because findViewById returns null while the view is not in
        // the layout.
        AppTestSupport.waitUntil("my fan count", () -> main.findViewById(R.id.tv_count_fans) != null
                && "1".contentEquals(((TextView) main.findViewById(R.id.tv_count_fans)).getText()));
        AppTestSupport.click(main.findViewById(R.id.ll_fans));
        FansFollowActivity page = (FansFollowActivity) AppTestSupport.waitForNext(main, FansFollowActivity.class);
        View[] button = new View[1];
        AppTestSupport.waitUntil("my fan's row", () -> {
            // A user with no nickname is expected to show as 用户 plus the last four digits of the
            // phone, so 13800000132 becomes 用户0132.
            View row = AppTestSupport.rowShowing(page.getWindow().getDecorView(), "用户0132");
            // The row reuses the tv_remove id for its 关注 button; the assignment keeps the button
            // for the steps that follow.
            return row != null && "关注".contentEquals(((TextView) (button[0] = row.findViewById(R.id.tv_remove))).getText());
        });
        // The row reads avatar, name, then 关注 at its end, readable on the button's face.
        View row = (View) button[0].getParent();
        android.graphics.Rect name = RoomTestSupport.screenRect(row.findViewById(R.id.tv_name));
        assertTrue(RoomTestSupport.screenRect(row.findViewById(R.id.iv_head)).right <= name.left
                && name.right <= RoomTestSupport.screenRect(button[0]).left);
        RoomTestSupport.assertReadable((TextView) button[0]);
        AppTestSupport.click(button[0]);
        TextView shown = (TextView) button[0];
        // The same TextView is expected to change its text in place from 关注 to 已关注.
        AppTestSupport.waitUntil("the row to show the follow", () -> "已关注".contentEquals(shown.getText()));
        RoomTestSupport.assertReadable(shown);
        // The follow-back is also checked in the store, in my follows set.
        assertTrue(me.follows.contains(fan.userId));
        AppTestSupport.click(main.findViewById(R.id.ll_follow));
        // ll_follow opens a fresh FansFollowActivity from main, separate from the fans page above.
        android.app.Activity follows = AppTestSupport.waitForNext(main, FansFollowActivity.class);
        AppTestSupport.waitUntil("the fan in my follows", () -> AppTestSupport.rowShowing(follows.getWindow().getDecorView(), "用户0132") != null);

        // Both friends now; the friend page's search keeps only the one whose name holds the keyword.
        StubStore.User other = store.userForPhone("13950000001");
        // Following each other makes this user a friend; the fan from above is already mutual
        // after the follow-back.
        other.follows.add(me.userId);
        me.follows.add(other.userId);
        AppTestSupport.click(main.findViewById(R.id.ll_friend));
        android.app.Activity friendsTab = AppTestSupport.waitForNext(main, FansFollowActivity.class);
        // The friend tab opens a FansFollowActivity, which in turn opens FriendActivity, so the
        // test waits for each activity in turn.
        android.app.Activity friends = AppTestSupport.waitForNext(friendsTab, FriendActivity.class);
        View root = friends.getWindow().getDecorView();
        AppTestSupport.waitUntil("both friends listed", () -> AppTestSupport.rowShowing(root, "用户0132") != null
                && AppTestSupport.rowShowing(root, "用户0001") != null);
        // The list spans the screen; a friend's row reads avatar, name, then 私聊 at its end, readable.
        View friend = AppTestSupport.rowShowing(root, "用户0132");
        TextView chat = friend.findViewById(R.id.tv_remove);
        android.graphics.Rect friendName = RoomTestSupport.screenRect(friend.findViewById(R.id.tv_name));
        assertTrue(RoomTestSupport.screenRect(friend).width() == root.getWidth()
                && RoomTestSupport.screenRect(friend.findViewById(R.id.iv_head)).right <= friendName.left
                && friendName.right <= RoomTestSupport.screenRect(chat).left);
        RoomTestSupport.assertReadable(chat);
        android.widget.EditText search = friends.findViewById(R.id.et_search);
        // The search box must be wider than half the screen.
        assertTrue(RoomTestSupport.screenRect(search).width() > root.getWidth() / 2);
        AppTestSupport.type(search, "0132");
        // Sends the keyboard's search action, which is what the wait below depends on.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Searching for 0132 keeps 用户0132 and must drop 用户0001, whose name does not contain the
        // keyword.
        AppTestSupport.waitUntil("only the friend searched for", () -> AppTestSupport.rowShowing(root, "用户0001") == null);
        assertTrue(AppTestSupport.rowShowing(root, "用户0132") != null);
    }
}
