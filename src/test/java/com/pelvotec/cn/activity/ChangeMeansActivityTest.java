/*
 * Runs the profile edit flow against the stub backend, from the mine tab to the edit page and the
 * nickname page, then back to the mine tab and my home page. Layout rules are checked through
 * on-screen rectangles, and the birthday wheel is driven by synthetic touch events. Robolectric
 * does not return the nickname page's result on its own, so the test hands it to the edit page.
 * Saved values are read straight from the stub store's user records, then checked again as the
 * reopened edit page, the pulled mine tab and the home page show them.
 */
package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.activity.user.ChangeNickActivity;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/**
 * profile-edit: the edit page labels its fields (生日, 昵称, 性别, 签名); an invite code typed on the
 * edit page binds the inviter and shows, bound, when the page opens again; a nickname changed on
 * its own page and a signature typed on the edit page are saved, and show on my home page and,
 * after a pull, on the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeMeansActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void editedNicknameAndSignatureShowOnProfileAndMineTab() {
        // The last four digits of this number reappear in the default nickname "用户7011" that the
        // mine tab is expected to show.
        String phone = "13800007011";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore.User me = AppTestSupport.server().getStore().existingUser(phone);
        // The inviter is taken from the store by a second number that never logs in; only its
        // profile "number" and userId are used.
        StubStore.User inviter = AppTestSupport.server().getStore().userForPhone("13800007012");
        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // The tab fills in asynchronously, and its views may not exist yet, hence the null check
        // inside the poll.
        AppTestSupport.waitUntil("the mine tab", () -> main.findViewById(R.id.tv_nick_name) != null
                && "用户7011".contentEquals(((TextView) main.findViewById(R.id.tv_nick_name)).getText()));

        AppTestSupport.click(main.findViewById(R.id.iv_share));
        Activity edit = AppTestSupport.waitForNext(main, ChangeMeansActivity.class);
        AppTestSupport.waitUntil("my profile on the edit page", () -> AppTestSupport.shownTexts(edit.getWindow().getDecorView()).contains("用户7011"));
        // Each field stands under its label, in the page's order: 生日, 昵称, 性别, 签名.
        int above = 0;
        // The variable above carries the top of the previous field. Each label must start at or
        // below that top and end at or above its own field's top. For example, if the 生日 field's
        // top is 300 px, the 昵称 label may not start above 300.
        for (Object[] row : new Object[][]{{"生日", R.id.ibv_birthday}, {"昵称", R.id.ibv_nickname}, {"性别", R.id.ibv_sex}, {"签名", R.id.input_box_view}}) {
            View label = AppTestSupport.textView(edit.getWindow().getDecorView(), (String) row[0]);
            assertTrue(row[0] + "'s label", label != null && RoomTestSupport.screenRect(label).top >= above);
            above = RoomTestSupport.screenRect(edit.findViewById((int) row[1])).top;
            assertTrue(row[0] + " over its field", RoomTestSupport.screenRect(label).bottom <= above);
        }
        // A picked birthday shows in its field, readable where it stands. The year wheel, dragged
        // up to its end, stops at the oldest year of its hundred.
        AppTestSupport.click(edit.findViewById(R.id.ibv_birthday));
        // The picker is reached through the root view of the dialog that shows "确定", since it does
        // not sit in the activity's own view tree.
        View years = RoomDialogTestSupport.waitForText("确定").getRootView().findViewById(R.id.year_picker);
        Rect wheel = new Rect();
        years.getGlobalVisibleRect(wheel);
        // Down, move and up share one downTime so that they form a single gesture.
        long down = SystemClock.uptimeMillis();
        years.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, wheel.centerX(), wheel.centerY(), 0));
        // The move goes 50 wheel heights upward, for example 10,000 px for a 200 px wheel. That is
        // far past the wheel's range, so it must stop at its end.
        years.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, wheel.centerX(), wheel.centerY() - 50 * wheel.height(), 0));
        years.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, wheel.centerX(), wheel.centerY() - 50 * wheel.height(), 0));
        RoomDialogTestSupport.tapText("确定");
        TextView birthday = edit.findViewById(R.id.ibv_birthday).findViewById(R.id.et_input);
        assertTrue(birthday.getText().toString(), birthday.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        // If the current calendar year is Y, the picked date must begin with Y - 100 followed by
        // "-".
        assertTrue(birthday.getText().toString(), birthday.getText().toString().startsWith((Calendar.getInstance().get(Calendar.YEAR) - 100) + "-"));
        RoomTestSupport.assertReadable(birthday);
        // A nickname nobody changed is not in review.
        org.junit.Assert.assertFalse(AppTestSupport.shownTexts(edit.getWindow().getDecorView()).contains("审核中"));
        AppTestSupport.click(edit.findViewById(R.id.ibv_nickname));
        Activity nick = AppTestSupport.waitForNext(edit, ChangeNickActivity.class);
        AppTestSupport.type(nick.findViewById(R.id.et_name), "晚星7011");
        AppTestSupport.click(nick.findViewById(R.id.fl_right));
        AppTestSupport.waitUntil("the nickname page to close", nick::isFinishing);
        // The nickname page saves the new name itself, before the edit page saves anything.
        assertEquals("晚星7011", me.profile.getString("nickname"));
        ShadowActivity shadowNick = shadowOf(nick);
        // The nickname page's result code and intent are passed to the edit page by hand, with the
        // intent that started the nickname page, as the system would on return.
        shadowOf(edit).receiveResult(nick.getIntent(), shadowNick.getResultCode(), shadowNick.getResultIntent());

        AppTestSupport.type(edit.findViewById(R.id.input_box_view), "只听晚风");
        AppTestSupport.scrollTo(edit.findViewById(R.id.input_invite_code));
        AppTestSupport.type(edit.findViewById(R.id.input_invite_code), inviter.profile.getString("number"));
        AppTestSupport.click(edit.findViewById(R.id.tv_save));
        AppTestSupport.waitUntil("the edit page to save and close", edit::isFinishing);
        // Checked again after the edit page saves, to show that its save kept the new nickname
        // rather than writing the old one back.
        assertEquals("晚星7011", me.profile.getString("nickname"));
        assertEquals("只听晚风", me.profile.getString("signature"));
        assertEquals(inviter.userId, me.inviterId);

        AppTestSupport.click(main.findViewById(R.id.iv_share));
        Activity again = AppTestSupport.waitForNext(main, ChangeMeansActivity.class);
        TextView boundCode = again.findViewById(R.id.invite_code);
        AppTestSupport.waitUntil("the bound invite code", () -> boundCode.isShown()
                && inviter.profile.getString("number").contentEquals(boundCode.getText()));
        // Once an inviter is bound, the page shows the code as text and no longer shows the input
        // box.
        assertFalse(again.findViewById(R.id.input_invite_code).isShown());
        // Closes the reopened edit page so the home screen's mine tab can be pulled next.
        again.finish();

        // The mine tab doesn't pick up the new nickname by itself; the pull reloads it, and only
        // then is the name awaited.
        AppTestSupport.pull(main.findViewById(R.id.refresh_layout));
        AppTestSupport.waitUntil("the new nickname on the mine tab",
                () -> "晚星7011".contentEquals(((TextView) main.findViewById(R.id.tv_nick_name)).getText()));
        AppTestSupport.click(main.findViewById(R.id.user_header_view));
        Activity home = AppTestSupport.waitForNext(main, PersonHomeActivity.class);
        AppTestSupport.waitUntil("my home page", () -> "只听晚风".contentEquals(((TextView) home.findViewById(R.id.topic_detail)).getText()));
        assertEquals("晚星7011", ((TextView) home.findViewById(R.id.topic_detail_title)).getText().toString());
    }
}
