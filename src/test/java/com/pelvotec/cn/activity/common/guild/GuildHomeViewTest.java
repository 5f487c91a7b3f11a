package com.pelvotec.cn.activity.common.guild;

import static org.junit.Assert.assertEquals;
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

import java.util.Collections;

/**
 * guild-center: a user without a guild taps the Mine tab's guild entry and gets the guild centre
 * (CommonActivity 35), whose ranking (tabs 周榜 and 实力榜) lists the guilds the backend holds.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildHomeViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void centreListsTheBackendsGuilds() throws Exception {
        String guildId = GuildTestSupport.createGuild("13800008031", "星辰公会");
        String phone = "13800008032";
        Activity main = AppTestSupport.registerNewUser(phone);
        Activity centre = GuildTestSupport.openMyGuild(main, phone, CommonActivity.class);
        AppTestSupport.waitUntil("the guild in the ranking", () -> GuildTestSupport.shows(centre, "星辰公会")
                && GuildTestSupport.shows(centre, "ID: " + guildId));
        // The ranking's two tabs show their words.
        assertEquals(Collections.singletonList("周榜"), AppTestSupport.shownTexts(centre.findViewById(R.id.tv_zb)));
        assertEquals(Collections.singletonList("实力榜"), AppTestSupport.shownTexts(centre.findViewById(R.id.tv_sl)));
        // 周榜 and 实力榜 stand side by side under 搜索, and the top bar's entry reads 创建公会.
        android.graphics.Rect zb = RoomTestSupport.screenRect(centre.findViewById(R.id.tv_zb));
        assertTrue(RoomTestSupport.screenRect(centre.findViewById(R.id.tv_ser)).bottom <= zb.top
                && zb.right <= RoomTestSupport.screenRect(centre.findViewById(R.id.tv_sl)).left);
        AppTestSupport.waitUntil("the top bar's 创建公会", () -> GuildTestSupport.shows(centre, "创建公会"));
    }
}
