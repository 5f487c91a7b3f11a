package com.pelvotec.cn.activity.room.main.sub;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-moderation: the owner picks a user in the right panel's 管理员 page and mutes them for 1小时;
 * the server holds the mute until its end, and the user's menu then shows it; its 警告 warns them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAdminViewTest {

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
    public void ownerMutesUserFromAdminPage() {
        String phone = "13800026000";
        Activity main = AppTestSupport.registerNewUser(phone);
        JSONObject home = RoomTestSupport.createRoom(phone, "管理房");
        StubStore.User guest = AppTestSupport.server().getStore().userForPhone("13800026001");
        guest.profile.put("nickname", "吵闹的人");
        home.getJSONObject("online").put(guest.userId, true);
        RoomActivity room = RoomTestSupport.enter(main, home);

        ((ViewPager) room.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        AppTestSupport.waitUntil("the right panel's pages", () -> adminView(room.getWindow().getDecorView()) != null);
        View admin = adminView(room.getWindow().getDecorView());
        ((ViewPager) admin.getParent()).setCurrentItem(1, false);
        View[] row = new View[1];
        AppTestSupport.waitUntil("the user in the 管理员 page", () -> (row[0] = row(room, admin, "吵闹的人")) != null);
        // The owner's role reads on the row.
        RoomTestSupport.assertReadable(row(room, admin, "用户6000").findViewById(R.id.tv_author));
        AppTestSupport.click(row[0]);
        RoomDialogTestSupport.tapText("禁言(当前:无)");
        RoomDialogTestSupport.tapText("1小时");
        AppTestSupport.waitUntil("the mute at the server", () -> home.containsKey("mutes") && home.getJSONObject("mutes").containsKey(guest.userId));

        String end = home.getJSONObject("mutes").getString(guest.userId);
        AppTestSupport.click(row(room, admin, "吵闹的人"));
        assertNotNull(RoomDialogTestSupport.waitForText("禁言(当前:" + end + ")"));

        // The menu's 警告: the server keeps the warning for the user and tells them.
        RoomDialogTestSupport.tapText("警告");
        AppTestSupport.waitUntil("the warning for the user", () -> !guest.warnings.isEmpty());
    }

    /** The page's row of that user as the list shows it, after a layout pass of the room. */
    private static View row(RoomActivity room, View page, String name) {
        RoomTestSupport.shown(room);
        RecyclerView list = page.findViewById(R.id.cus_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.shownTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View adminView(View view) {
        if (view instanceof RoomAdminView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = adminView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
