/*
 * Checks the real-name form's submit. With only the ID number filled, the form refuses with a name
 * prompt and starts nothing. Once a name is added, it goes on to the result page.
 */
package com.pelvotec.cn.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * realname-auth: the real-name form refuses an empty name; a name with a valid ID number goes to
 * review and the result page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RealnameUploadActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void emptyNameIsRefusedAndFullFormShowsResult() {
        Activity main = AppTestSupport.registerNewUser("13800000402");
        ARouter.getInstance().build("/module/RealnameUploadActivity").withString("type", "用户主动认证").navigation(main);
        Activity upload = AppTestSupport.waitForNext(main, RealnameUploadActivity.class);

        // The ID number is filled first and the name left empty, so the refusal can only come from
        // the name.
        AppTestSupport.type(upload.findViewById(R.id.et_id_card), "11010119900307123X");
        AppTestSupport.click(upload.findViewById(R.id.tv_submit));
        // Both checks are read straight after the click, so the refusal must come without any
        // waiting.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(upload).peekNextStartedActivity());

        AppTestSupport.type(upload.findViewById(R.id.et_name), "张三");
        AppTestSupport.click(upload.findViewById(R.id.tv_submit));
        AppTestSupport.waitForNext(upload, RealnameResultActivity.class);
    }
}
