package com.pelvotec.cn.activity.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * friend-remark: a remark name typed for a friend and saved is kept by the server and becomes the
 * name the app shows for that friend.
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

        SetNoteActivity page = Robolectric.buildActivity(SetNoteActivity.class,
                new Intent(main, SetNoteActivity.class).putExtra("friend_user_id", friend.userId)).setup().get();
        AppTestSupport.type(page.findViewById(R.id.ib_note_name), "老同学");
        AppTestSupport.click(page.findViewById(R.id.fl_right));
        AppTestSupport.waitUntil("the remark saved", page::isFinishing);
        assertEquals("老同学", me.remarks.get(friend.userId).getString("remark"));
        assertEquals("老同学", DbHelper.getRemarkByUserId(friend.userId));
    }
}
