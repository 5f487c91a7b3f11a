package com.pelvotec.cn.activity.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.activity.room.view.FloatingBoxView;
import com.pelvotec.cn.helper.LifeCycleHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-minimize: the room's close button minimises the room into a floating box over the page
 * below; the user stays in the room until the box's own close button takes them out.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTransitionHelperTest {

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
    public void closeButtonMinimisesTheRoom() {
        Activity main = AppTestSupport.registerNewUser("13800015001");
        JSONObject home = RoomTestSupport.createRoom("13800015002", "最小化房");
        RoomActivity room = RoomTestSupport.enter(main, home);

        AppTestSupport.click(room.findViewById(R.id.iv_black));
        // The app first asks to be let run in the background (battery optimisation); the user declines.
        RoomDialogTestSupport.tapText("取消");
        AppTestSupport.waitUntil("the room screen to close", room::isFinishing);
        // The page below comes back to the front.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // and its next frame lays out the box the room left on it, before a finger reaches it
        shadowOf(Looper.getMainLooper()).idle();

        View box = LifeCycleHelper.getInstance().getFloatingView();
        assertTrue(box instanceof FloatingBoxView);
        assertSame(main.getWindow().getDecorView(), box.getParent());
        assertTrue(AppTestSupport.shownTexts(box).contains("最小化房"));
        String me = AppTestSupport.server().getStore().existingUser("13800015001").userId;
        assertTrue(home.getJSONObject("online").containsKey(me));
        assertTrue(ARouter.getInstance().navigation(IRoomSubService.class).isInRoom(home.getString("id")));

        // The box's close button takes the user out of the room, and the box goes.
        AppTestSupport.click(box.findViewById(R.id.iv_window_close));
        AppTestSupport.waitUntil("me out of the room", () -> !home.getJSONObject("online").containsKey(me));
        assertFalse(ARouter.getInstance().navigation(IRoomSubService.class).isInRoom(home.getString("id")));
        assertNull(box.getParent());
    }
}
