/*
 * Drives the in-app web page through the stub backend by registering a user, routing to the page
 * with ARouter, and playing the page's side of the JS bridge through the web view's client. The
 * test then checks three results: the token callback loaded back into the page, the person page
 * started from a bridge call, and the toast shown when the update check's permissions are refused.
 * The backend is started once for the class, and the route tables are prepared before each test.
 */
package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pelvotec.cn.AppTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;

/**
 * web-jsbridge: an H5 page opened in the app's web page reports its start over the JS bridge (the
 * app answers with the user's token) and asks to open a user's home page, which the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AwjJsWebActivityTest {

    /**
     * Runs once before any test, so every test shares one backend whose API URL and store it
     * reads.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        // Done before each test so the ARouter path built below can be resolved to the web page
        // activity.
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void pageBridgeCallsReachTheirHandlers() throws Exception {
        Activity main = AppTestSupport.registerNewUser("13800000406");
        String url = AppTestSupport.server().getApiUrl() + "h5/event.html";
        // The URL points at a page served by the stub backend, so the page's address is the
        // backend's own API URL plus "h5/event.html".
        ARouter.getInstance().build("/module/AwjJsWebActivity").withString("title", "活动")
                .withString("url", url).withBoolean("has_nav", true).navigation(main);
        Activity web = AppTestSupport.waitForNext(main, AwjJsWebActivity.class);
        // The activity exposes no field for its web view, so the decor view is searched for it.
        BridgeWebView webView = find(web.getWindow().getDecorView());
        assertNotNull(webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric loads no real page, so the page-finished callback is invoked by hand, as a
        // finished load would invoke it, before any bridge message is fed in.
        client.onPageFinished(webView, url);

        // The page's bridge queue, as its script hands it over.
        String queue = "[{\"handlerName\":\"H5_Init\",\"data\":\"1\"},{\"handlerName\":\"H5_gotoPersonHome\",\"data\":\"10086\"}]";
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        // The answer reaches the page as a later URL load, so the last loaded URL is polled;
        // String.valueOf turns a null URL from before any load into "null" rather than failing.
        AppTestSupport.waitUntil("the token sent to the page",
                () -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("CallH5_Token"));

        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), next.getComponent().getClassName());
        // The string "10086" from the queue must arrive as the int extra user_id; the default 0
        // would show it missing.
        assertEquals(10086, next.getIntExtra("user_id", 0));
        assertTrue(!web.isFinishing());

        // The update check asks for the phone and storage permissions; refused, the page says so.
        ((AwjJsWebActivity) web).checkUpdate();
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        // One result per requested permission, each PERMISSION_DENIED, so the array length always
        // matches what the activity asked for.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The request's own code is passed back so that the activity recognises the result as the
        // answer to its update check.
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        AppTestSupport.waitUntil("the refusal told", () -> "请下载最新版本进行使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Searches the tree depth-first, in child order, and returns the first BridgeWebView found,
     * the root included. It returns null when the tree holds none.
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
