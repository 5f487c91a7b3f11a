package com.pelvotec.cn.activity.room.main.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.report.ReportActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * room-collect-share-report: the top bar shows the room's name, number and 热度 and its 收藏 and 关闭,
 * each readable and apart; the star saves the room among my saved rooms, and the star goes; the
 * room's "more" menu offers 举报房间, which opens the report page for the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMidTopBarNewViewTest {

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
    public void starSavesTheRoom() {
        Activity main = AppTestSupport.registerNewUser("13800002031");
        JSONObject home = RoomTestSupport.createRoom("13800002032", "收藏我");
        RoomActivity room = RoomTestSupport.enter(main, home);
        View star = room.findViewById(R.id.common_collect);
        AppTestSupport.waitUntil("the star", () -> star.getVisibility() == View.VISIBLE);
        // The bar's texts read on the room's face, each apart from the others: 收藏 and 关闭, the
        // room's name, its number and its 热度.
        RoomTestSupport.shown(room);
        View bar = room.findViewById(R.id.top_bar);
        List<TextView> texts = new ArrayList<>();
        for (int id : new int[]{R.id.common_collect, R.id.iv_black, R.id.tv_title, R.id.tv_id, R.id.tv_popularity}) {
            texts.add(bar.findViewById(id));
        }
        assertEquals(home.getString("homeName"), texts.get(2).getText().toString());
        for (TextView text : texts) {
            RoomTestSupport.assertReadable(text);
            for (TextView other : texts) {
                Rect a = RoomTestSupport.screenRect(text);
                Rect b = RoomTestSupport.screenRect(other);
                // Side by side on one line, a gap of 4 at least; else one under the other.
                boolean apart = a.top >= b.bottom || b.top >= a.bottom || Math.max(b.left - a.right, a.left - b.right) >= 4;
                assertTrue(text.getText() + " runs into " + other.getText(), text == other || apart);
            }
        }
        AppTestSupport.click(star);
        StubStore.User me = AppTestSupport.server().getStore().existingUser("13800002031");
        AppTestSupport.waitUntil("the room among my saved rooms", () -> me.collectedRooms.contains(home.getString("id")));
        AppTestSupport.waitUntil("the star to go", () -> star.getVisibility() == View.GONE);

        AppTestSupport.click(room.findViewById(R.id.vp_room_genduo));
        RoomDialogTestSupport.tapText("举报房间");
        Activity report = AppTestSupport.waitForNext(room, ReportActivity.class);
        assertEquals(home.getString("id"), String.valueOf(report.getIntent().getExtras().get("report_upload_id")));
    }
}
