package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.stub.StubStore;

import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * profile-view: another user's home page, with their voice intro, shows their nickname, signature,
 * number and the avatar frame they wear, and "关注" follows them; its ⋯ menu offers remark,
 * unfollow, report and block, and to me, whom the operator made the platform's admin, 全平台禁言 and
 * 全平台禁麦, which ban them; in their room I am the platform's admin too, and its menu's 全员警告 warns
 * the users there with the text I type.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeActivityTest {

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
    public void homePageShowsTheUserAndFollows() {
        String phone = "13800007111";
        StubStore store = AppTestSupport.server().getStore();
        // The operator marks me as the platform's admin.
        AppTestSupport.server().setPlatformAdmin(store.userForPhone(phone).userId);
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore.User me = store.existingUser(phone);
        StubStore.User other = store.userForPhone("13800007112");
        other.profile.put("nickname", "远山7112");
        other.profile.put("signature", "山川湖海");
        // They wear an avatar frame (dress type 1); their page makes room for it above the nickname.
        JSONObject type = new JSONObject();
        type.put("dressUpId", "1");
        AppTestSupport.server().addDressType(type);
        JSONObject dress = JSONObject.parseObject("{dressUpId:101,dressUpName:'星光头像框',dressUpImg:'frame.png',specList:[{dressUpConfigId:1001,price:0,validity:0}]}");
        AppTestSupport.server().addDress("1", dress);
        Object owned = AppTestSupport.callAs("13800007112", "social/dress/buy", "dressUpConfigId=1001");
        AppTestSupport.callAs("13800007112", "social/dress/setStatus", "status=1&dressUpKnapsackId=" + owned);
        AppTestSupport.callAs("13800007112", "user/app/setUserVoice", "voiceTime=6&voiceUrl=" + AppTestSupport.server().getApiUrl() + "1023/voice.mp3");

        PersonHomeActivity.start(main, Integer.parseInt(other.userId));
        Activity home = AppTestSupport.waitForNext(main, PersonHomeActivity.class);
        TextView follow = home.findViewById(R.id.center_focus);
        AppTestSupport.waitUntil("their home page", () -> "远山7112".contentEquals(((TextView) home.findViewById(R.id.topic_detail_title)).getText())
                && "关注".contentEquals(follow.getText()));
        assertTrue("山川湖海".contentEquals(((TextView) home.findViewById(R.id.topic_detail)).getText()));
        assertTrue(("ID:" + other.userId).contentEquals(((TextView) home.findViewById(R.id.topic_detail_look)).getText()));
        assertEquals("their name printed once", 1, Collections.frequency(
                AppTestSupport.shownTexts(home.getWindow().getDecorView()), "远山7112"));
        assertTrue(("注册于：" + java.time.LocalDate.now()).contentEquals(((TextView) home.findViewById(R.id.tv_register)).getText()));
        AppTestSupport.waitUntil("room for their frame", () -> ((ViewGroup.MarginLayoutParams) home.findViewById(R.id.topic_detail_title).getLayoutParams()).topMargin > 0);

        AppTestSupport.click(follow);
        AppTestSupport.waitUntil("the follow", () -> "已关注".contentEquals(follow.getText()));
        assertTrue(me.follows.contains(other.userId));

        // The ⋯ menu lists all its items at once, a platform admin's bans among them.
        AppTestSupport.click(home.findViewById(R.id.ivSetting));
        for (String item : new String[]{"修改备注", "全平台禁言", "全平台禁麦", "取消关注", "举报", "拉黑"}) {
            assertTrue(item, RoomDialogTestSupport.waitForText(item).isShown());
        }
        // 全平台禁言 and 全平台禁麦 for 1小时 each ban them on the whole platform.
        RoomDialogTestSupport.tapText("全平台禁言");
        RoomDialogTestSupport.tapText("1小时");
        AppTestSupport.waitUntil("their platform mute", () -> other.profile.getBooleanValue("allPlatformForbidSay"));
        // The ban's dialog closes on the answer; the menu stays open under it.
        AppTestSupport.waitUntil("the ban's dialog closed", () -> RoomDialogTestSupport.findInDialogs("1小时") == null);
        RoomDialogTestSupport.tapText("全平台禁麦");
        RoomDialogTestSupport.tapText("1小时");
        AppTestSupport.waitUntil("their platform mic ban", () -> other.profile.getBooleanValue("allPlatformForbidMicrophone"));
        assertTrue(other.profile.getIntValue("allPlatformForbidSayTime") == 2 && other.profile.getIntValue("allPlatformForbidMicrophoneTime") == 2);

        // In their room, as in every room, I am the platform's admin (role 8): its menu's 全员警告 asks for a text and warns everyone there.
        JSONObject theirRoom = RoomTestSupport.createRoom("13800007112", "远山的房");
        theirRoom.getJSONObject("online").put(other.userId, true);
        RoomActivity room = RoomTestSupport.enter(home, theirRoom);
        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("全员警告");
        AppTestSupport.type(RoomDialogTestSupport.waitForText("确定").getRootView().findViewById(R.id.input_box_view), "请文明发言");
        RoomDialogTestSupport.tapText("确定");
        AppTestSupport.waitUntil("the room's warning", () -> other.warnings.size() == 1 && "请文明发言".equals(other.warnings.get(0).getString("msg")));
        assertTrue(me.warnings.isEmpty());
    }
}
