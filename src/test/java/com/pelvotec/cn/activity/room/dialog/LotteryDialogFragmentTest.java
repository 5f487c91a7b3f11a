package com.pelvotec.cn.activity.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.assets.BuyOrExchangeDiamondActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Collections;

/**
 * room-h5-activities: the room's activity banner (from the server) opens its H5 page in the
 * lottery dialog, the page filling the dialog's sheet; the page gets the token and room id, its "go
 * to a room" call takes me to the busiest room, and its "go recharge" call opens the recharge page.
 * The room menu's 流星雨 opens its sheet with its animation. With two banners, each page shows one.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryDialogFragmentTest {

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
    public void activityPageOpensAndCallsApp() throws Exception {
        String url = AppTestSupport.server().getApiUrl() + "h5/lottery.html";
        JSONObject banner = new JSONObject();
        banner.put("url", AppTestSupport.server().getApiUrl() + "h5/lottery.png");
        banner.put("parameter", url);
        banner.put("eventType", 2);
        banner.put("halfScreen", true);
        AppTestSupport.server().addBanner("room", banner);
        Activity main = AppTestSupport.registerNewUser("13800009011");
        JSONObject home = RoomTestSupport.createRoom("13800009012", "抽奖房");
        JSONObject busy = RoomTestSupport.createRoom("13800009013", "热闹房");
        busy.getJSONObject("online").put(AppTestSupport.server().getStore().userForPhone("13800009014").userId, true);
        busy.getJSONObject("online").put(AppTestSupport.server().getStore().userForPhone("13800009015").userId, true);
        RoomActivity room = RoomTestSupport.enter(main, home);

        View[] item = new View[1];
        AppTestSupport.waitUntil("the activity banner", () -> {
            RoomTestSupport.shown(room);
            return (item[0] = clickableImage(room.findViewById(R.id.action_banner))) != null;
        });
        AppTestSupport.click(item[0]);
        BridgeWebView[] web = new BridgeWebView[1];
        AppTestSupport.waitUntil("the activity page", () -> {
            LotteryDialogFragment dialog = (LotteryDialogFragment) room.getSupportFragmentManager().findFragmentByTag("show_lottery");
            return dialog != null && dialog.getView() != null && (web[0] = AppTestSupport.firstOf(dialog.getView(), BridgeWebView.class)) != null;
        });
        assertEquals(url, shadowOf(web[0]).getLastLoadedUrl());
        // The page fills the dialog's sheet (a WebView takes no frame of its own here: the view it fills is measured).
        RoomTestSupport.layoutWindow(web[0].getRootView());
        assertEquals(RoomTestSupport.screenRect(web[0].getRootView().findViewById(android.R.id.content)),
                RoomTestSupport.screenRect((View) web[0].getParent()));

        WebViewClient client = shadowOf(web[0]).getWebViewClient();
        client.onPageFinished(web[0], url);
        String init = "[{\"handlerName\":\"H5_Init\",\"data\":\"2\"}]";
        client.shouldOverrideUrlLoading(web[0], "yy://return/_fetchQueue/" + URLEncoder.encode(init, "UTF-8"));
        AppTestSupport.waitUntil("the page told the room", () -> String.valueOf(shadowOf(web[0]).getLastLoadedUrl()).contains("CallH5_GetTokenAndHomeID")
                && shadowOf(web[0]).getLastLoadedUrl().contains(home.getString("id")));

        // The operator adds a second banner; the next room shows both.
        AppTestSupport.server().addBanner("room", (JSONObject) banner.clone());
        // Its "go to a room" call (jump_type 10) takes me to the busiest room, out of this one.
        String goRoom = "[{\"handlerName\":\"H5_JumpAct\",\"data\":\"{\\\"jump_type\\\":10}\"}]";
        String goRoomUrl = "yy://return/_fetchQueue/" + URLEncoder.encode(goRoom, "UTF-8");
        // joinRoom drops a call within a second of the last one (the room card's); the page calls again.
        long[] callAt = {0};
        AppTestSupport.waitUntil("the room to open", () -> {
            if (System.currentTimeMillis() > callAt[0]) {
                callAt[0] = System.currentTimeMillis() + 1500;
                client.shouldOverrideUrlLoading(web[0], goRoomUrl);
            }
            return AppTestSupport.peekStarted(room) != null;
        });
        RoomActivity busiest = (RoomActivity) AppTestSupport.waitForNext(room, RoomActivity.class);
        AppTestSupport.waitUntil("the busiest room", () -> RoomTestSupport.shown(busiest).contains("热闹房"));
        // With two banners, the pages either side of the shown one each hold a view of their own.
        ViewPager banners = AppTestSupport.firstOf(busiest.findViewById(R.id.action_banner), ViewPager.class);
        AppTestSupport.waitUntil("the two banners", () -> RoomTestSupport.shown(busiest) != null
                && banners.getAdapter() != null && banners.getAdapter().getCount() > 1);
        assertEquals(3, banners.getChildCount());
        assertEquals(Collections.emptySet(), home.getJSONObject("online").keySet());

        // 流星雨 in the room's menu opens its sheet, its animation (a placeholder) playing across it.
        AppTestSupport.click(busiest.findViewById(R.id.fl_bottom_centent).findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("流星雨");
        SVGAImageView[] meteors = new SVGAImageView[1];
        AppTestSupport.waitUntil("the 流星雨 animation", () -> {
            DialogFragment sheet = (DialogFragment) busiest.getSupportFragmentManager().findFragmentByTag("sky_fall_box");
            return sheet != null && sheet.getView() != null
                    && (meteors[0] = sheet.getView().findViewById(R.id.person_frame_svga)).getDrawable() instanceof SVGADrawable;
        });
        RoomTestSupport.layoutWindow(meteors[0].getRootView());
        assertEquals(RoomTestSupport.screenRect(meteors[0].getRootView().findViewById(android.R.id.content)).width(),
                RoomTestSupport.screenRect(meteors[0]).width());

        String recharge = "[{\"handlerName\":\"H5_gotoRechargePage\",\"data\":\"\"}]";
        client.shouldOverrideUrlLoading(web[0], "yy://return/_fetchQueue/" + URLEncoder.encode(recharge, "UTF-8"));
        AppTestSupport.waitForNext(room, BuyOrExchangeDiamondActivity.class);
    }

    private static View clickableImage(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
