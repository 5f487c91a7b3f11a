package com.pelvotec.cn.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** my-rooms: the Mine tab shows my rooms; its "我的房间" lists my own room first, then a room where I hold a role, with the count in the title. */
@RunWith(RobolectricTestRunner.class)
public class MyRoomActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void myRoomsListOwnRoomFirst() {
        String phone = "13800003001";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
        StubStore.User me = store.existingUser(phone);
        JSONObject other = store.addRoom(store.userForPhone("13800003002"), room("别人的房间"));
        other.put("authors", new JSONObject());
        other.getJSONObject("authors").put(me.userId, 2);
        // My own room is added after the other one, so listing it first can't come from the order
        // the rooms were added.
        store.addRoom(me, room("我的房间A"));
        // This room must not appear; both counts below are 2.
        store.addRoom(store.userForPhone("13800003003"), room("无关房间"));

        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // The Mine tab's room strip holds both rooms too.
        RecyclerView strip = main.findViewById(R.id.user_assets_view).findViewById(R.id.rl_list);
        AppTestSupport.waitUntil("my rooms on the Mine tab", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 2);
        AppTestSupport.scrollTo(main.findViewById(R.id.item_my_room));
        // Scrolls the entry into view first, then taps until MyRoomActivity opens.
        Activity page = AppTestSupport.tapUntilNext(main, main.findViewById(R.id.item_my_room), MyRoomActivity.class);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The expected title is the my_room string followed by the count in brackets, for example
        // 我的房间(2).
        String title = page.getString(R.string.my_room) + "(2)";
        AppTestSupport.waitUntil("the title count", () -> AppTestSupport.shownTexts(page.getWindow().getDecorView()).contains(title));
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<RoomItem, ?> adapter = (BaseQuickAdapter<RoomItem, ?>) list.getAdapter();
        assertEquals("我的房间A", adapter.getData().get(0).getHomeName());
        assertEquals("别人的房间", adapter.getData().get(1).getHomeName());
        View root = page.getWindow().getDecorView();
        AppTestSupport.waitUntil("the room cards", () -> AppTestSupport.rowShowing(root, "我的房间A") != null);
        // An unset field shown as text would read null, so no text on the page may read null.
        assertFalse(AppTestSupport.shownTexts(root).contains("null"));
    }

    private static JSONObject room(String name) {
        // fastjson's JSONObject(true) keeps its fields in insertion order.
        JSONObject fields = new JSONObject(true);
        fields.put("homeName", name);
        fields.put("homeTypeId", 1);
        return fields;
    }
}
