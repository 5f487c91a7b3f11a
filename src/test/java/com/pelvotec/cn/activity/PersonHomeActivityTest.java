package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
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
 * unfollow, report and block.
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
    }

    @Test
    public void homePageShowsTheUserAndFollows() {
        String phone = "13800007111";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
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

        // The ⋯ menu lists all its items at once.
        AppTestSupport.click(home.findViewById(R.id.ivSetting));
        for (String item : new String[]{"修改备注", "取消关注", "举报", "拉黑"}) {
            assertTrue(item, RoomDialogTestSupport.waitForText(item).isShown());
        }
    }
}
