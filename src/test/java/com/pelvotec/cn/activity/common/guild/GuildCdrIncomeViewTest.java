package com.pelvotec.cn.activity.common.guild;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.guild.GuildLiushuiActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.user.MyRoomMoneyDetailActivity;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * guild-finance: a member's room receives a gift; the president opens guild management (40) →
 * guild income (54) and sees that gift's charm as the backend holds it; 公会流水 lists the gift as income
 * and the member's withdrawal as outcome; the guild's room 流水 page (4384) lists the member's room, whose
 * 房间流水 shows the gift: sender, gift, count and amount.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildCdrIncomeViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void incomeShowsTheMembersGifts() throws Exception {
        StubServer server = AppTestSupport.server();
        String president = "13800008081";
        String guildId = GuildTestSupport.createGuild(president, "金穗公会");
        GuildTestSupport.join("13800008082", president, guildId);
        String roomId = GuildTestSupport.addRoom("13800008082", "金穗厅");
        JSONObject rose = new JSONObject();
        rose.put("id", "8081");
        rose.put("title", "玫瑰");
        rose.put("price", 10);
        server.addGift(rose);
        String fan = GuildTestSupport.login("13800008083");
        server.addDiamond(GuildTestSupport.user("13800008083").userId, 100);
        GuildTestSupport.post("home/reward/reward?homeId=" + roomId + "&giftId=8081&count=2&userIds="
                + GuildTestSupport.user("13800008082").userId, fan);

        Activity main = AppTestSupport.registerNewUser(president);
        Activity manage = GuildTestSupport.openMyGuild(main, president, CommonActivity.class);
        Activity income = AppTestSupport.tapUntilNext(manage, manage.findViewById(R.id.guild_income), CommonActivity.class);
        AppTestSupport.waitUntil("the gift in the income list", () -> GuildTestSupport.shows(income, "用户8083送给用户8082玫瑰×2")
                && GuildTestSupport.shows(income, "20"));

        // A row reads the gift, its time, then its charm at the end, in one line, readable.
        View incomeRow = AppTestSupport.rowShowing(income.getWindow().getDecorView(), "20");
        TextView what = (TextView) AppTestSupport.textView(incomeRow, "用户8083送给用户8082玫瑰×2");
        TextView time = incomeRow.findViewById(R.id.item_time);
        TextView charm = (TextView) AppTestSupport.textView(incomeRow, "20");
        Rect w = RoomTestSupport.screenRect(what), t = RoomTestSupport.screenRect(time), c = RoomTestSupport.screenRect(charm);
        assertTrue(w + " " + t + " " + c, w.right <= t.left && t.right <= c.left
                && t.top < w.bottom && w.top < t.bottom && c.top < t.bottom && t.top < c.bottom);
        for (TextView text : new TextView[]{what, time, charm}) {
            RoomTestSupport.assertReadable(text);
        }
        // 公会流水: the gift under 收入, the member's withdrawal under 支出.
        GuildTestSupport.post("finance/app/applyWithdrawal?amount=5", GuildTestSupport.login("13800008082"));
        Activity flow = AppTestSupport.tapUntilNext(manage, manage.findViewById(R.id.guild_record), GuildLiushuiActivity.class);
        AppTestSupport.waitUntil("the gift under 收入", () -> showsEnding(flow, "用户8083送出玫瑰×2 魅力+20"));
        AppTestSupport.click(flow.findViewById(R.id.ycl_tv));
        AppTestSupport.waitUntil("the withdrawal under 支出", () -> showsEnding(flow, "提现到微信 -5"));

        Activity rooms = AppTestSupport.tapUntilNext(manage, manage.findViewById(R.id.guild_flowing_water), CommonActivity.class);
        AppTestSupport.waitUntil("the member's room", () -> GuildTestSupport.shows(rooms, "金穗厅") && GuildTestSupport.shows(rooms, "ID:" + roomId));
        // Each room is a row across the page, under the search box.
        View row = AppTestSupport.rowShowing(rooms.getWindow().getDecorView(), "金穗厅");
        assertTrue(row.getWidth() + "x" + row.getHeight(), row.getWidth() == rooms.getResources().getDisplayMetrics().widthPixels && row.getWidth() > 3 * row.getHeight());
        assertTrue(RoomTestSupport.screenRect(rooms.findViewById(R.id.search_view)).bottom <= RoomTestSupport.screenRect(row).top);
        // The room's 房间流水 (MyRoomMoneyDetailActivity): the gift's row, sender, gift, count and amount.
        Activity roomFlow = AppTestSupport.tapUntilNext(rooms, row, MyRoomMoneyDetailActivity.class);
        AppTestSupport.waitUntil("the roses in the room's flow", () -> {
            View gift = AppTestSupport.rowShowing(roomFlow.getWindow().getDecorView(), "用户8083");
            return gift != null && AppTestSupport.shownTexts(gift).containsAll(java.util.Arrays.asList("玫瑰", "2", "20"))
                    && AppTestSupport.textView(gift, "用户8083").getWidth() > 0;
        });
    }

    /** Whether a shown text ends with the content (a flow row starts with its time). */
    private static boolean showsEnding(Activity activity, String content) {
        return AppTestSupport.shownTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith(content));
    }
}
