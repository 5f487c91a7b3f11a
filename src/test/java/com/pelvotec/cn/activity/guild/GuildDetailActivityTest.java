package com.pelvotec.cn.activity.guild;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.common.guild.GuildTestSupport;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * guild-detail: the guild page (/module/GuildDetailActivity) shows the guild's president, its
 * creation time as a date, its members and its rooms as the backend holds them; a room is entered
 * from it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildDetailActivityTest {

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
    public void showsPresidentMembersAndRooms() throws Exception {
        String president = "13800008041";
        String guildId = GuildTestSupport.createGuild(president, "云端公会");
        GuildTestSupport.join("13800008042", president, guildId);
        GuildTestSupport.addRoom(president, "云端一号厅");

        Activity main = AppTestSupport.registerNewUser("13800008043");
        ARouter.getInstance().build("/module/GuildDetailActivity").withInt("guildId", Integer.parseInt(guildId)).navigation(main);
        Activity detail = AppTestSupport.waitForNext(main, GuildDetailActivity.class);
        AppTestSupport.waitUntil("the guild and its members", () -> GuildTestSupport.shows(detail, "云端公会")
                && GuildTestSupport.shows(detail, "会长: 用户8041")
                && GuildTestSupport.shows(detail, "用户8042"));
        String created = ((TextView) detail.findViewById(R.id.guild_create_time)).getText().toString();
        assertTrue(created, created.matches("创建时间: \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // The guild's number and introduction say what they are.
        assertTrue(GuildTestSupport.shows(detail, "公会ID: ") && GuildTestSupport.shows(detail, "公会简介"));
        // The rooms' and members' headings, which open the full lists, each span the page.
        int width = detail.getResources().getDisplayMetrics().widthPixels;
        Rect roomsHeading = RoomTestSupport.screenRect(detail.findViewById(R.id.tv_room_num));
        Rect membersHeading = RoomTestSupport.screenRect(detail.findViewById(R.id.tv_user_num));
        assertTrue(roomsHeading + " " + membersHeading, roomsHeading.width() == width && membersHeading.width() == width);
        // The room strip shows the guild's room under its heading, and a tap on it enters the room.
        AppTestSupport.waitUntil("the room", () -> GuildTestSupport.shows(detail, "云端一号厅"));
        // The strip ends at its one room: no blank footer after it to swipe into.
        assertFalse("a blank after the room", ((RecyclerView) detail.findViewById(R.id.guild_room_rv)).canScrollHorizontally(1));
        View room = GuildTestSupport.row(detail.findViewById(R.id.guild_room_rv), "云端一号厅");
        RoomActivity entered = (RoomActivity) AppTestSupport.tapUntilNext(detail, room, RoomActivity.class);
        AppTestSupport.waitUntil("the room entered", () -> RoomTestSupport.shown(entered).contains("云端一号厅"));
    }
}
