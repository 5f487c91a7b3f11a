package com.pelvotec.cn.activity.room.dialog.userinfocard;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** room-user-card: tapping a seated user opens their card with their name. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoCardDialogTest {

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
    public void tappingSeatedUserOpensTheirCard() {
        Activity main = AppTestSupport.registerNewUser("13800002051");
        JSONObject home = RoomTestSupport.createRoom("13800002052", "主持在麦");
        StubStore.User host = AppTestSupport.server().getStore().existingUser("13800002052");
        host.profile.put("nickname", "麦上主持");
        AppTestSupport.server().seatUser(home.getString("id"), host.userId, 1);
        RoomActivity room = RoomTestSupport.enter(main, home);
        AppTestSupport.click(RoomTestSupport.seat(room, 0));
        AppTestSupport.waitUntil("the user's card", () -> {
            DialogFragment card = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("room_user_card");
            return card != null && card.getView() != null && AppTestSupport.shownTexts(card.getView()).contains("麦上主持");
        });
    }
}
