/*
 * Tests the party tab against rooms seeded directly into the stub store. Four rooms of type 3 are
 * added, each owned by a different user. The test waits until the RoomList3SubView page shows
 * them. The last room's owner then closes it, and a pull on the plaza's refresh layout must drop
 * it. Finally a tap on a remaining room's card must open RoomActivity showing that room.
 * RoomTestSupport.followFrontActivity is set up before each test, alongside the route tables.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * party-plaza: the party tab shows one page per room type, listing the rooms of that type; a room
 * its owner closed is gone from it after a pull-down; a tap on a room's card enters the room.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPlazaViewTest {

    @BeforeClass
    public static void startBackend() {
        // The backend is started before any test runs.
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        // Front-activity following is set up for every test here, before any room is entered.
        RoomTestSupport.followFrontActivity();
    }

    @Test
    public void partyTabListsRoomsOfItsType() {
        StubServer server = AppTestSupport.server();
        // The rooms below use homeTypeId 3, so they land on this type's page.
        server.addRoomType(3, "派对");
        // The same fields object is reused, so every room added from it keeps homeTypeId 3 and
        // only homeName changes.
        JSONObject fields = new JSONObject();
        fields.put("homeName", "周末派对屋");
        fields.put("homeTypeId", 3);
        server.getStore().addRoom(server.getStore().userForPhone("13800000301"), fields);
        JSONObject closed = null;
        // Three more rooms go to owners 13800096301 to 13800096303, and closed ends up holding the
        // last one, 派对屋3.
        for (int i = 1; i <= 3; i++) {
            fields.put("homeName", "派对屋" + i);
            closed = server.getStore().addRoom(server.getStore().userForPhone("1380009630" + i), fields);
        }

        Activity main = AppTestSupport.registerNewUser("13800000302");
        AppTestSupport.click(main.findViewById(R.id.rb_tab_party));
        AppTestSupport.waitUntil("the party room", () -> {
            // The page is searched for afresh on each poll, because it may not exist yet when the
            // wait begins.
            View page = find(main.getWindow().getDecorView(), RoomList3SubView.class);
            return page != null && AppTestSupport.shownTexts(page).contains("派对屋3");
        });

        // Its owner closes 派对屋3 (关闭房间); pulled down, the tab no longer lists it.
        AppTestSupport.callAs("13800096303", "home/homeEvent/closeHome", "homeId=" + closed.getString("id"));
        View plaza = find(main.getWindow().getDecorView(), MainPlazaView.class);
        // The closed room stays listed until the pull makes the tab ask the server again.
        AppTestSupport.pull(plaza.findViewById(com.bobmiyu.kjnet.R.id.refresh_layout));
        // The wait needs both conditions, so an empty or still-loading list cannot pass as the
        // room being gone.
        AppTestSupport.waitUntil("the closed room gone", () -> {
            List<String> shown = AppTestSupport.shownTexts(find(main.getWindow().getDecorView(), RoomList3SubView.class));
            return shown.contains("周末派对屋") && !shown.contains("派对屋3");
        });

        View card = AppTestSupport.clickableRow(find(main.getWindow().getDecorView(), RoomList3SubView.class), "周末派对屋");
        // The card is tapped until RoomActivity appears, rather than once.
        RoomActivity room = (RoomActivity) AppTestSupport.tapUntilNext(main, card, RoomActivity.class);
        AppTestSupport.waitUntil("the party room", () -> RoomTestSupport.shown(room).contains("周末派对屋"));
    }

    /**
     * Depth-first search that checks root first, then each child in index order. It returns the
     * first view that is an instance of type, or null when there is none.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
