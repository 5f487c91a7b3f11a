package com.pelvotec.cn.activity.common.guild;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.FeedTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * guild-manage: the president opens guild management (CommonActivity 40) from the Mine tab, sees
 * the join applications the backend holds, accepts one (the applicant becomes a member) and
 * refuses the other; each leaves the list. A member's withdrawal waits under 提现申请 and the president
 * pays it out. From the guild's info page the president dissolves it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildManagementDetailViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void presidentAcceptsOneApplicantAndRefusesAnother() throws Exception {
        String president = "13800008001";
        String guildId = GuildTestSupport.createGuild(president, "风铃公会");
        GuildTestSupport.applyJoin("13800008002", guildId);
        GuildTestSupport.applyJoin("13800008003", guildId);
        String accepted = "ID:" + GuildTestSupport.user("13800008002").userId;
        String refused = "ID:" + GuildTestSupport.user("13800008003").userId;
        // A member's withdrawal waits for the president under 提现申请.
        GuildTestSupport.join("13800095001", president, guildId);
        GuildTestSupport.user("13800095001").profile.put("charm", 50);
        GuildTestSupport.post("finance/app/applyWithdrawal?amount=30", GuildTestSupport.login("13800095001"));
        List<JSONObject> ledger = AppTestSupport.server().getStore().ledger;
        JSONObject withdrawal = ledger.get(ledger.size() - 1);
        String earner = "用户ID:" + GuildTestSupport.user("13800095001").userId;

        Activity main = AppTestSupport.registerNewUser(president);
        Activity manage = GuildTestSupport.openMyGuild(main, president, CommonActivity.class);
        AppTestSupport.waitUntil("both applications", () -> GuildTestSupport.shows(manage, accepted) && GuildTestSupport.shows(manage, refused));
        // Each application shows the applicant's name over their ID.
        assertTrue(GuildTestSupport.shows(manage, "用户8002") && GuildTestSupport.shows(manage, "用户8003"));

        AppTestSupport.click(GuildTestSupport.row(manage.getWindow().getDecorView(), accepted).findViewById(R.id.item_agree));
        JSONObject guild = AppTestSupport.server().ownGuildOf(GuildTestSupport.user(president).userId);
        AppTestSupport.waitUntil("the new member", () -> guild.getJSONObject("members").containsKey(GuildTestSupport.user("13800008002").userId));
        AppTestSupport.waitUntil("the accepted row to leave", () -> !GuildTestSupport.shows(manage, accepted));

        AppTestSupport.click(GuildTestSupport.row(manage.getWindow().getDecorView(), refused).findViewById(R.id.item_refuse));
        AppTestSupport.waitUntil("the refused row to leave", () -> !GuildTestSupport.shows(manage, refused));
        assertFalse(guild.getJSONObject("members").containsKey(GuildTestSupport.user("13800008003").userId));
        // 成员管理 (50) offers the president 设为管理 and 移除 on the new member's row.
        Activity members = AppTestSupport.tapUntilNext(manage, manage.findViewById(R.id.guild_member), CommonActivity.class);
        AppTestSupport.waitUntil("设为管理 and 移除 on the member", () -> {
            View row = GuildTestSupport.row(members.getWindow().getDecorView(), "用户8002");
            return row != null && AppTestSupport.shownTexts(row).containsAll(java.util.Arrays.asList("设为管理", "移除"));
        });
        members.finish();

        View tab = AppTestSupport.textView(manage.getWindow().getDecorView(), "提现申请");
        while (!(tab.getParent().getParent() instanceof TabLayout)) {
            tab = (View) tab.getParent();
        }
        AppTestSupport.click(tab);
        // The pager slides to the tab's page as the screen draws its frames, and loads the page once it rests there.
        View pages = manage.findViewById(R.id.m_tab_pager_view);
        AppTestSupport.waitUntil("the withdrawal", () -> {
            FeedTestSupport.settle(pages);
            return GuildTestSupport.shows(manage, earner) && GuildTestSupport.shows(manage, "30");
        });
        AppTestSupport.click(GuildTestSupport.row(manage.getWindow().getDecorView(), earner).findViewById(R.id.item_agree));
        AppTestSupport.waitUntil("the withdrawal paid", () -> withdrawal.getIntValue("status") == 9);

        // The guild's info page (48) offers the president 解散公会; the notice's box ticked, it dissolves the guild.
        Activity info = AppTestSupport.tapUntilNext(manage, manage.findViewById(R.id.top_view_cl), CommonActivity.class);
        View dissolve = info.findViewById(R.id.dissolve_guild);
        AppTestSupport.waitUntil("the dissolve button", dissolve::isShown);
        AppTestSupport.click(dissolve);
        View notice = ((DialogFragment) ((FragmentActivity) info).getSupportFragmentManager().findFragmentByTag("show_guild_create_notice")).getView();
        AppTestSupport.acceptTreaty(notice.findViewById(R.id.vs_treaty));
        AppTestSupport.click(notice.findViewById(R.id.tv_confirm));
        AppTestSupport.waitUntil("the guild dissolved", () -> guild.getJSONObject("members").isEmpty());
    }

}
