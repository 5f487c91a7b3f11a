package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * splash-ad: with the operator's start-up image in base info and in Glide's disk cache, the splash
 * opens the start-up page (CommonActivity 24), which shows the image with a skip countdown and then
 * goes on to the home screen for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void cachedStartupImageShowsThenGoesHome() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        JSONObject item = new JSONObject();
        item.put("title", "开屏");
        AppTestSupport.server().setStartupdiagram(item, png.toByteArray());
        Activity main = AppTestSupport.registerNewUser("13800000006");

        // The splash that found the image not cached yet fetches it into Glide's disk cache.
        String url = DbHelper.getBaseInfo().getStartupdiagram().getUrl();
        AppTestSupport.waitUntil("the start-up image in the cache", () -> CommonUtils.isImageCached(main, url));

        // The user leaves the app and starts it again from the launcher.
        main.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        Activity splash = AppTestSupport.launch();
        Activity page = AppTestSupport.waitForNext(splash, CommonActivity.class);
        assertEquals(24, page.getIntent().getIntExtra("id", -1));
        // With an image the page counts down before it goes on.
        AppTestSupport.waitUntil("the skip countdown", () -> AppTestSupport.shownTexts(page.getWindow().getDecorView()).contains("跳过 3"));
        android.widget.ImageView image = page.findViewById(R.id.wel_img);
        AppTestSupport.waitUntil("the start-up image shown", () -> image.getDrawable() != null);
        assertNull(AppTestSupport.peekStarted(page));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity next = AppTestSupport.waitForNext(page, MainActivity.class);
        assertEquals(MainActivity.class, next.getClass());
    }
}
