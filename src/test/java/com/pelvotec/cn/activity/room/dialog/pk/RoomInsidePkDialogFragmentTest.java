package com.pelvotec.cn.activity.room.dialog.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.pelvotec.cn.activity.room.view.pk.SideProgressBar;
import com.pelvotec.cn.entity.room.pk.InsidePkInfo;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * room-pk-inside: the room's host (主持) starts an in-room PK from the "房内PK" panel; a gift to the
 * user on a red seat raises the red team's score on the seats' PK bar, and the PK ends at its time
 * (a PK of a few seconds here), without a host's 结束PK, and shows the result; the task typed for it
 * reads across the panel. Before that, the host enters while the owner's PK runs, sees its bar on the
 * seats, and ends it before its time by the host's 结束PK (a tap on the bar); its result shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomInsidePkDialogFragmentTest {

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
    public void giftRaisesTeamScoreAndEndShowsResult() {
        String phone = "13800018001";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore store = server.getStore();
        // Another user's room, whose owner made this user its host (主持), who runs its PKs.
        JSONObject home = RoomTestSupport.createRoom("13800018003", "房内PK屋");
        home.put("insidePkType", true);
        AppTestSupport.callAs("13800018003", "home/homeEvent/setHomeAdimin", "homeId=" + home.getString("id") + "&userId=" + store.existingUser(phone).userId + "&author=2");
        StubStore.User red = store.userForPhone("13800018002");
        server.seatUser(home.getString("id"), red.userId, 1);
        server.addGift(RoomTestSupport.gift("g18001", "玫瑰", 10));
        server.addDiamond(store.existingUser(phone).userId, 100);
        // The owner's PK runs when this user enters: the seats show its bar, and the host ends it with 结束PK (a tap on the bar) before its time.
        server.setInsidePkSeconds(300);
        AppTestSupport.callAs("13800018003", "social/pk/inRoom/start", "homeId=" + home.getString("id") + "&task=跳支舞");
        RoomActivity room = RoomTestSupport.enter(main, home);
        RoomMidListenerImpl presenter = (RoomMidListenerImpl) ARouter.getInstance().navigation(IRoomSubService.class).getSeatInfo();
        AppTestSupport.waitUntil("the PK bar on the seats", () -> pk(presenter) != null && pk(presenter).isPKing() && bar(room.getWindow().getDecorView()) != null);
        AppTestSupport.click(bar(room.getWindow().getDecorView()));
        RoomDialogTestSupport.tapText("结束PK");
        RoomDialogTestSupport.waitForText("结束当前PK?");
        RoomDialogTestSupport.tapText("确定");
        RoomDialogTestSupport.waitForText(red.profile.getString("nickname"));
        assertNull(home.get("insidePk"));
        AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_close_countdown));
        server.setInsidePkSeconds(5);

        // The room menu's "房内PK" item.
        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("房内PK");
        View[] panel = new View[1];
        AppTestSupport.waitUntil("the in-room PK panel", () -> (panel[0] = ShadowDialog.getLatestDialog().findViewById(R.id.inside_pk_main_view)) != null);
        View task = panel[0].findViewById(R.id.et_punish_content);
        // The task box lies across the panel, where the task typed reads whole.
        assertTrue("the task box " + task.getWidth() + " wide", task.getWidth() > panel[0].getWidth() / 2);
        AppTestSupport.type(task, "唱一首歌");
        AppTestSupport.click(panel[0].findViewById(R.id.cbt_open_pk));
        AppTestSupport.waitUntil("the PK bar on the seats", () -> pk(presenter) != null && pk(presenter).isPKing() && bar(room.getWindow().getDecorView()) != null);
        assertEquals("唱一首歌", home.getJSONObject("insidePk").getString("task"));

        AppTestSupport.callAs(phone, "home/reward/reward", "homeId=" + home.getString("id") + "&giftId=g18001&count=1&userIds=" + red.userId);
        AppTestSupport.waitUntil("the red team's score", () -> pk(presenter) != null && pk(presenter).getPgRed() == 10);
        assertEquals(0, pk(presenter).getPgBlue());

        // Nobody ends the PK: its time ends it.
        View row = RoomDialogTestSupport.waitForText(red.profile.getString("nickname"));
        while (row.findViewById(R.id.iv_red_win) == null) {
            row = (View) row.getParent();
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_red_win).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_blue_win).getVisibility());
    }

    private static InsidePkInfo pk(RoomMidListenerImpl presenter) {
        return presenter.getRoomInfo().getInsidePkInfoBean();
    }

    private static SideProgressBar bar(View view) {
        if (view instanceof SideProgressBar) {
            return (SideProgressBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SideProgressBar found = bar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
