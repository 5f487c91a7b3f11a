/*
 * Walks a new user through creating a guild. The user's real-name check is first recorded through
 * the backend. Then the guild centre is opened, its 创建公会 entry tapped, the agreement accepted and
 * the create form filled in and saved. The test checks where the name label sits against the name
 * box. It then expects the backend to hold a guild owned by the user with the typed title and
 * introduction and status 1, the form to finish, and a success toast.
 */
package com.pelvotec.cn.activity.common.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * guild-create: from the guild center's 创建公会 (Mine tab, 公会), the service agreement (263)
 * leads to the create form (36); a name and an introduction go to the backend's review and the
 * form closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGuildViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void agreementThenFormSubmitsGuildForReview() {
        StubServer server = AppTestSupport.server();
        Activity main = AppTestSupport.registerNewUser("13800000407");
        // My real name has passed the check (realname-auth), which creating a guild asks for.
        AppTestSupport.callAs("13800000407", "user/app/realnameAuth", "name=%E6%9E%97%E6%99%9A&cardNo=11010519491231002X");
        Activity centre = GuildTestSupport.openMyGuild(main, "13800000407", CommonActivity.class);
        View[] create = new View[1];
        // The entry is found by its view tag rather than by an id, and kept in the array for the
        // click that follows.
        AppTestSupport.waitUntil("the centre's 创建公会", () -> (create[0] = centre.getWindow().getDecorView().findViewWithTag("创建公会")) != null);
        AppTestSupport.click(create[0]);
        Activity agreement = AppTestSupport.waitForNext(centre, CommonActivity.class);
        AppTestSupport.acceptTreaty(agreement.findViewById(R.id.tc_confirm));
        AppTestSupport.click(agreement.findViewById(R.id.next_bt));
        Activity form = AppTestSupport.waitForNext(agreement, CommonActivity.class);

        // The name box stands right under its word, 公会名称.
        View nameBox = form.findViewById(R.id.input_home_name);
        View nameLabel = AppTestSupport.textView(form.getWindow().getDecorView(), "公会名称");
        // The gap from the label's bottom to the box's top must be at least zero and under 48 dp,
        // converted to pixels with the display density. At a density of 2 that means under 96 px.
        assertTrue("公会名称 right over the name box", nameLabel != null && RoomTestSupport.screenRect(nameLabel).bottom <= RoomTestSupport.screenRect(nameBox).top
                && RoomTestSupport.screenRect(nameBox).top - RoomTestSupport.screenRect(nameLabel).bottom < 48 * form.getResources().getDisplayMetrics().density);
        AppTestSupport.type(nameBox, "星河公会");
        AppTestSupport.type(form.findViewById(R.id.edit_box_view), "一起唱歌聊天");
        AppTestSupport.click(form.findViewById(R.id.tv_save));

        String userId = server.userIdForPhone("13800000407");
        // The guild reaches the store only after the save request is handled, so the test polls
        // ownGuildOf before reading the guild's fields.
        AppTestSupport.waitUntil("the guild in review", () -> server.ownGuildOf(userId) != null);
        JSONObject guild = server.ownGuildOf(userId);
        assertEquals("星河公会", guild.getString("title"));
        assertEquals("一起唱歌聊天", guild.getString("introduction"));
        assertEquals(1, guild.getIntValue("status"));
        // The form finishes itself once the backend accepts the guild, and only then is the latest
        // toast checked.
        AppTestSupport.waitUntil("the form to close", form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
