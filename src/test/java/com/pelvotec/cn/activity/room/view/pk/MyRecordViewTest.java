package com.pelvotec.cn.activity.room.view.pk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** room-pk-records: after my room's PK with another room, the PK dialog's 战绩 lists that match and its rank puts the other room first. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void recordsListThePkMyRoomPlayed() {
        String phone = "13800013011";
        Activity main = AppTestSupport.registerNewUser(phone);
        JSONObject mine = RoomTestSupport.createRoom(phone, "我的擂台");
        JSONObject other = RoomTestSupport.createRoom("13800013012", "对手房");
        other.put("homeCharm", 300);
        JSONObject invite = AppTestSupport.server().invitePk(other.getString("id"), mine.getString("id"));
        AppTestSupport.callAs(phone, "social/pk/outRoom/accept", "homeId=" + mine.getString("id") + "&inviteId=" + invite.getString("inviteId"));

        RoomMidListenerImpl presenter = RoomDialogTestSupport.joinRoom(main, mine.getString("id"));
        presenter.showOutsidePkDialog();
        AppTestSupport.waitUntil("the PK dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pk_record) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTestSupport.click(dialog.findViewById(R.id.pk_record));
        RoomDialogTestSupport.waitForText("战绩");
        RoomDialogTestSupport.waitForText(invite.getString("inviteId"));
        // Back from 战绩 to the panel, then the rank of the PK rooms: the other room (300) first, mine 300 behind it.
        AppTestSupport.click(((ViewGroup) dialog.findViewById(R.id.topbar_left)).getChildAt(0));
        AppTestSupport.click(dialog.findViewById(R.id.pk_list));
        RoomDialogTestSupport.waitForText("还有谁!");
        AppTestSupport.waitUntil("my room 300 behind", () -> RoomTestSupport.rowTexts(dialog.getWindow().getDecorView()).contains("还差300上位!"));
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
