package com.pelvotec.cn.activity.room.dialog.pk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.activity.room.view.pk.PkProgressView;
import com.pelvotec.cn.entity.room.pk.OutsidePkInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-pk-cross: another room's host invites my room to PK; the invite reaches my room (the PK
 * menu's request list), I accept it there, and my room shows the match on its PK bar with the scores.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPkDialogFragmentTest {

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
    public void inviteAcceptedStartsMatch() {
        String phone = "13800009031";
        Activity main = AppTestSupport.registerNewUser(phone);
        JSONObject mine = RoomTestSupport.createRoom(phone, "蓝方小屋");
        JSONObject other = RoomTestSupport.createRoom("13800009032", "红方挑战");
        other.put("homeCharm", 520);
        RoomActivity room = RoomTestSupport.enter(main, mine);
        RoomMidListenerImpl presenter = (RoomMidListenerImpl) ARouter.getInstance().navigation(IRoomSubService.class).getSeatInfo();

        JSONObject invite = AppTestSupport.server().invitePk(other.getString("id"), mine.getString("id"));
        AppTestSupport.waitUntil("the invite in my room", () -> presenter.getRoomInfo().hasOutsidePkInvite());
        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("跨房PK");
        RoomDialogTestSupport.tapText("PK申请");
        RoomDialogTestSupport.waitForText("红方挑战");
        AppTestSupport.waitUntil("the invite's time, sent moments ago", () -> RoomDialogTestSupport.findInDialogs("刚刚") != null
                || RoomDialogTestSupport.findInDialogs("分钟前") != null);
        RoomDialogTestSupport.tapText("接受");

        AppTestSupport.waitUntil("the PK on the server", () -> invite.getBooleanValue("pkIng"));
        // My room shows the match: the PK bar with the challenger, who comes in with its charm as score.
        AppTestSupport.waitUntil("the match in my room", () -> {
            OutsidePkInfo pk = presenter.getRoomInfo().getOutsidePkInfoBean();
            return pk != null && pk.isPKing() && "红方挑战".equals(pk.getRedInfo().getHomeName())
                    && pk.getRightPgScore() == 520 && pkBar(room.getWindow().getDecorView());
        });
    }

    private static boolean pkBar(View view) {
        if (view instanceof PkProgressView) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (pkBar(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
