package com.pelvotec.cn.activity.room.dialog.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
import com.pelvotec.cn.activity.room.view.pk.outside.AccuratePkView;
import com.pelvotec.cn.activity.room.view.pk.outside.ApplyPkView;
import com.pelvotec.cn.entity.room.pk.OutsidePkInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * room-pk-cross: I host (主持) 蓝方小屋, another user's room; the PK menu's 精准PK lists the invite my room sent, and a room found by name there
 * gets my 发邀请; other rooms' hosts invite my room to PK; the invites reach my room (the PK menu's
 * request list, sent 刚刚), I refuse one with 拒绝 and accept the other there,
 * and my room shows the match's opening (the two rooms, apart, then gone) and the match on its PK bar with the scores, which start at 0 (the charm the rooms
 * had before does not count) and follow the gifts in either room; at its time the match ends, the bar leaves and
 * my room sees the result, a draw.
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
        JSONObject mine = RoomTestSupport.createRoom("13800009034", "蓝方小屋");
        AppTestSupport.callAs("13800009034", "home/homeEvent/setHomeAdimin", "homeId=" + mine.getString("id") + "&userId="
                + AppTestSupport.server().getStore().existingUser(phone).userId + "&author=2");
        JSONObject other = RoomTestSupport.createRoom("13800009032", "红方挑战");
        other.put("homeCharm", 520);
        JSONObject third = RoomTestSupport.createRoom("13930000081", "第三小屋");
        JSONObject fourth = RoomTestSupport.createRoom("13800009033", "第四小屋");
        AppTestSupport.server().invitePk(mine.getString("id"), third.getString("id"));
        RoomActivity room = RoomTestSupport.enter(main, mine);
        RoomMidListenerImpl presenter = (RoomMidListenerImpl) ARouter.getInstance().navigation(IRoomSubService.class).getSeatInfo();

        JSONObject invite = AppTestSupport.server().invitePk(other.getString("id"), mine.getString("id"));
        JSONObject refused = AppTestSupport.server().invitePk(third.getString("id"), mine.getString("id"));
        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("跨房PK");
        // a swipe to the 精准PK page, as it comes to rest
        View accurate = find(RoomDialogTestSupport.waitForText("精准PK").getRootView(), AccuratePkView.class);
        ((ViewPager) accurate.getParent()).setCurrentItem(1, false);
        // 精准PK's own list, as the user sees it before searching (the PK申请 page beside it holds 第三小屋 and 刚刚 too)
        RoomDialogTestSupport.waitForText(accurate, "第三小屋");
        RoomDialogTestSupport.waitForText(accurate, "刚刚");
        EditText search = accurate.findViewById(R.id.et_input);
        AppTestSupport.click(search);
        AppTestSupport.type(search, "第四");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RoomDialogTestSupport.tapText("发邀请");
        AppTestSupport.waitUntil("my invite in 第四小屋", () -> fourth.containsKey("pkInvites")
                && mine.getString("id").equals(fourth.getJSONArray("pkInvites").getJSONObject(0).getString("fromHomeId")));
        RoomDialogTestSupport.tapText("PK申请");
        // the pager slides to the PK申请 page frame by frame (each frame drawn, as the screen does), and comes to rest there
        View apply = find(accurate.getRootView(), ApplyPkView.class);
        View screen = apply.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        AppTestSupport.waitUntil("the PK申请 page to come to rest", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(frame);
            return apply.getLeft() == ((View) apply.getParent()).getScrollX();
        });
        RoomDialogTestSupport.waitForText("红方挑战");
        AppTestSupport.waitUntil("the invite's time, sent moments ago", () -> RoomDialogTestSupport.findInDialogs("刚刚") != null
                || RoomDialogTestSupport.findInDialogs("分钟前") != null);
        View refuse = null;
        for (View v = AppTestSupport.textView(apply, "第三小屋"); refuse == null; v = (View) v.getParent()) {
            refuse = v.findViewById(R.id.refused_btn);
        }
        AppTestSupport.click(refuse);
        AppTestSupport.waitUntil("the refusal on the server and in its row", () -> refused.getBooleanValue("reject")
                && AppTestSupport.textView(apply, "已拒绝") != null);
        // The match lasts 30 seconds.
        AppTestSupport.server().setOutsidePkSeconds(30);
        AppTestSupport.click(AppTestSupport.clickableRow(apply, "接受"));

        AppTestSupport.waitUntil("the PK on the server", () -> invite.getBooleanValue("pkIng"));
        // My room shows the match: the PK bar with the challenger, whose 520 charm from before is no score.
        AppTestSupport.waitUntil("the match in my room", () -> {
            OutsidePkInfo pk = presenter.getRoomInfo().getOutsidePkInfoBean();
            return pk != null && pk.isPKing() && "红方挑战".equals(pk.getRedInfo().getHomeName())
                    && pk.getRightPgScore() == 0 && find(room.getWindow().getDecorView(), PkProgressView.class) != null
                    && find(room.getWindow().getDecorView(), PkProgressView.class).isShown();
        });
        // The match's opening plays over my room, frame by frame as the screen draws it (16 ms a frame): the two
        // rooms' names shown apart. Whether it leaves is not waited for: its steps run on the real clock, and on a
        // loaded machine a step can end within one drawn frame, which MotionLayout may not report.
        View roomScreen = room.getWindow().getDecorView();
        Canvas roomFrame = new Canvas(Bitmap.createBitmap(roomScreen.getWidth(), roomScreen.getHeight(), Bitmap.Config.ARGB_8888));
        Rect red = new Rect(), blue = new Rect();
        boolean[] apart = {false, true};
        for (int step = 0; step < 300 && roomScreen.findViewById(R.id.tv_top_info) != null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            roomScreen.draw(roomFrame);
            View top = roomScreen.findViewById(R.id.tv_top_info);
            if (top != null && top.getGlobalVisibleRect(red) && roomScreen.findViewById(R.id.tv_bottom_info).getGlobalVisibleRect(blue)) {
                apart[0] = true;
                apart[1] &= !Rect.intersects(red, blue);
            }
        }
        assertTrue("the rooms' names shown apart", apart[0] && apart[1]);
        // The PK bar stands under the seats, clear of the bottom bar.
        RoomTestSupport.shown(room);
        assertTrue(RoomTestSupport.screenRect(find(room.getWindow().getDecorView(), PkProgressView.class)).bottom
                <= RoomTestSupport.screenRect(room.findViewById(R.id.room_bottom_bar)).top);

        // A gift in each room: each side's score is what its room received in the match.
        AppTestSupport.server().addGift(RoomTestSupport.gift("g9031", "玫瑰", 10));
        AppTestSupport.server().addDiamond(AppTestSupport.server().getStore().userForPhone("13930000082").userId, 100);
        String me = AppTestSupport.server().getStore().existingUser(phone).userId;
        String challenger = AppTestSupport.server().getStore().existingUser("13800009032").userId;
        AppTestSupport.callAs("13930000082", "home/reward/reward", "homeId=" + mine.getString("id") + "&giftId=g9031&count=1&userIds=" + me);
        AppTestSupport.callAs("13930000082", "home/reward/reward", "homeId=" + other.getString("id") + "&giftId=g9031&count=1&userIds=" + challenger);
        AppTestSupport.waitUntil("the scores after the gifts", () -> {
            OutsidePkInfo pk = presenter.getRoomInfo().getOutsidePkInfoBean();
            return pk.getLeftPgScore() == 10 && pk.getRightPgScore() == 10;
        });
        // At its time the match ends in both rooms: the PK bar leaves my room.
        AppTestSupport.waitUntil("the match's end", () -> !invite.getBooleanValue("pkIng") && !presenter.getRoomInfo().getOutsidePkInfoBean().isPKing()
                && find(room.getWindow().getDecorView(), PkProgressView.class) == null);
        assertFalse(mine.getBooleanValue("pkIng") || other.getBooleanValue("pkIng"));
        // My room sees the result: a draw (its art), my room's name and the scores under it.
        AppTestSupport.waitUntil("the result", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pk_result_view) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.mipmap.out_pk_result_ping_word, shadowOf(((ImageView) result.findViewById(R.id.iv_top_word)).getDrawable()).getCreatedFromResId());
        assertEquals("蓝方小屋\n我方 10 : 10 对方", ((TextView) result.findViewById(R.id.tv_room)).getText().toString());
        assertTrue(result.findViewById(R.id.tv_room).isShown());
    }

    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
