package com.pelvotec.cn.activity.room.main.top;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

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

/**
 * room-collect-share-report: the top bar's star saves the room among my saved rooms, and the star
 * goes; the room's "more" menu offers 举报房间, which opens the report page for the room.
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
