package com.pelvotec.cn.activity.common.guild;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * guild-stats: a member takes a mic seat in their room and leaves it; the president opens guild
 * management (40) → live statistics (51) and sees that member's time on mic this month; filtered by
 * another room type, the member leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildManagementStatisticalViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void statisticsListMembersTimeOnMic() throws Exception {
        String president = "13800008091";
        String member = "13800008092";
        AppTestSupport.server().addRoomType(1, "闲聊");
        AppTestSupport.server().addRoomType(2, "唱歌");
        String guildId = GuildTestSupport.createGuild(president, "天籁公会");
        GuildTestSupport.join(member, president, guildId);
        String roomId = GuildTestSupport.addRoom(member, "天籁厅");
        String token = GuildTestSupport.login(member);
        GuildTestSupport.post("home/home/joinHome?homeId=" + roomId, token);
        GuildTestSupport.post("home/homeEvent/requestMic?homeId=" + roomId, token);
        GuildTestSupport.post("home/homeEvent/leaveMic?homeId=" + roomId, token);

        Activity main = AppTestSupport.registerNewUser(president);
        Activity manage = GuildTestSupport.openMyGuild(main, president, CommonActivity.class);
        Activity stats = AppTestSupport.tapUntilNext(manage, manage.findViewById(R.id.guild_statistics), CommonActivity.class);
        String number = GuildTestSupport.user(member).profile.getString("number");
        AppTestSupport.waitUntil("the member's time on mic", () -> GuildTestSupport.shows(stats, "用户8092")
                && GuildTestSupport.shows(stats, "ID:" + number) && GuildTestSupport.shows(stats, "0.00H"));

        // The filters stand above the list, so a longer list never pushes them off the screen.
        assertTrue(RoomTestSupport.screenRect(stats.findViewById(R.id.fold_label_type)).bottom
                <= RoomTestSupport.screenRect(stats.findViewById(R.id.recycler_view)).top);

        // Filtered by a room type the member's room (type 1) is not of, the member leaves the list.
        AppTestSupport.click(stats.findViewById(R.id.fold_label_type));
        AppTestSupport.click(AppTestSupport.clickableRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "唱歌"));
        AppTestSupport.waitUntil("the member filtered out", () -> !GuildTestSupport.shows(stats, "用户8092"));
    }
}
