package com.pelvotec.cn.activity.common.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.common.guild.GuildTestSupport;
import com.pelvotec.cn.activity.guild.GuildDetailActivity;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * guild-search-join: from the guild centre's 搜索, a user searches guilds by name (CommonActivity
 * 65), opens the one found and applies to join it; the backend holds the application.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGuildViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void searchFindsGuildAndApplicationIsSent() throws Exception {
        StubServer server = AppTestSupport.server();
        // Another user's guild, created from their phone and passed by the backend's review.
        String bossPhone = "13800000408";
        call("user/app/sendVerifyCode?phone=" + bossPhone, null);
        call("user/app/loginByCode?phone=" + bossPhone + "&code=" + server.lastCode(bossPhone), null);
        StubStore.User boss = server.getStore().existingUser(bossPhone);
        call("api/guild/createGuild?title=" + URLEncoder.encode("晨曦公会", "UTF-8") + "&introduction=hi",
                server.getStore().newSession(boss).accessToken);
        server.reviewGuild(server.ownGuildOf(boss.userId).getString("id"), true);

        Activity main = AppTestSupport.registerNewUser("13800000409");
        Activity centre = GuildTestSupport.openMyGuild(main, "13800000409", CommonActivity.class);
        AppTestSupport.click(centre.findViewById(R.id.tv_ser));
        Activity search = AppTestSupport.waitForNext(centre, CommonActivity.class);
        AppTestSupport.type(search.findViewById(R.id.et_input), "晨曦");
        // The box is tall enough for the line typed: its text shows whole, not cut in half.
        EditText input = search.findViewById(R.id.et_input);
        assertTrue(input.getHeight() + " high for a " + input.getLineHeight() + " line",
                input.getHeight() - input.getTotalPaddingTop() - input.getTotalPaddingBottom() >= input.getLineHeight());
        AppTestSupport.click(search.findViewById(R.id.tv_search));
        AppTestSupport.waitUntil("the guild in the results", () -> AppTestSupport.clickableRow(search.getWindow().getDecorView(), "晨曦公会") != null);

        // The row ignores a tap within a second of the Mine tab's 公会 tap; a user taps again.
        Activity detail = AppTestSupport.tapUntilNext(search, AppTestSupport.clickableRow(search.getWindow().getDecorView(), "晨曦公会"), GuildDetailActivity.class);
        AppTestSupport.click(detail.findViewById(R.id.guild_apply));
        StubStore.User me = server.getStore().existingUser("13800000409");
        AppTestSupport.waitUntil("the join application", () -> me.guildJoinNotice);
        AppTestSupport.waitUntil("the toast", () -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void call(String path, String token) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(AppTestSupport.server().getApiUrl() + path).openConnection();
        conn.setRequestMethod("POST");
        if (token != null) {
            conn.setRequestProperty("Authorization", token);
        }
        assertEquals(200, conn.getResponseCode());
        conn.getInputStream().close();
    }
}
