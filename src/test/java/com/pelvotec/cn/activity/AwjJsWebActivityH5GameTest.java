/*
 * Simulates an H5 game page talking to the app through the JS bridge: the test opens
 * AwjJsWebActivity by its ARouter path, finds its BridgeWebView, and feeds the bridge's message
 * queue by hand through the page's WebViewClient. It answers the microphone request itself, reads
 * the page's reply from the last URL loaded into the WebView, and reads the RTC engine's
 * connection state after each join and leave. Finally it joins again and drives the activity's
 * teardown by hand to check the channel is left with the page.
 */
package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pelvotec.cn.AppTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import java.net.URLEncoder;
import java.util.Arrays;

/**
 * h5-voice-game: an H5 game page inside the app's web page joins its voice channel
 * (H5_GameJoinAgora), asking for the microphone first, and leaves it (H5_GameLeaveAgora); the RTC
 * engine joins and leaves the channel and the page is told it joined.
 */
@RunWith(RobolectricTestRunner.class)
public class AwjJsWebActivityH5GameTest {

    @BeforeClass
    public static void startBackend() {
        // server() is called before any test so the stub backend is running when the page opens.
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        // Route tables are prepared again for each test.
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void gameJoinsAndLeavesItsVoiceChannel() throws Exception {
        // RECORD_AUDIO is left out here so that joining has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = AppTestSupport.registerNewUser("13800008071");
        // The page address sits on the stub backend's API URL; the same string is passed to
        // onPageFinished.
        String url = AppTestSupport.server().getApiUrl() + "h5/game.html";
        ARouter.getInstance().build("/module/AwjJsWebActivity").withString("title", "游戏")
                .withString("url", url).withBoolean("has_nav", true).navigation(main);
        Activity web = AppTestSupport.waitForNext(main, AwjJsWebActivity.class);
        // find returns the first BridgeWebView in the decor tree, or null, which would fail at
        // shadowOf.
        BridgeWebView webView = find(web.getWindow().getDecorView());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric loads no page, so the client's page-finished step is called by hand before
        // any message is sent.
        client.onPageFinished(webView, url);

        // Two messages in the bridge's queue format, handlerName plus data; the join's data is
        // itself a JSON string, escaped twice, carrying channelName and agoraToken.
        String join = "[{\"handlerName\":\"H5_Init\",\"data\":\"1\"},{\"handlerName\":\"H5_GameJoinAgora\",\"data\":\"{\\\"channelName\\\":\\\"game-8071\\\",\\\"agoraToken\\\":\\\"tok\\\"}\"}]";
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(join, "UTF-8"));
        // Joining asks for the microphone; the user allows it.
        AppTestSupport.waitUntil("the microphone asked for", () -> shadowOf(web).getLastRequestedPermission() != null
                && Arrays.asList(shadowOf(web).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        ShadowActivity.PermissionsRequest ask = shadowOf(web).getLastRequestedPermission();
        // No permission dialog appears under Robolectric: the test grants whatever was asked to
        // the app, then delivers the result itself with the same request code and
        // PERMISSION_GRANTED for each entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        int[] granted = new int[ask.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        web.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        // The app reaches the page by loading a URL naming CallH5_JoinGameRoom; String.valueOf
        // keeps the check from throwing while nothing has been loaded yet.
        AppTestSupport.waitUntil("the page told it joined",
                () -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("CallH5_JoinGameRoom"));
        // The state is read from the engine RtcEngine.create returns; CONNECTED is expected after
        // the join.
        RtcEngine engine = RtcEngine.create(web, "stub-rtc-app", null);
        assertEquals(Constants.CONNECTION_STATE_CONNECTED, engine.getConnectionState());

        // Leaving carries empty data.
        String leave = "[{\"handlerName\":\"H5_GameLeaveAgora\",\"data\":\"\"}]";
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(leave, "UTF-8"));
        AppTestSupport.waitUntil("the channel left", () -> engine.getConnectionState() == Constants.CONNECTION_STATE_DISCONNECTED);

        // Joined again, the user closes the page: the game's voice channel is left with it.
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(join, "UTF-8"));
        // No permission answer is given this time; RECORD_AUDIO was granted to the app above.
        AppTestSupport.waitUntil("the channel joined again", () -> engine.getConnectionState() == Constants.CONNECTION_STATE_CONNECTED);
        web.finish();
        // finish alone runs no lifecycle callbacks here, so pause, stop and destroy are driven in
        // that order through Instrumentation for the activity's teardown to run.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(web);
        system.callActivityOnStop(web);
        system.callActivityOnDestroy(web);
        AppTestSupport.waitUntil("the channel left with the page", () -> engine.getConnectionState() == Constants.CONNECTION_STATE_DISCONNECTED);
    }

    /**
     * Depth-first search in child order; the first BridgeWebView met wins, null if there is none.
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
