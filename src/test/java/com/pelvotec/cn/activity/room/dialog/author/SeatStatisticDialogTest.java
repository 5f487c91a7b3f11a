/*
 * A gift sent to a user in the room is followed into the owner's seat statistic: the test seeds a
 * gift priced 10 and a 100-diamond balance, joins the room through the presenter, and sends 3 of
 * the gift through the app's API. The statistic dialog is then opened from the presenter, its list
 * row, detail and total are checked against the store's transferStats entry, and ending the
 * statistic is expected to set that entry's endTime.
 */
package com.pelvotec.cn.activity.room.dialog.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

/**
 * room-statistics: after a gift to a user in the room, the owner's "麦位统计" lists that user, the
 * detail shows the gift and its total, and ending the statistic closes it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatStatisticDialogTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void giftShowsInSeatStatisticAndCanBeEnded() {
        String phone = "13800003021";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore store = server.getStore();
        JSONObject room = RoomDialogTestSupport.createRoom(phone, "统计房");
        StubStore.User guest = store.userForPhone("13800003022");
        // Marking the guest online makes them a user in the room who can receive the gift.
        room.getJSONObject("online").put(guest.userId, true);
        server.addGift(RoomTestSupport.gift("g3021", "玫瑰", 10));
        // 100 diamonds cover the gift sent below: 3 at 10 each costs 30.
        server.addDiamond(store.existingUser(phone).userId, 100);

        RoomMidListenerImpl presenter = RoomDialogTestSupport.joinRoom(main, room.getString("id"));
        // The gift panel's send: 3 of the gift to the guest.
        ApiResponse<?>[] sent = new ApiResponse<?>[1];
        // The request runs on an io thread, so the test only polls the array slot the subscriber
        // fills rather than blocking.
        ApiHolder.getGuildDetailApi().rewardHome(room.getString("id"), 3, "g3021", Collections.singletonList(guest.userId), false, "1")
                .subscribeOn(Schedulers.io()).subscribe(r -> sent[0] = r);
        AppTestSupport.waitUntil("the gift to be sent", () -> sent[0] != null);
        // A code of 0 counts as success; on any other code the reply's message is shown in the
        // failure.
        assertEquals(sent[0].getMessage(), 0, sent[0].getCode());

        presenter.showSeatStatisticDialog();
        View name = RoomDialogTestSupport.waitForText("用户3022");
        // The 已结束 tab and 全部清除 beside it stand apart.
        TextView finished = (TextView) RoomDialogTestSupport.waitForText("已结束");
        TextView clearAll = (TextView) RoomDialogTestSupport.waitForText("全部清除");
        // The tab's whole parent, not only its text, is compared with 全部清除, so the tab's full area
        // must not overlap it.
        Rect tab = RoomTestSupport.screenRect((View) finished.getParent());
        assertFalse(tab + " runs into " + RoomTestSupport.screenRect(clearAll), Rect.intersects(tab, RoomTestSupport.screenRect(clearAll)));
        RoomTestSupport.assertReadable(finished);
        // The row's date is when the statistic began.
        TextView date = ((View) name.getParent().getParent()).findViewById(R.id.tv_date);
        // The row's date must equal the createTime the store set on the first transferStats entry.
        assertEquals(room.getJSONArray("transferStats").getJSONObject(0).getString("createTime"), date.getText().toString());
        AppTestSupport.click(((View) name.getParent().getParent()).findViewById(R.id.tv_detail));
        RoomDialogTestSupport.waitForText("玫瑰 10钻石 x 3");
        // The total sits beside the 结束此条统计 button, so it is found inside that button's parent.
        TextView total = (TextView) ((View) RoomDialogTestSupport.waitForText("结束此条统计").getParent()).findViewById(R.id.tv_total_value);
        // 30 is the gift's price of 10 times the 3 sent.
        assertEquals("30", total.getText().toString());

        RoomDialogTestSupport.tapText("结束此条统计");
        // The end needs a second tap on the confirm prompt before the request goes out.
        RoomDialogTestSupport.tapText("确定");
        // The statistic counts as ended once the store has filled in endTime on that same entry.
        AppTestSupport.waitUntil("the statistic to end", () -> room.getJSONArray("transferStats").getJSONObject(0).getString("endTime") != null);
    }
}
