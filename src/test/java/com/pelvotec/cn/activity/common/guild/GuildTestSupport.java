package com.pelvotec.cn.activity.common.guild;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * What other phones do to the backend while a test drives the app on one phone: log in, create a
 * guild (passed by the operator's review), apply to join one, add a room. Calls go through the
 * stub's HTTP API, as those phones' apps would send them.
 */
public final class GuildTestSupport {

    private GuildTestSupport() {
    }

    /** Logs the phone in by SMS code (creating the user) and returns its access token. */
    public static String login(String phone) throws Exception {
        StubServer server = AppTestSupport.server();
        post("user/app/sendVerifyCode?phone=" + phone, null);
        return post("user/app/loginByCode?phone=" + phone + "&code=" + server.lastCode(phone), null)
                .getJSONObject("data").getString("access_token");
    }

    /** The president's guild, created from their phone and passed by review; returns its id. */
    public static String createGuild(String presidentPhone, String title) throws Exception {
        StubServer server = AppTestSupport.server();
        String token = login(presidentPhone);
        post("api/guild/createGuild?title=" + URLEncoder.encode(title, "UTF-8") + "&introduction=hi", token);
        String guildId = server.ownGuildOf(server.userIdForPhone(presidentPhone)).getString("id");
        server.reviewGuild(guildId, true);
        return guildId;
    }

    /** The phone's user applies to join the guild; returns the application's id. */
    public static String applyJoin(String phone, String guildId) throws Exception {
        return post("api/guild/applyJoinGuild?guildId=" + guildId, login(phone))
                .getJSONObject("data").getString("guildNoticeId");
    }

    /** The phone's user joins the guild: applies, and the president agrees. */
    public static void join(String phone, String presidentPhone, String guildId) throws Exception {
        String applyId = applyJoin(phone, guildId);
        post("api/guildUser/createGuildUser?guild_notice_id=" + applyId, login(presidentPhone));
    }

    /** A room owned by the phone's user; returns its id. */
    public static String addRoom(String phone, String name) throws Exception {
        return post("home/home/addHome?homeName=" + URLEncoder.encode(name, "UTF-8") + "&homeTypeId=1", login(phone)).getJSONObject("data").getString("id");
    }

    /** The list row (the RecyclerView's child) that shows the text, or null. */
    public static View row(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            View v = root;
            while (v != null && !(v.getParent() instanceof RecyclerView)) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the screen shows the text (visible views only). */
    public static boolean shows(Activity activity, String text) {
        return AppTestSupport.shownTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /**
     * From the home screen, the Mine tab's guild entry, once the profile shows; tapped again while
     * no page opens (the entry drops a tap within a second of another throttled tap, as the login's).
     */
    public static Activity openMyGuild(Activity main, String phone, Class<? extends Activity> expected) {
        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        // The Mine tab takes taps once it shows the user's profile.
        AppTestSupport.waitUntil("my profile", () -> AppTestSupport.shownTexts(main.getWindow().getDecorView())
                .contains("用户" + phone.substring(phone.length() - 4)));
        return AppTestSupport.tapUntilNext(main, main.findViewById(R.id.item_guild), expected);
    }

    public static StubStore.User user(String phone) {
        return AppTestSupport.server().getStore().existingUser(phone);
    }

    public static JSONObject post(String path, String token) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(AppTestSupport.server().getApiUrl() + path).openConnection();
        conn.setRequestMethod("POST");
        if (token != null) {
            conn.setRequestProperty("Authorization", token);
        }
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            JSONObject answer = JSON.parseObject(out.toString("UTF-8"));
            assertEquals(answer.toJSONString(), 0, answer.getIntValue("code"));
            return answer;
        }
    }
}
