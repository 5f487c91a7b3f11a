package com.pelvotec.cn.activity.room.view.pk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.entity.room.pk.OutsidePkInfo;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * room-pk-records: I host a room in a PK with another room, enter it while the match runs (its PK bar shows the
 * match so far) and give the match up with 认输 on the PK bar; the result shows my room lost to the other, 10 to 30; the
 * PK dialog's 战绩 lists that match and its rank puts the other room first, by what each room received in the match.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRecordViewTest {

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
    public void recordsListThePkMyRoomPlayed() {
        String phone = "13800013011";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
        // I host (主持) the room of 13800013013, which accepts 对手房's invite; 对手房 had 300 charm before the match.
        JSONObject mine = RoomTestSupport.createRoom("13800013013", "我的擂台");
        JSONObject other = RoomTestSupport.createRoom("13800013012", "对手房");
        other.put("homeCharm", 300);
        AppTestSupport.callAs("13800013013", "home/homeEvent/setHomeAdimin", "homeId=" + mine.getString("id") + "&userId=" + store.existingUser(phone).userId + "&author=2");
        JSONObject invite = AppTestSupport.server().invitePk(other.getString("id"), mine.getString("id"));
        AppTestSupport.callAs("13800013013", "social/pk/outRoom/accept", "homeId=" + mine.getString("id") + "&inviteId=" + invite.getString("inviteId"));
        // In the match my room receives 10, 对手房 30.
        AppTestSupport.server().addGift(RoomTestSupport.gift("g13011", "玫瑰", 10));
        AppTestSupport.server().addDiamond(store.userForPhone("13930000131").userId, 40);
        AppTestSupport.callAs("13930000131", "home/reward/reward", "homeId=" + mine.getString("id") + "&giftId=g13011&count=1&userIds=" + mine.getString("userId"));
        AppTestSupport.callAs("13930000131", "home/reward/reward", "homeId=" + other.getString("id") + "&giftId=g13011&count=3&userIds=" + other.getString("userId"));
        // I enter my room while the match runs: its PK bar shows the match so far, my room's 10 on the left, 对手房's 30 on the right.
        RoomActivity room = RoomTestSupport.enter(main, mine);
        RoomMidListenerImpl presenter = (RoomMidListenerImpl) ARouter.getInstance().navigation(IRoomSubService.class).getSeatInfo();

        // On the PK bar of my room, 认输 gives the match up; the bar leaves and the match is over for both rooms.
        AppTestSupport.waitUntil("认输 on the PK bar", () -> room.findViewById(R.id.tv_surrender) != null && room.findViewById(R.id.tv_surrender).isShown());
        OutsidePkInfo pk = presenter.getRoomInfo().getOutsidePkInfoBean();
        assertTrue(pk.getLeftPgScore() == 10 && pk.getRightPgScore() == 30);
        RoomTestSupport.assertReadable(room.findViewById(R.id.tv_surrender));
        AppTestSupport.click(room.findViewById(R.id.tv_surrender));
        RoomDialogTestSupport.waitForText("确定投降吗?");
        RoomDialogTestSupport.tapText("确认");
        AppTestSupport.waitUntil("the PK bar gone", () -> room.findViewById(R.id.tv_surrender) == null || !room.findViewById(R.id.tv_surrender).isShown());
        assertFalse(mine.getBooleanValue("pkIng") || other.getBooleanValue("pkIng"));
        // My room sees the result: lost (the defeat's art), 对手房 the winner, both scores; its ✕ closes it.
        AppTestSupport.waitUntil("the result", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pk_result_view) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.mipmap.out_pk_result_defeat_word, shadowOf(((ImageView) result.findViewById(R.id.iv_top_word)).getDrawable()).getCreatedFromResId());
        TextView winner = result.findViewById(R.id.tv_room);
        assertTrue("对手房\n我方 10 : 30 对方".equals(winner.getText().toString()) && winner.isShown());
        RoomTestSupport.assertReadable(winner);
        RoomTestSupport.assertReadable(result.findViewById(R.id.tv_countdown));
        AppTestSupport.click(result.findViewById(R.id.tv_countdown));

        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("跨房PK");
        AppTestSupport.waitUntil("the PK dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pk_record) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTestSupport.click(dialog.findViewById(R.id.pk_record));
        RoomDialogTestSupport.waitForText("战绩");
        RoomDialogTestSupport.waitForText(invite.getString("inviteId"));
        // Back from 战绩 to the panel, then the rank of the PK rooms by their scores in the match: the other room (30) first, mine 20 behind it.
        AppTestSupport.click(((ViewGroup) dialog.findViewById(R.id.topbar_left)).getChildAt(0));
        AppTestSupport.click(dialog.findViewById(R.id.pk_list));
        RoomDialogTestSupport.waitForText("还有谁!");
        AppTestSupport.waitUntil("my room 20 behind", () -> RoomTestSupport.rowTexts(dialog.getWindow().getDecorView()).contains("还差20上位!"));
        // The rooms' names and how far each is behind read on the sheet.
        View behind = RoomDialogTestSupport.waitForText("还差20上位!");
        RoomTestSupport.assertReadable((TextView) behind);
        RoomTestSupport.assertReadable(((View) behind.getParent()).findViewById(R.id.room_name));
        // The page's back arrow, beside the 日榜/周榜/月榜 tabs rather than under them, leads back to the PK panel.
        View page = ((ViewGroup) dialog.findViewById(R.id.fl_container)).getChildAt(0);
        View back = ((ViewGroup) page.findViewById(R.id.ll_tab_left)).getChildAt(0);
        Rect backRect = new Rect(), tabsRect = new Rect();
        back.getGlobalVisibleRect(backRect);
        page.findViewById(R.id.tab_layout).getGlobalVisibleRect(tabsRect);
        assertFalse("the tabs cover the back arrow", Rect.intersects(backRect, tabsRect));
        AppTestSupport.click(back);
        assertFalse(AppTestSupport.shownTexts(dialog.getWindow().getDecorView()).contains("还有谁!"));
        assertTrue(dialog.findViewById(R.id.pk_list).isShown());
    }
}
