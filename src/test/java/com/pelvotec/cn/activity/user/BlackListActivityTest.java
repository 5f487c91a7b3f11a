/*
 * Runs the blacklist flow under Robolectric against the stub backend. One user blocks another from
 * that user's home page, then finds them on the blacklist page and unblocks them. Each step is
 * checked in two places: the stub store's blocked set for my user, and blockedFor, which asks the
 * backend, as the other user, whether my profile is closed to them. The steps must run in this
 * order, since each page is reached from the one opened before it.
 */
package com.pelvotec.cn.activity.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * blacklist: "拉黑" in a user's home page menu blocks them and closes my home page to them; they
 * are listed under settings "黑名单" (the page's title, above the list), and "移除" unblocks them and
 * takes them off the list, which then shows its empty image (and no other page's controls).
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    /**
     * Runs once before any test in the class; the returned server is not kept here, and later
     * calls to AppTestSupport.server() fetch it where it is needed.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    /**
     * Runs before each test, so every test starts from freshly prepared route tables.
     */
    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void blockedUserIsListedUntilRemoved() {
        String phone = "13800007021";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
        StubStore.User me = store.existingUser(phone);
        // The other user is created directly in the store rather than through the app, and gets a
        // nickname so their page and row can be found by text.
        StubStore.User other = store.userForPhone("13800007022");
        other.profile.put("nickname", "夜航7022");

        // Opens their home page by numeric id; userId is held as a string, so parseInt throws if
        // it is not numeric.
        PersonHomeActivity.start(main, Integer.parseInt(other.userId));
        Activity home = AppTestSupport.waitForNext(main, PersonHomeActivity.class);
        // Waiting for the nickname in the title means the profile has loaded before its menu is
        // used.
        AppTestSupport.waitUntil("their home page", () -> "夜航7022".contentEquals(((TextView) home.findViewById(R.id.topic_detail_title)).getText()));
        AppTestSupport.click(home.findViewById(R.id.ivSetting));
        RoomDialogTestSupport.tapText("拉黑");
        // The block is confirmed in my user's blocked set in the store, not by anything on screen.
        AppTestSupport.waitUntil("the block", () -> me.blocked.contains(other.userId));
        assertTrue(blockedFor("13800007022", me));

        RouterManager.navigateTo(main, "设置", 513);
        Activity settings = AppTestSupport.waitForNext(main, CommonActivity.class);
        AppTestSupport.click(settings.findViewById(R.id.item_black_list));
        Activity list = AppTestSupport.waitForNext(settings, BlackListActivity.class);
        // A one-element array lets the lambda below pass out the 移除 view, since a lambda can only
        // capture effectively final locals.
        View[] remove = new View[1];
        AppTestSupport.waitUntil("the blocked user listed", () -> {
            View row = AppTestSupport.rowShowing(list.getWindow().getDecorView(), "夜航7022");
            // The assignment inside the condition keeps the button only once a row showing the
            // name exists.
            return row != null && (remove[0] = row.findViewById(R.id.tv_remove)) != null;
        });
        // The row reads avatar, name, then 移除 at its end.
        View row = (View) remove[0].getParent();
        android.graphics.Rect name = RoomTestSupport.screenRect(row.findViewById(R.id.tv_name));
        assertTrue(RoomTestSupport.screenRect(row.findViewById(R.id.iv_head)).right <= name.left
                && name.right <= RoomTestSupport.screenRect(remove[0]).left);
        View title = AppTestSupport.textView(list.findViewById(R.id.title_bar), "黑名单");
        assertNotNull("the page's title", title);
        // The title's bottom edge must not fall below the top of the list.
        assertTrue("the title above the list",
                RoomTestSupport.screenRect(title).bottom <= RoomTestSupport.screenRect(list.findViewById(R.id.recycler_view)).top);
        AppTestSupport.click(remove[0]);
        // Unblocking is checked in the store first, then the row's removal, then the empty-state
        // image, because each may appear a little later than the one before.
        AppTestSupport.waitUntil("the unblock", () -> !me.blocked.contains(other.userId));
        AppTestSupport.waitUntil("the row gone", () -> !AppTestSupport.shownTexts(list.getWindow().getDecorView()).contains("夜航7022"));
        AppTestSupport.waitUntil("the empty list's image", () -> {
            View empty = list.findViewById(R.id.status_img);
            return empty != null && empty.isShown();
        });
        // The blacklist page must not show 领取, which belongs to another page.
        assertFalse("no stray 领取", AppTestSupport.shownTexts(list.getWindow().getDecorView()).contains("领取"));
        assertFalse(blockedFor("13800007022", me));
    }

    /** Whether my home page, as the other user's phone asks for it, is closed to them. */
    private static boolean blockedFor(String phone, StubStore.User me) {
        // Calls the userProfile endpoint as the given phone for my userId and reads blockedStatus;
        // fastjson's getBooleanValue gives false when the key is absent.
        return ((com.alibaba.fastjson.JSONObject) AppTestSupport.callAs(phone, "user/app/userProfile", "userId=" + me.userId))
                .getBooleanValue("blockedStatus");
    }
}
