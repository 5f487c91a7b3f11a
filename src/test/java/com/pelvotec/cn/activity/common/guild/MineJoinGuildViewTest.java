package com.pelvotec.cn.activity.common.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.guild.GuildDetailActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * guild-my: an applicant the president accepts reaches my guild (CommonActivity 41) from the guild
 * page's apply button (the page lists the members, each with what they received this week), sees
 * its rooms (49) and members (50) and my own 开播统计 and 礼物流水 (52), opens its info page (48) and applies to quit; the backend holds
 * the application and the page shows it in review. A withdrawal I apply for shows in 提现记录 (53).
 */
@RunWith(RobolectricTestRunner.class)
public class MineJoinGuildViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void memberSeesGuildAndAppliesToQuit() throws Exception {
        String president = "13800008051";
        String member = "13800008052";
        String guildId = GuildTestSupport.createGuild(president, "晨星公会");
        String applyId = GuildTestSupport.applyJoin(member, guildId);
        String roomId = GuildTestSupport.addRoom(president, "晨星一号厅");
        // This week the president received gifts worth 52 charm in a room: their 贡献 on the guild page.
        JSONObject room = new JSONObject();
        room.put("id", "1");
        JSONObject gift = new JSONObject();
        gift.put("title", "玫瑰");
        AppTestSupport.server().getStore().addGiftRecord(GuildTestSupport.user(member), GuildTestSupport.user(president), room, gift, 2, 52);

        // The guild page shows my application waiting; once the president agrees, its button takes me to my guild.
        Activity main = AppTestSupport.registerNewUser(member);
        ARouter.getInstance().build("/module/GuildDetailActivity").withInt("guildId", Integer.parseInt(guildId)).navigation(main);
        Activity detail = AppTestSupport.waitForNext(main, GuildDetailActivity.class);
        TextView apply = detail.findViewById(R.id.guild_apply);
        AppTestSupport.waitUntil("my application waiting", () -> "等待审核".contentEquals(apply.getText()));
        AppTestSupport.waitUntil("the president's 贡献", () -> GuildTestSupport.shows(detail, "贡献:52"));
        GuildTestSupport.post("api/guildUser/createGuildUser?guild_notice_id=" + applyId, GuildTestSupport.login(president));
        Activity mine = AppTestSupport.tapUntilNext(detail, apply, CommonActivity.class);
        AppTestSupport.waitUntil("my guild", () -> GuildTestSupport.shows(mine, "晨星公会") && GuildTestSupport.shows(mine, "公会成员：2"));
        // The guild's entries stand side by side in a row across the page, under its header.
        Rect header = RoomTestSupport.screenRect(mine.findViewById(R.id.top_view_cl));
        Rect rooms = RoomTestSupport.screenRect(mine.findViewById(R.id.guild_manage));
        Rect stats = RoomTestSupport.screenRect(mine.findViewById(R.id.guild_statistics));
        assertTrue(header + " " + rooms + " " + stats, header.width() == mine.getResources().getDisplayMetrics().widthPixels
                && rooms.top >= header.bottom && rooms.top == stats.top && stats.left >= rooms.right);

        // 公会房间 lists the guild's room, 公会成员 its members.
        Activity roomList = AppTestSupport.tapUntilNext(mine, mine.findViewById(R.id.guild_manage), CommonActivity.class);
        AppTestSupport.waitUntil("the guild's room", () -> GuildTestSupport.shows(roomList, "晨星一号厅"));
        // Neither list fills the screen, and nobody scrolled it: no load-more footer shows under it.
        assertFalse("a load-more footer under the rooms", GuildTestSupport.shows(roomList, "正在加载..."));
        // The room's row shows one avatar a person in the room; pulled to refresh after a second one
        // comes in, it shows two, not the earlier one again besides.
        GuildTestSupport.post("home/home/joinHome?homeId=" + roomId, GuildTestSupport.login(president));
        AppTestSupport.pull(roomList.findViewById(R.id.smart_refresh));
        AppTestSupport.waitUntil("one avatar", () -> avatars(roomList) == 1);
        // The header closes a second after the list came (the refresh helper's delay).
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        GuildTestSupport.post("home/home/joinHome?homeId=" + roomId, GuildTestSupport.login("13800008053"));
        AppTestSupport.pull(roomList.findViewById(R.id.smart_refresh));
        AppTestSupport.waitUntil("the second avatar", () -> avatars(roomList) >= 2);
        assertEquals(2, avatars(roomList));
        roomList.finish();
        Activity memberList = AppTestSupport.tapUntilNext(mine, mine.findViewById(R.id.guild_member), CommonActivity.class);
        AppTestSupport.waitUntil("the members", () -> GuildTestSupport.shows(memberList, "用户8051") && GuildTestSupport.shows(memberList, "用户8052"));
        assertFalse("a load-more footer under the members", GuildTestSupport.shows(memberList, "正在加载..."));
        // A plain member is offered neither 设为管理 nor 移除 on the rows: only the president is.
        assertFalse(GuildTestSupport.shows(memberList, "设为管理") || GuildTestSupport.shows(memberList, "移除"));
        // Searching 8052 lists that member alone.
        View search = memberList.findViewById(R.id.search_view);
        AppTestSupport.type(search, "8052");
        ((TextView) AppTestSupport.textView(search, "8052")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.waitUntil("only the member searched for", () -> !GuildTestSupport.shows(memberList, "用户8051"));
        assertTrue(GuildTestSupport.shows(memberList, "用户8052"));
        memberList.finish();

        // 开播统计 and 礼物流水 (52) show my own time on mic seats today (1.5 h), not the president's (3 h).
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        room.put("homeTypeId", "1");
        AppTestSupport.server().getStore().addSeatTime(GuildTestSupport.user(member).userId, room, System.currentTimeMillis() - 90 * 60000);
        AppTestSupport.server().getStore().addSeatTime(GuildTestSupport.user(president).userId, room, System.currentTimeMillis() - 180 * 60000);
        Activity liveStats = AppTestSupport.tapUntilNext(mine, mine.findViewById(R.id.guild_statistics), CommonActivity.class);
        AppTestSupport.waitUntil("my time on mic", () -> GuildTestSupport.shows(liveStats, today) && GuildTestSupport.shows(liveStats, "1.50H"));
        assertFalse("the president's time", GuildTestSupport.shows(liveStats, "3.00H"));
        // The month picker stands on top; under it a day's row reads the day, then its value, readable.
        View day = AppTestSupport.rowShowing(liveStats.getWindow().getDecorView(), today);
        TextView date = (TextView) AppTestSupport.textView(day, today);
        TextView hours = (TextView) AppTestSupport.textView(day, "1.50H");
        assertTrue(RoomTestSupport.screenRect(liveStats.findViewById(R.id.fold_label_date)).bottom <= RoomTestSupport.screenRect(day).top
                && RoomTestSupport.screenRect(date).right <= RoomTestSupport.screenRect(hours).left);
        RoomTestSupport.assertReadable(date);
        RoomTestSupport.assertReadable(hours);
        // The month picker reads its month, then its fold mark, in one row.
        View picker = liveStats.findViewById(R.id.fold_label_date);
        TextView month = (TextView) AppTestSupport.textView(picker, today.substring(0, 7));
        Rect monthRect = RoomTestSupport.screenRect(month);
        Rect mark = RoomTestSupport.screenRect(picker.findViewById(R.id.cb_fold_identifier));
        assertTrue(monthRect + " " + mark, monthRect.right <= mark.left && mark.top < monthRect.bottom && monthRect.top < mark.bottom);
        RoomTestSupport.assertReadable(month);
        liveStats.finish();
        // 礼物流水 shows the charm my gifts brought in today.
        AppTestSupport.server().getStore().addGiftRecord(GuildTestSupport.user(president), GuildTestSupport.user(member), room, gift, 1, 20);
        Activity giftFlow = AppTestSupport.tapUntilNext(mine, mine.findViewById(R.id.guild_flowing_water), CommonActivity.class);
        AppTestSupport.waitUntil("my day in 礼物流水", () -> GuildTestSupport.shows(giftFlow, today) && GuildTestSupport.shows(giftFlow, "20"));
        giftFlow.finish();

        // A withdrawal I applied for shows in 提现记录 (53), waiting for the president.
        GuildTestSupport.user(member).profile.put("charm", 50);
        GuildTestSupport.post("finance/app/applyWithdrawal?amount=30", GuildTestSupport.login(member));
        Activity records = AppTestSupport.tapUntilNext(mine, mine.findViewById(R.id.guild_income), CommonActivity.class);
        AppTestSupport.waitUntil("my withdrawal", () -> GuildTestSupport.shows(records, "提现金额: 30") && GuildTestSupport.shows(records, "会长审核"));
        records.finish();

        Activity info = AppTestSupport.tapUntilNext(mine, mine.findViewById(R.id.top_view_cl), CommonActivity.class);
        View exit = info.findViewById(R.id.exit_guild);
        AppTestSupport.waitUntil("the quit button", exit::isShown);
        // Each value of the guild's info says what it is.
        assertTrue(AppTestSupport.shownTexts(info.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("创建时间", "公会类型", "公会ID")));
        AppTestSupport.click(exit);
        AppTestSupport.waitUntil("the quit dialog", () -> dialogButton(info, "确定") != null);
        AppTestSupport.click(dialogButton(info, "确定"));
        AppTestSupport.waitUntil("the quit in review", () -> GuildTestSupport.shows(info, "审核中"));
    }

    /** The avatars on the row of the room 晨星一号厅. */
    private static int avatars(Activity roomList) {
        View row = GuildTestSupport.row(roomList.getWindow().getDecorView(), "晨星一号厅");
        return row == null ? -1 : ((android.view.ViewGroup) row.findViewById(R.id.bottom_head_rl)).getChildCount();
    }

    /** The shown dialog's view with the text, or null. */
    private static View dialogButton(Activity activity, String text) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                View found = AppTestSupport.textView(f.getView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
