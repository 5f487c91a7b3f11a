/*
 * Registers one user, creates a second only in the stub store, opens the second's home page and
 * checks the stub records the visit in their visitors. Then the second user calls the profile
 * endpoint on the first, and the test checks that the Mine tab counts one visitor and that the
 * visitors list, a CommonActivity opened from FansFollowActivity, shows a row with avatar, name
 * and 关注 in order and today's date.
 */
package com.pelvotec.cn.activity.common.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.user.FansFollowActivity;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * visitors: opening a user's home page leaves my visit in their visitors, and a user who opened
 * mine is counted on the mine tab and listed under "谁看过我" with the time of the visit.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorsRecordListViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void visitsShowInVisitors() {
        String phone = "13800007031";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
        StubStore.User me = store.existingUser(phone);
        // The visitor never signs in on this phone; the nickname gives the pages a text to look
        // for.
        StubStore.User other = store.userForPhone("13800007032");
        other.profile.put("nickname", "来访7032");

        PersonHomeActivity.start(main, Integer.parseInt(other.userId));
        Activity home = AppTestSupport.waitForNext(main, PersonHomeActivity.class);
        AppTestSupport.waitUntil("their home page", () -> "来访7032".contentEquals(((TextView) home.findViewById(R.id.topic_detail_title)).getText()));
        // The visitors list holds user ids, and loading the home page is what adds mine.
        AppTestSupport.waitUntil("my visit in their visitors", () -> other.visitors.contains(me.userId));

        // The second user's profile request for me is what makes them my visitor.
        AppTestSupport.callAs("13800007032", "user/app/userProfile", "userId=" + me.userId);
        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // The count view is checked for null first, since right after the tab click it may not be
        // found yet.
        AppTestSupport.waitUntil("my visitor count", () -> main.findViewById(R.id.tv_count_visitors) != null
                && "1".contentEquals(((TextView) main.findViewById(R.id.tv_count_visitors)).getText()));
        AppTestSupport.click(main.findViewById(R.id.ll_visitors));
        Activity relations = AppTestSupport.waitForNext(main, FansFollowActivity.class);
        Activity visitors = AppTestSupport.waitForNext(relations, CommonActivity.class);
        // A one-element array lets the lambda below keep the row it found, as a lambda cannot
        // assign a local variable.
        View[] row = new View[1];
        AppTestSupport.waitUntil("my visitor listed", () -> (row[0] = AppTestSupport.rowShowing(visitors.getWindow().getDecorView(), "来访7032")) != null);
        // The row reads avatar, name, then 关注 at its end, readable on the button's face.
        android.graphics.Rect name = RoomTestSupport.screenRect(row[0].findViewById(R.id.item_user_name));
        TextView follow = row[0].findViewById(R.id.tv_focus_chat);
        // Left-to-right order: avatar ends before the name starts, and the name ends before the 关注
        // button starts.
        assertTrue(RoomTestSupport.screenRect(row[0].findViewById(R.id.item_user_img)).right <= name.left
                && name.right <= RoomTestSupport.screenRect(follow).left);
        RoomTestSupport.assertReadable(follow);
        // The row tells when they came (today).
        assertTrue(AppTestSupport.shownTexts(row[0])
                .stream().anyMatch(t -> t.startsWith(java.time.LocalDate.now().toString())));
    }
}
