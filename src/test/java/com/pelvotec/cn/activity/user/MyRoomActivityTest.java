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
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.common.guild.GuildTestSupport;
import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * my-rooms: the Mine tab shows my rooms; its "我的房间" lists my own room first, then a room where I hold a role, with
 * the count in the title. A room's gift flow (房间流水, MyRoomMoneyDetailActivity) opens from the guild's room list
 * (公会流水 in guild management), the only page that opens it: a gift sent in my room shows there, sender, gift and amount.
 */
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
    public void myRoomsListOwnRoomFirst() throws Exception {
        String phone = "13800003001";
        GuildTestSupport.createGuild(phone, "我的公会");
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
        StubStore.User me = store.existingUser(phone);
        JSONObject other = store.addRoom(store.userForPhone("13800003002"), room("别人的房间"));
        other.put("authors", new JSONObject());
        other.getJSONObject("authors").put(me.userId, 2);
        String myRoomId = store.addRoom(me, room("我的房间A")).getString("id");
        store.addRoom(store.userForPhone("13800003003"), room("无关房间"));

        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // The Mine tab's room strip holds both rooms too.
        RecyclerView strip = main.findViewById(R.id.user_assets_view).findViewById(R.id.rl_list);
        AppTestSupport.waitUntil("my rooms on the Mine tab", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 2);
        AppTestSupport.scrollTo(main.findViewById(R.id.item_my_room));
        Activity page = AppTestSupport.tapUntilNext(main, main.findViewById(R.id.item_my_room), MyRoomActivity.class);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        String title = page.getString(R.string.my_room) + "(2)";
        AppTestSupport.waitUntil("the title count", () -> AppTestSupport.shownTexts(page.getWindow().getDecorView()).contains(title));
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<RoomItem, ?> adapter = (BaseQuickAdapter<RoomItem, ?>) list.getAdapter();
        assertEquals("我的房间A", adapter.getData().get(0).getHomeName());
        assertEquals("别人的房间", adapter.getData().get(1).getHomeName());
        View root = page.getWindow().getDecorView();
        AppTestSupport.waitUntil("the room cards", () -> AppTestSupport.rowShowing(root, "我的房间A") != null);
        assertFalse(AppTestSupport.shownTexts(root).contains("null"));

        // A fan sends two roses in my room; the room's flow, opened from my guild's room list, shows them.
        JSONObject rose = new JSONObject();
        rose.put("id", "3001");
        rose.put("title", "玫瑰");
        rose.put("price", 10);
        AppTestSupport.server().addGift(rose);
        String fan = GuildTestSupport.login("13800003004");
        AppTestSupport.server().addDiamond(store.existingUser("13800003004").userId, 100);
        GuildTestSupport.post("home/reward/reward?homeId=" + myRoomId + "&giftId=3001&count=2&userIds=" + me.userId, fan);
        Activity manage = GuildTestSupport.openMyGuild(main, phone, CommonActivity.class);
        Activity rooms = AppTestSupport.tapUntilNext(manage, manage.findViewById(R.id.guild_flowing_water), CommonActivity.class);
        AppTestSupport.waitUntil("my room in the guild's rooms", () -> AppTestSupport.rowShowing(rooms.getWindow().getDecorView(), "我的房间A") != null);
        Activity flow = AppTestSupport.tapUntilNext(rooms, AppTestSupport.rowShowing(rooms.getWindow().getDecorView(), "我的房间A"), MyRoomMoneyDetailActivity.class);
        AppTestSupport.waitUntil("the roses in the room's flow", () -> {
            View row = AppTestSupport.rowShowing(flow.getWindow().getDecorView(), "用户3004");
            // The sender's name takes the row's room beside the avatar (0 wide in a list as narrow as its rows).
            return row != null && AppTestSupport.shownTexts(row).containsAll(java.util.Arrays.asList("玫瑰", "2", "20"))
                    && AppTestSupport.textView(row, "用户3004").getWidth() > 0;
        });
    }

    private static JSONObject room(String name) {
        JSONObject fields = new JSONObject(true);
        fields.put("homeName", name);
        fields.put("homeTypeId", 1);
        return fields;
    }
}
