/*
 * Runs the friend-remark flow under Robolectric. 修改备注 in a friend's home-page menu opens the
 * remark page, whose layout is checked by screen rectangles. A name and a description are typed
 * and saved. The saved values must reach the stub store's remarks, the app's local database and
 * the still-open home page's title. Opening the page a second time must show both values again.
 */
package com.pelvotec.cn.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * friend-remark: a remark name and description typed for a friend (their home page's menu, 修改备注)
 * and saved are kept by the server; the name becomes the one the app shows for that friend, on the
 * open home page too; the page opened again shows both.
 */
@RunWith(RobolectricTestRunner.class)
public class SetNoteActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void savedRemarkNamesTheFriend() {
        String phone = "13800000191";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
        StubStore.User me = store.existingUser(phone);
        StubStore.User friend = store.userForPhone("13800000192");
        friend.profile.put("nickname", "阿远0192");

        PersonHomeActivity.start(main, Integer.parseInt(friend.userId));
        Activity home = AppTestSupport.waitForNext(main, PersonHomeActivity.class);
        TextView title = home.findViewById(R.id.topic_detail_title);
        AppTestSupport.waitUntil("their home page", () -> "阿远0192".contentEquals(title.getText()));
        AppTestSupport.click(home.findViewById(R.id.ivSetting));
        RoomDialogTestSupport.tapText("修改备注");
        Activity page = AppTestSupport.waitForNext(home, SetNoteActivity.class);
        // Titled; each box under its label (备注, 描述) with a hint; 添加图片 a tile holding its icon, 取消 under it.
        View decor = page.getWindow().getDecorView();
        // Lays out the window so that screenRect reads real positions before the geometry checks.
        RoomTestSupport.layoutWindow(decor);
        RoomTestSupport.assertReadable((TextView) AppTestSupport.textView(page.findViewById(R.id.title_bar), "修改备注"));
        TextView name = page.findViewById(R.id.ib_note_name);
        // The description box is the et_input inside the edit_box_view compound view, not a direct
        // child of the page.
        TextView describe = page.findViewById(R.id.edit_box_view).findViewById(R.id.et_input);
        // Each label's bottom edge must sit at or above the top of its box.
        assertTrue(RoomTestSupport.screenRect(AppTestSupport.textView(decor, "备注")).bottom <= RoomTestSupport.screenRect(name).top
                && RoomTestSupport.screenRect(AppTestSupport.textView(decor, "描述")).bottom <= RoomTestSupport.screenRect(describe).top);
        assertTrue(name.getHint() != null && name.getHint().length() > 0 && describe.getHint() != null && describe.getHint().length() > 0);
        Rect tip = RoomTestSupport.screenRect(page.findViewById(R.id.tv_tip));
        // The 添加图片 tile's rectangle must fully contain its icon's rectangle.
        assertTrue("添加图片 " + tip + " holds its icon", tip.contains(RoomTestSupport.screenRect(page.findViewById(R.id.iv_pic_tip))));
        assertTrue("取消 under 添加图片", RoomTestSupport.screenRect(page.findViewById(R.id.tv_cancel)).top >= tip.bottom);
        AppTestSupport.type(page.findViewById(R.id.ib_note_name), "老同学");
        AppTestSupport.type(describe, "一起长大的");
        // fl_right is the save action; the page finishing afterwards is what marks the save as
        // done.
        AppTestSupport.click(page.findViewById(R.id.fl_right));
        AppTestSupport.waitUntil("the remark saved", page::isFinishing);
        // The remark is stored per friend in my remarks map, under remark and friendUserDescribe.
        assertEquals("老同学", me.remarks.get(friend.userId).getString("remark"));
        assertEquals("一起长大的", me.remarks.get(friend.userId).getString("friendUserDescribe"));
        // The remark must also be stored in the local database under the friend's id.
        assertEquals("老同学", DbHelper.getRemarkByUserId(friend.userId));
        // Uses the title view taken from the home page before the remark page opened, so this
        // checks that the open page updates itself.
        AppTestSupport.waitUntil("the open profile to show the remark", () -> "老同学".contentEquals(title.getText()));

        // 修改备注 a second time opens the page on the stored remark.
        AppTestSupport.click(home.findViewById(R.id.ivSetting));
        RoomDialogTestSupport.tapText("修改备注");
        Activity again = AppTestSupport.waitForNext(home, SetNoteActivity.class);
        // Reopening must fill both boxes from the stored values.
        assertEquals("老同学", ((TextView) again.findViewById(R.id.ib_note_name)).getText().toString());
        assertEquals("一起长大的", ((TextView) again.findViewById(R.id.edit_box_view).findViewById(R.id.et_input)).getText().toString());
    }
}
