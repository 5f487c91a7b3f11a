/*
 * Runs the room screen under Robolectric against the stub server to check the contribution rank's
 * order. Four users each reward the room owner before the signed-in user enters the room. The test
 * then taps the rank view found in the room's view tree and checks the two podium slots and the
 * fourth list row. send sets each sender's nickname and diamonds before calling the reward route,
 * so the rank can show that name. shows and find are layout helpers the test calls after the
 * dialog opens.
 */
package com.pelvotec.cn.activity.room.dialog.roomrank;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.activity.room.view.rank.RoomRankView;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** room-ranks: after two users' gifts in a room, the top bar's rank opens the contribution rank with the bigger giver first. */
@RunWith(RobolectricTestRunner.class)
public class RoomRankDialogTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        // Before each test, route tables are prepared before any screen navigates, and the front
        // activity is followed so that later helpers act on the screen on top.
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
    }

    @Test
    public void topBarRankShowsTheBiggestGiverFirst() {
        Activity main = AppTestSupport.registerNewUser("13800013001");
        StubServer server = AppTestSupport.server();
        StubStore store = server.getStore();
        JSONObject home = RoomTestSupport.createRoom("13800013002", "榜单房");
        server.addGift(RoomTestSupport.gift("g13001", "玫瑰", 10));
        server.addGift(RoomTestSupport.gift("g13002", "棒棒糖", 1));
        String owner = store.userForPhone("13800013002").userId;
        // Totals at these prices: 大款 5×10=50, 小气 1×10=10, 路人甲 3×1=3, 路人乙 2×1=2. These are the
        // values and the order the assertions expect, with 路人乙 fourth, below the podium.
        send("13800013003", "大款", home, "g13001", 5, owner);
        send("13800013004", "小气", home, "g13001", 1, owner);
        send("13800013005", "路人甲", home, "g13002", 3, owner);
        send("13800013006", "路人乙", home, "g13002", 2, owner);

        RoomActivity room = RoomTestSupport.enter(main, home);
        AppTestSupport.click(find(room.getWindow().getDecorView()));
        // Waiting for 大款 first makes sure the rank has loaded before any view is looked up.
        RoomDialogTestSupport.waitForText("大款");
        // Podium slots are looked up by id from the root of the view that shows 小气, so the ids
        // resolve in the dialog's own view tree.
        View first = ((View) RoomDialogTestSupport.waitForText("小气").getRootView()).findViewById(R.id.podium_1);
        View second = first.getRootView().findViewById(R.id.podium_2);
        // 路人乙 is off the podium, so its row is taken as the parent of its name text.
        View fourth = (View) RoomDialogTestSupport.waitForText("路人乙").getParent();
        // Each ranked user shows with avatar, name and value, in the order of the values.
        Rect bigger = shows(first, R.id.civ_head_portrait, "大款", "50");
        Rect smaller = shows(second, R.id.civ_head_portrait2, "小气", "10");
        // "Before" means left of it or wholly above it, so the podium may lay out side by side or
        // stacked.
        assertTrue(bigger + " before " + smaller, bigger.right <= smaller.left || bigger.bottom <= smaller.top);
        Rect listed = shows(fourth, R.id.civ_head_portrait, "路人乙", "2");
        assertTrue(smaller + " above " + listed, smaller.bottom <= listed.top);
    }

    /** Where the name stands, after checking the avatar, the name and the value show readable there. */
    private static Rect shows(View entry, int avatar, String name, String value) {
        RoomTestSupport.screenRect(entry.findViewById(avatar));
        RoomTestSupport.assertReadable((TextView) AppTestSupport.textView(entry, value));
        RoomTestSupport.assertReadable((TextView) AppTestSupport.textView(entry, name));
        // The name's rect is returned so the caller can compare the positions of entries.
        return RoomTestSupport.screenRect(AppTestSupport.textView(entry, name));
    }

    private static void send(String phone, String nickname, JSONObject home, String gift, int count, String to) {
        StubStore.User user = AppTestSupport.server().getStore().userForPhone(phone);
        user.profile.put("nickname", nickname);
        // 100 diamonds covers the largest reward here, 5 of the 10-priced gift = 50.
        AppTestSupport.server().addDiamond(user.userId, 100);
        AppTestSupport.callAs(phone, "home/reward/reward", "homeId=" + home.getString("id") + "&giftId=" + gift + "&count=" + count + "&userIds=" + to);
    }

    /**
     * Depth-first search that returns the first RoomRankView in child order, or null when the tree
     * has none.
     */
    private static View find(View view) {
        if (view instanceof RoomRankView) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that isn't a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
