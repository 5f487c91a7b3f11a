/*
 * Checks sharing from an H5 page and from a room. The test opens AwjJsWebActivity through ARouter,
 * completes the page load by hand, has the system report the page as the front task, and then
 * feeds the JS bridge a queue with H5_Init and H5_ShowShareDialog. Tapping WeChat on the resulting
 * h5_share panel must raise the backend's daily share count and start an ACTION_SEND intent to
 * WeChat carrying the share link. The test then enters a new room from the web page, opens
 * room_share from the room menu, checks that each target is tappable and readable, and taps 朋友圈 to
 * count that room's share.
 */
package com.pelvotec.cn.noble.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.AwjJsWebActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Collections;

/**
 * share-tasks: an H5 page asks for the share panel (H5_ShowShareDialog); sharing to WeChat hands
 * the link to WeChat and the backend counts the daily share task; a room's share counts its
 * sign-in task.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void wechatShareCountsTheDailyTask() throws Exception {
        // Grants phone-state and storage permissions to the app before the flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // WeChat is installed on the phone.
        PackageInfo wechat = new PackageInfo();
        // The same package name is asserted later as the target of the send intent.
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        String phone = "13800008061";
        Activity main = AppTestSupport.registerNewUser(phone);
        // This url is used three times: to load the page, as the base of share_url, and in the
        // check on the sent text.
        String url = AppTestSupport.server().getApiUrl() + "h5/new-year.html";
        ARouter.getInstance().build("/module/AwjJsWebActivity").withString("title", "新年活动")
                .withString("url", url).withBoolean("has_nav", true).navigation(main);
        Activity web = AppTestSupport.waitForNext(main, AwjJsWebActivity.class);
        BridgeWebView webView = find(web.getWindow().getDecorView());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Calls onPageFinished directly, so the client finishes its end-of-load work for this url
        // before any bridge message arrives.
        client.onPageFinished(webView, url);

        // The page is the device's front task (what the app asks the system before showing a panel).
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = web.getComponentName();
        shadowOf((ActivityManager) web.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));

        // share_url adds ?from=share to the page url; that suffix is what the sent text is
        // searched for.
        String share = "{\"share_type\":2,\"share_title\":\"新年好礼\",\"share_content\":\"一起来玩\",\"share_url\":\"" + url + "?from=share\",\"share_imageUrl\":\"\"}";
        // The payload is JSON-encoded a second time, so the queue's data field holds a quoted
        // string and not an object; H5_Init comes before the share request.
        String queue = "[{\"handlerName\":\"H5_Init\",\"data\":\"1\"},{\"handlerName\":\"H5_ShowShareDialog\",\"data\":" + com.alibaba.fastjson.JSON.toJSONString(share) + "}]";
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        FragmentActivity activity = (FragmentActivity) web;
        // Waits for both the fragment and its view, since the tap below needs the view.
        AppTestSupport.waitUntil("the share panel", () -> activity.getSupportFragmentManager().findFragmentByTag("h5_share") != null
                && activity.getSupportFragmentManager().findFragmentByTag("h5_share").getView() != null);
        DialogFragment panel = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("h5_share");

        AppTestSupport.click(panel.requireView().findViewById(R.id.tv_wx));
        StubStore.User me = AppTestSupport.server().getStore().existingUser(phone);
        // Integer.valueOf(1).equals(...) returns false, and does not throw, while the map has no
        // daily entry yet.
        AppTestSupport.waitUntil("the daily share task counted", () -> Integer.valueOf(1).equals(me.shareCounts.get("daily")));
        AppTestSupport.waitUntil("the link handed to WeChat", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Peeks while waiting and only now takes the intent, so it is consumed once, after it
        // exists.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(url + "?from=share"));

        // A room's share (its menu's 分享) counts toward that room's sign-in task.
        RoomTestSupport.followFrontActivity();
        AppTestSupport.server().addRoomType(1, "聊天");
        JSONObject home = RoomTestSupport.createRoom("13990000262", "分享小屋");
        // Enters the room from the web page, which is the front activity at this point.
        RoomActivity room = RoomTestSupport.enter(web, home);
        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("分享");
        AppTestSupport.waitUntil("the room's share panel", () -> room.getSupportFragmentManager().findFragmentByTag("room_share") != null
                && room.getSupportFragmentManager().findFragmentByTag("room_share").getView() != null);
        View roomPanel = room.getSupportFragmentManager().findFragmentByTag("room_share").requireView();
        // Each target shows its word, readable, in a box a finger can tap.
        for (String word : new String[]{"微信", "朋友圈", "QQ", "微博"}) {
            View target = AppTestSupport.textView(roomPanel, word);
            // The smaller side must be at least 40 dp in pixels; for example, at density 3.0 it
            // needs 120 px.
            assertTrue(word + " shown in a box a finger can tap", target != null && target.hasOnClickListeners()
                    && Math.min(target.getWidth(), target.getHeight()) >= 40 * target.getResources().getDisplayMetrics().density);
            RoomTestSupport.assertReadable((android.widget.TextView) target);
        }
        AppTestSupport.click(roomPanel.findViewById(R.id.tv_wx_circle));
        // The room's share is stored under "room:" plus the room id, separate from the daily key.
        AppTestSupport.waitUntil("the room's sign-in share counted", () -> me.shareCounts.containsKey("room:" + home.getString("id")));
    }

    /**
     * Searches the view tree depth-first, children in index order, and returns the first
     * BridgeWebView found, or null if there is none.
     */
    private static BridgeWebView find(View view) {
        if (view instanceof BridgeWebView) {
            return (BridgeWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BridgeWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
