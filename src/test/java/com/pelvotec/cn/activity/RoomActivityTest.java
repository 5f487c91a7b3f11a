package com.pelvotec.cn.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * room-enter: a locked room refuses a wrong password; the right one lets the user in, and the
 * room shows its name and its owner.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneEnters() throws Exception {
        Activity main = AppTestSupport.registerNewUser("13800000201");
        StubStore store = AppTestSupport.server().getStore();
        StubStore.User owner = store.userForPhone("13800000202");
        owner.profile.put("nickname", "房主甲");
        JSONObject fields = new JSONObject();
        fields.put("homeName", "周末夜谈");
        fields.put("homePwd", "1234");
        fields.put("pid", 1);
        fields.put("homeTypeId", 1);
        String roomId = store.addRoom(owner, fields).getString("id");

        onTop(main);
        Thread.sleep(1100); // RoomActivity.joinRoom drops taps within a second of the last one
        RoomActivity.openRoom(roomId);
        DialogFragment dialog = passwordDialog(main);
        AppTestSupport.type(dialog.getView().findViewById(R.id.input_box_pwd), "9999");
        AppTestSupport.click(dialog.getView().findViewById(R.id.common_confirm));
        AppTestSupport.waitUntil("the refusal", () -> "房间密码不对哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertNull(shadowOf(main).peekNextStartedActivity());

        Thread.sleep(1100);
        RoomActivity.openRoom(roomId);
        dialog = passwordDialog(main);
        AppTestSupport.type(dialog.getView().findViewById(R.id.input_box_pwd), "1234");
        AppTestSupport.click(dialog.getView().findViewById(R.id.common_confirm));
        RoomActivity room = (RoomActivity) AppTestSupport.waitForNext(main, RoomActivity.class);
        AppTestSupport.waitUntil("the room's name", () -> AppTestSupport.shownTexts(room.getWindow().getDecorView()).contains("周末夜谈"));
        assertTrue(AppTestSupport.shownTexts(room.getWindow().getDecorView()).toString(),
                AppTestSupport.shownTexts(room.getWindow().getDecorView()).contains("房主甲"));
        assertTrue(store.room(roomId).getJSONObject("online").containsKey(AppTestSupport.server().userIdForPhone("13800000201")));
    }

    private static DialogFragment passwordDialog(Activity main) {
        DialogFragment[] found = new DialogFragment[1];
        AppTestSupport.waitUntil("the password dialog", () -> {
            found[0] = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("input_pwd");
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }
    /** The system's task list, which the app reads to know which page is in front. */
    private static void onTop(Activity activity) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((android.app.ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }
}
