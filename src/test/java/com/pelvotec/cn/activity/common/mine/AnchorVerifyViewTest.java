/*
 * Drives the anchor application from the home screen: it fills room id and WeChat id, picks 有经验
 * from the live-experience dropdown, submits, then reads the stub store until the user's
 * anchorAuth holds those values, and finally builds the result page directly and waits for it to
 * read 认证中. The dropdown's choice is looked up in every window root the window manager holds, so a
 * choice shown outside the form's own window is found too.
 */
package com.pelvotec.cn.activity.common.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.user.MyZBResultActivity;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * anchor-auth: the anchor application form (CommonActivity 516) sends room id, WeChat id and the
 * live experience picked from its dropdown; the backend holds the application in review, and the
 * result page shows it as 认证中.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorVerifyViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    /**
     * Runs before each test, so every test starts from freshly prepared route tables.
     */
    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void applicationGoesToReview() throws Exception {
        StubServer server = AppTestSupport.server();
        Activity main = AppTestSupport.registerNewUser("13800000412");
        // The entry's title and page number 516 open the form as a CommonActivity, which the next
        // line waits for.
        RouterManager.navigateTo(main, "主播认证", 516);
        Activity form = AppTestSupport.waitForNext(main, CommonActivity.class);
        AppTestSupport.type(form.findViewById(R.id.input_room_id), "8001");
        AppTestSupport.type(form.findViewById(R.id.input_wx_id), "wx8001");
        AppTestSupport.click(form.findViewById(R.id.input_live_exp));
        View choice = null;
        // The loop stops at the first root holding a view that reads 有经验.
        for (View root : windowRoots()) {
            choice = AppTestSupport.textView(root, "有经验");
            if (choice != null) {
                break;
            }
        }
        AppTestSupport.click(choice);
        View submit = form.findViewById(R.id.common_button);
        // Checked before the click, so a disabled button fails here rather than as a timeout in
        // the wait below.
        assertTrue(submit.isEnabled());
        AppTestSupport.click(submit);

        String userId = server.userIdForPhone("13800000412");
        // Polls the stub store until the submitted application reaches the user's record.
        AppTestSupport.waitUntil("the application", () -> server.getStore().user(userId).anchorAuth != null);
        JSONObject auth = server.getStore().user(userId).anchorAuth;
        assertEquals("8001", auth.getString("roomId"));
        assertEquals("wx8001", auth.getString("wechat"));
        // True because 有经验 was the choice picked in the dropdown.
        assertTrue(auth.getBooleanValue("live"));
        AppTestSupport.waitUntil("the form to close", form::isFinishing);

        // The result page the 主播认证 entry opens once an application is held.
        Activity result = Robolectric.buildActivity(MyZBResultActivity.class,
                new Intent(main, MyZBResultActivity.class).putExtra("guild", "")).setup().get();
        TextView status = result.findViewById(R.id.tv_status);
        AppTestSupport.waitUntil("认证中", () -> "认证中".contentEquals(status.getText()));
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowRoots() throws Exception {
        // Reads the private mViews list of the WindowManagerGlobal singleton by reflection;
        // getInstance is static, hence the null receiver, and the cast of the raw field value is
        // why the method suppresses unchecked warnings.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(global.getMethod("getInstance").invoke(null));
    }
}
