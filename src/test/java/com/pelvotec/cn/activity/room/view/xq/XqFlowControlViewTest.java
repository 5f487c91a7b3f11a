package com.pelvotec.cn.activity.room.view.xq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-blind-date: the host of a matchmaking room taps the next stage (才艺展示) and confirms; the
 * server moves the room to stage 2 and the stage bar lights that stage.
 */
@RunWith(RobolectricTestRunner.class)
public class XqFlowControlViewTest {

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
    public void hostMovesStageOn() {
        String phone = "13800009021";
        Activity main = AppTestSupport.registerNewUser(phone);
        JSONObject home = RoomTestSupport.createRoom(phone, "相亲房");
        home.put("templateId", 8);
        home.put("blindState", 1);
        RoomActivity room = RoomTestSupport.enter(main, home);

        View flow = room.findViewById(R.id.room_xq_flow_state_switch);
        ImageView talent = flow.findViewById(R.id.iv_caiyi);
        assertEquals(R.mipmap.ic_xq_caiyi2_btn, shadowOf(talent.getDrawable()).getCreatedFromResId());
        AppTestSupport.click(talent);
        View prompt = RoomDialogTestSupport.waitForText("确定进入才艺展示环节吗?");
        AppTestSupport.click(prompt.getRootView().findViewById(R.id.tv_confirm));

        AppTestSupport.waitUntil("the room at stage 2 on the server", () -> home.getIntValue("blindState") == 2);
        AppTestSupport.waitUntil("the stage bar at 才艺展示",
                () -> shadowOf(talent.getDrawable()).getCreatedFromResId() == R.mipmap.ic_xq_caiyi_btn);
    }
}
